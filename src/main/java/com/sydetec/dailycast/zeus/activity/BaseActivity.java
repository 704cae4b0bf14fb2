/*
 * Adds the activity to the shared ActivityStack after the parent onCreate runs, and removes it
 * after the parent onDestroy, whenever shouldRegisterBus returns true.
 */
package com.sydetec.dailycast.zeus.activity;

import android.os.Bundle;

import com.sydetec.dailycast.zeus.component.ActivityStack;

public abstract class BaseActivity extends com.sydetec.dailycast.module.base.BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shouldRegisterBus())
            ActivityStack.getInstance().addActivity(this);
    }

    /**
     * Read in both onCreate and onDestroy, so it must return the same value at both points or the
     * stack keeps or misses this activity.
     */
    protected boolean shouldRegisterBus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shouldRegisterBus())
            ActivityStack.getInstance().removeActivity(this);

    }
}
