/*
 * Defines a detail page view that adds progress and collapse control to PageView, and a presenter
 * with no members of its own that extends only ActivityListContract.
 */
package com.sydetec.dailycast.zeus.contract;

import com.sydetec.dailycast.zeus.mvp.ActivityListContract;

public interface DetailContract {
    interface DetailView extends BaseContract.PageView {
        void showProgress();
        void hideProgress();
        void setCollapsed(boolean isCollapsed);
    }

    interface DetailPresenter extends ActivityListContract {
    }
}
