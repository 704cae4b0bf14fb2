/*
 * Pairs a presenter that supplies a header title with a view that adds nothing to BaseView.
 */
package com.sydetec.dailycast.zeus.contract;

import com.sydetec.dailycast.zeus.view.ContextMvpView;

public interface HeaderContract {

    interface HeaderPresenter extends ContextMvpView<HeaderView> {
        String getHeaderTitle();
    }

    interface HeaderView extends BaseContract.BaseView {

    }
}
