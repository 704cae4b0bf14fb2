/*
 * Pairs a presenter that exposes a title, subtitle, count and loaded flag with a view that adds
 * nothing to BaseView.
 */
package com.sydetec.dailycast.zeus.contract;

import com.sydetec.dailycast.zeus.view.ContextMvpView;

public interface SubscriptionContract {
    interface SubscriptionPresenter extends ContextMvpView<SubscriptionView> {
        String getTitle();
        boolean isLoaded();
        String getSubtitle();
        int getCount();
    }

    interface SubscriptionView extends BaseContract.BaseView {

    }
}
