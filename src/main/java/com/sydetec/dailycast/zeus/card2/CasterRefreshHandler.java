/*
 * Forwards a refresh request to the category view given at construction by calling its
 * onRefresh().
 */
package com.sydetec.dailycast.zeus.card2;

import com.sydetec.dailycast.zeus.contract.CategoryContract;

public class CasterRefreshHandler {
    private CategoryContract.CategoryView listener;

    public CasterRefreshHandler(CategoryContract.CategoryView listener) {
        this.listener = listener;
    }

    public void refresh() {
        listener.onRefresh();
    }
}
