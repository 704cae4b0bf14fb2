/*
 * Forwards a tap on a user entry to the history view's onUserClick, passing null for the view
 * argument.
 */
package com.sydetec.dailycast.zeus.card2;

import com.sydetec.dailycast.zeus.contract.HistoryContract;
import com.sydetec.dailycast.zeus.model.User;

public class UserClickHandler {
    HistoryContract.HistoryView listener;

    public UserClickHandler(HistoryContract.HistoryView listener) {
        this.listener = listener;
    }

    public void onUserClick(User user) {
        listener.onUserClick(null, user);
    }
}
