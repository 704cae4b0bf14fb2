/*
 * Content observer that calls its listener's onUnlock on every reported change, whatever changed,
 * and does nothing until a listener is set.
 */
package com.sydetec.dailycast.zeus.lockscreen;

import android.database.ContentObserver;
import android.os.Handler;

public class SettingsObserver extends ContentObserver {
    private LockScreenListener listener;

    public SettingsObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        if (listener != null) {
            listener.onUnlock();
        }
    }

    public void setListener(LockScreenListener listener) {
        this.listener = listener;
    }
}
