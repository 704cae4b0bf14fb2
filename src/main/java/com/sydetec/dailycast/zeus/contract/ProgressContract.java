/*
 * Pairs a presenter that loads more and refreshes with a view that receives onStart, onStop2 and
 * onEnd callbacks.
 */
package com.sydetec.dailycast.zeus.contract;

import com.sydetec.dailycast.zeus.mvp.ActivityListContract;
import com.sydetec.dailycast.zeus.view.ContextMvpView;

public interface ProgressContract {

    interface ProgressPresenter extends ContextMvpView<ProgressView> {
        void loadMore();
        void refresh();
    }

    interface ProgressView extends ActivityListContract {
        void onStart();
        void onStop2();
        void onEnd();
    }
}
