/*
 * Pairs a presenter that supplies a header title with a view that adds nothing to BaseView.
 */
package com.sydetec.dailycast.zeus.contract;

import com.sydetec.dailycast.zeus.view.ContextMvpView;

public interface TitleContract {
    interface TitlePresenter extends ContextMvpView<TitleView> {
        String getHeaderTitle();
    }

    interface TitleView extends BaseContract.BaseView {

    }
}
