/*
 * FeedAdapter2 for grid screens that adds no behaviour and only passes a BaseView listener to it.
 */
package com.sydetec.dailycast.zeus.adapter;

import com.sydetec.dailycast.zeus.contract.BaseContract;

/**
 * Adapter for grid view.
 */
public class GridAdapter extends FeedAdapter2 {

    public GridAdapter(BaseContract.BaseView listener) {
        super(listener);
    }
}
