/*
 * Pairs an activity screen's view, which receives an Activity model, with a presenter bound to
 * that view type that reports whether it is ready.
 */
package com.sydetec.dailycast.zeus.contract;

import com.sydetec.dailycast.zeus.view.ContextMvpView;
import com.sydetec.dailycast.zeus.model.Activity;

public interface ActivityContract {

    interface ActivityView extends BaseContract.BaseView {
        void attachActivity(Activity activity);
    }

    interface ActivityPresenter extends ContextMvpView<ActivityView> {
        boolean isReady();
    }
}
