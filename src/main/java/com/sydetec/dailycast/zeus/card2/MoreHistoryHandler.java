/*
 * Handles the "more history" tap. It starts DailyPostActivity from the tapped view's context with
 * a null second argument, then logs a DailyPost click event through Statics.
 */
package com.sydetec.dailycast.zeus.card2;

import android.view.View;

import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.activity.DailyPostActivity;
import com.sydetec.dailycast.zeus.contract.BaseContract.BaseView;

public class MoreHistoryHandler {
    private BaseView listener;

    public MoreHistoryHandler(BaseView listener) {
        this.listener = listener;
    }

    public void onMoreClick(View view) {
        DailyPostActivity.start(view.getContext(), null);
        Statics.onActionEvent("DailyPost", "click_more_history", null);
    }
}
