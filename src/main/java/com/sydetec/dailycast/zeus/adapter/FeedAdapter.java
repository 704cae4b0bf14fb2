/*
 * Accepts only a HistoryContract.HistoryView presenter and otherwise uses FeedAdapter2 unchanged.
 */
package com.sydetec.dailycast.zeus.adapter;

import com.sydetec.dailycast.zeus.contract.HistoryContract;

public class FeedAdapter extends FeedAdapter2 {
    public FeedAdapter(HistoryContract.HistoryView presenter) {
        super(presenter);
    }
}
