/*
 * Pairs a presenter that loads content and reports whether any exists with a view that adds
 * nothing to BaseView.
 */
package com.sydetec.dailycast.zeus.contract;

import com.sydetec.dailycast.zeus.view.ContextMvpView;

public interface FollowContract {
    interface FollowPresenter extends ContextMvpView<FollowView> {
        void loadContent();
        boolean hasContent();
    }

    interface FollowView extends BaseContract.BaseView {

    }
}
