/*
 * PostDividerDecoration over the given adapter whose shouldSkipDivider answers true for every
 * position and parent.
 */
package com.sydetec.dailycast.zeus.adapter;

import android.support.v7.widget.RecyclerView;

public class StickyHeaderAdapter extends PostDividerDecoration {

    public StickyHeaderAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public boolean shouldSkipDivider(int adapterPosition, RecyclerView parent) {
        return true;
    }
}
