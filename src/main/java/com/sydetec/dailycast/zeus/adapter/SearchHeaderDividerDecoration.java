/*
 * Suppresses the divider at rows that hold a search card header and defers to
 * PostDividerDecoration at every other row.
 */
package com.sydetec.dailycast.zeus.adapter;

import android.support.v7.widget.RecyclerView;

import com.sydetec.dailycast.zeus.model.SearchCardHeader;

/**
 * The adapter passed in must be a SearchCardHeaderAdapter, because shouldSkipDivider casts it without checking.
 */
public class SearchHeaderDividerDecoration extends PostDividerDecoration {
    public SearchHeaderDividerDecoration(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public boolean shouldSkipDivider(int i, RecyclerView recyclerView) {
        SearchCardHeaderAdapter adapter = (SearchCardHeaderAdapter) this.wrappedAdapter;
        // Decoration positions include the wrapper's header rows, so with one header, i = 3 maps
        // to adapter item 2.
        int index = i - getHeaderCount();
        // Positions outside the adapter's items, such as header or footer rows, skip the
        // instanceof test and use the default rule.
        if (index < adapter.getItemCount() && index >= 0) {
            return adapter.getItem(index) instanceof SearchCardHeader ? true : super.shouldSkipDivider(i, recyclerView);
        }
        return super.shouldSkipDivider(i, recyclerView);
    }
}
