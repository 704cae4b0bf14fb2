/*
 * Pairs a presenter that reports and changes subscription state and refreshes the menu with a view
 * that adds nothing to BaseView.
 */
package com.sydetec.dailycast.zeus.contract;

import com.sydetec.dailycast.zeus.view.ContextMvpView;

public interface MenuContract {

    interface MenuPresenter extends ContextMvpView<MenuView> {
        boolean isSubscribed();
        void subscribe();
        void refreshMenu();
    }

    interface MenuView extends BaseContract.BaseView {

    }
}
