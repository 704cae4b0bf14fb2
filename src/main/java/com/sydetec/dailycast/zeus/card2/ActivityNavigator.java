/*
 * Forwards a request to open an Activity model to the ActivityView it was built with, through
 * attachActivity.
 */
package com.sydetec.dailycast.zeus.card2;

import com.sydetec.dailycast.zeus.contract.ActivityContract;
import com.sydetec.dailycast.zeus.model.Activity;

public class ActivityNavigator {
    private ActivityContract.ActivityView listener;

    public ActivityNavigator(ActivityContract.ActivityView listener) {
        this.listener = listener;
    }

    public void openActivity(Activity activity) {
        listener.attachActivity(activity);
    }
}
