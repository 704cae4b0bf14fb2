/*
 * Logs a lock-screen click metric for the clicked model, then passes the model to the presenter to
 * open it.
 */
package com.sydetec.dailycast.zeus.lockscreen.presenter.handler;

import android.view.View;

import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.statics.StaticsUtils;
import com.sydetec.dailycast.statics.model.IMetrics;
import com.sydetec.dailycast.zeus.lockscreen.presenter.LockScreenContract;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.utils.DateUtils2;

public class ItemClickHandler {

    private LockScreenContract.Presenter presenter;

    public ItemClickHandler(LockScreenContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void onItemClicked(View v, IModel model) {
        IMetrics metrics = StaticsUtils.getMetrics4Lock(model);
        // The event label is the current hour of day turned into a string.
        Statics.onActionEvent("lock_screen", "click", DateUtils2.getHourOfDay() + "", metrics);
        presenter.onItemClick(model);
    }

}
