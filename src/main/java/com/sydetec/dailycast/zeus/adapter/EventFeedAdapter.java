/*
 * Reuses FeedAdapter2 unchanged for event feeds, handing the feed view on to it.
 */
package com.sydetec.dailycast.zeus.adapter;

import com.sydetec.dailycast.zeus.contract.FeedContract;

/**
 * A event feed card adapter
 */
public class EventFeedAdapter extends FeedAdapter2 {

    public EventFeedAdapter(FeedContract.FeedView feedView) {
        super(feedView);
    }
}
