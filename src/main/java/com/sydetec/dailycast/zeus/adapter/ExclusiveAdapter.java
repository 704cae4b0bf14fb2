/*
 * Accepts only a ChannelContract.ChannelView presenter and otherwise uses FeedAdapter2 unchanged.
 */
package com.sydetec.dailycast.zeus.adapter;

import com.sydetec.dailycast.zeus.contract.ChannelContract;

public class ExclusiveAdapter extends FeedAdapter2 {
    public ExclusiveAdapter(ChannelContract.ChannelView presenter) {
        super(presenter);
    }
}
