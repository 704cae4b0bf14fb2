/*
 * Pairs the lock-screen view, which shows item lists and loading state, with the presenter that
 * loads items and handles item and search clicks.
 */
package com.sydetec.dailycast.zeus.lockscreen.presenter;

import com.sydetec.dailycast.zeus.mvp.ActivityListContract;
import com.sydetec.dailycast.zeus.view.ContextMvpView;
import com.sydetec.dailycast.zeus.model.IModel;

import java.util.List;

public interface LockScreenContract {

    interface View2 extends ContextMvpView<Presenter> {
        void showItems(List<IModel> data, boolean refresh);
        void setLoading(boolean loading);
    }

    interface Presenter extends ActivityListContract {
        void onSearchMoreClick();
        void onItemClick(IModel model);
    }
}
