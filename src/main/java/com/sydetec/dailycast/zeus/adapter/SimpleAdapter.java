/*
 * FeedAdapter2 that adds nothing of its own; its constructor only narrows the listener to a
 * ShareView.
 */
package com.sydetec.dailycast.zeus.adapter;

import com.sydetec.dailycast.zeus.contract.ShareContract;

/**
 * Adapter for share view.
 */
public class SimpleAdapter extends FeedAdapter2 {

    public SimpleAdapter(ShareContract.ShareView listener) {
        super(listener);
    }
}
