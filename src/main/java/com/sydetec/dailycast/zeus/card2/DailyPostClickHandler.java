/*
 * Turns a tap on a daily post card into an onItemClick call on the base view, passing null for the
 * view argument and the post taken from the card's view model.
 */
package com.sydetec.dailycast.zeus.card2;

import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.model.DailyPost;

public class DailyPostClickHandler {
    BaseContract.BaseView listener;

    public DailyPostClickHandler(BaseContract.BaseView listener) {
        this.listener = listener;
    }

    public void onDailyPostClick(DailyPostViewModel dailyPostViewModel) {
        DailyPost dailyPost = dailyPostViewModel.getDailyPost();
        listener.onItemClick(null, dailyPost);
    }
}
