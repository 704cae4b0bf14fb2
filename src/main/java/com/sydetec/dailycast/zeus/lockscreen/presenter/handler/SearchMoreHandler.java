/*
 * Logs the search-more click as a lock-screen action, then lets the presenter open search and post
 * its bus event.
 */
package com.sydetec.dailycast.zeus.lockscreen.presenter.handler;

import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.lockscreen.presenter.LockScreenContract;

public class SearchMoreHandler {

    private LockScreenContract.Presenter presenter;

    public SearchMoreHandler(LockScreenContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void onSearchMoreClicked() {
        Statics.onActionEvent("lock_screen", "click_search_more", null);
        presenter.onSearchMoreClick();
    }
}
