/*
 * Wraps the system keyguard service in a lazily created singleton bound to the application
 * context. unlock and relock share one KeyguardLock, created on first use and tagged with the
 * package name, so relock re-enables the same lock that unlock disabled. isLocked reports the
 * current keyguard state.
 */
package com.sydetec.dailycast.zeus.lockscreen;

import android.app.KeyguardManager;
import android.content.Context;

import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.module.base.util.LazyHolder;

public class KeyguardController {
    private static LazyHolder<KeyguardController> instanceHolder = new LazyHolder<KeyguardController>() {
        @Override
        protected KeyguardController create() {
            return new KeyguardController(DailyCastApplication.getAppContext());
        }
    };

    /**
     * Filled on demand by ensureManager and ensureLock, never in the constructor.
     */
    private KeyguardManager keyguardManager;
    private Context appContext;
    private KeyguardManager.KeyguardLock keyguardLock;

    public static KeyguardController getInstance() {
        return instanceHolder.get();
    }

    private KeyguardController(Context context) {
        this.appContext = context;
    }

    public void unlock() {
        ensureLock();
        try {
            if (keyguardLock != null) {
                keyguardLock.disableKeyguard();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void relock() {
        ensureLock();
        try {
            if (keyguardLock != null) {
                keyguardLock.reenableKeyguard();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isLocked() {
        ensureManager();
        // if it can not create keyguard manager, always return locked
        boolean locked = true;
        if (keyguardManager != null) {
            locked = keyguardManager.isKeyguardLocked();
        }
        return locked;
    }

    private void ensureManager() {
        if (keyguardManager == null) {
            keyguardManager = (KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE);
        }
    }

    private void ensureLock() {
        ensureManager();
        if (keyguardLock == null) {
            // Created once and kept, so unlock and relock always act on the same lock object.
            keyguardLock = keyguardManager.newKeyguardLock(appContext.getPackageName());
        }
    }
}
