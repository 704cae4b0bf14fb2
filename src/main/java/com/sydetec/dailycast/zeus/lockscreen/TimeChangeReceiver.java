package com.sydetec.dailycast.zeus.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives time, date and time-zone changes and reports each one to the listener, like
 * SettingsObserver does for the date format settings. With no listener set, it is ignored.
 */
public class TimeChangeReceiver extends BroadcastReceiver {
    private LockScreenListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onUnlock();
        }
    }

    public void setListener(LockScreenListener listener) {
        this.listener = listener;
    }
}
