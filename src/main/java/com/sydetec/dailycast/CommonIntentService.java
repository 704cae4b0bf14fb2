package com.sydetec.dailycast;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.sydetec.dailycast.demons.LifelyLocalCoreService;
import com.sydetec.dailycast.demons.LifelyRemoteCoreService;
import com.sydetec.dailycast.zeus.lockscreen.KeyguardService;

/**
 * Runs the app's own background actions off the main thread. Both actions, after boot and when
 * the app asks for the keyguard monitor, (re)start the keep-alive services and the lock-screen
 * service.
 */
public class CommonIntentService extends IntentService {

    public static final String ACTION_BOOT_COMPLETE = "com.lifelyus.android.action.BOOT_COMPLETE";
    public static final String ACTION_KEY_GUARD_MONITOR = "com.lifelyus.android.action.KEY_GUARD_MONITOR";

    public CommonIntentService() {
        super("CommonIntentService");
    }

    public static void sendAction(Context context, String action) {
        Intent intent = new Intent(context, CommonIntentService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    /**
     * The local and remote core services keep each other alive; the keyguard service watches the
     * screen for the lock screen.
     */
    public static void startGuardServices(Context context) {
        LifelyLocalCoreService.start(context);
        LifelyRemoteCoreService.start(context);
        KeyguardService.start(context);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (ACTION_BOOT_COMPLETE.equals(action) || ACTION_KEY_GUARD_MONITOR.equals(action)) {
            startGuardServices(this);
        }
    }
}
