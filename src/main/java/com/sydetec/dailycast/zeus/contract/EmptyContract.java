/*
 * Declares a presenter and view pair with no members beyond ContextMvpView and BaseView.
 */
package com.sydetec.dailycast.zeus.contract;

import com.sydetec.dailycast.zeus.view.ContextMvpView;

public interface EmptyContract {
    interface EmptyPresenter extends ContextMvpView<EmptyView> {

    }

    interface EmptyView extends BaseContract.BaseView {

    }
}
