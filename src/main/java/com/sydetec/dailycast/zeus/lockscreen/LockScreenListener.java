/*
 * Callback with one method, which the lock-screen fragment gives to its time and settings
 * observers.
 */
package com.sydetec.dailycast.zeus.lockscreen;

public interface LockScreenListener {
    void onUnlock();
}
