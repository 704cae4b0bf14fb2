/*
 * Pairs a presenter that reports whether it is enabled with a view that adds nothing to BaseView.
 */
package com.sydetec.dailycast.zeus.contract;

import com.sydetec.dailycast.zeus.view.ContextMvpView;

public interface ShareContract {

    interface SharePresenter extends ContextMvpView<ShareView> {
        boolean isEnabled();
    }

    interface ShareView extends BaseContract.BaseView {

    }
}
