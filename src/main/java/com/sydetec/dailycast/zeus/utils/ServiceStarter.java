package com.sydetec.dailycast.zeus.utils;

import android.content.Context;

import com.sydetec.dailycast.CommonIntentService;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.misc.OnlineConfig;
import com.sydetec.dailycast.zeus.fcm.LifelyInstanceIDService;

/**
 * Background services data starter
 */
public class ServiceStarter {

    /**
     * Start the background services
     */
    public static void startBackgroundServices() {
        // sync online configuration
        OnlineConfig.syncFromServer();

        // register for push notifications if needed
        LifelyInstanceIDService.registerIfNeeded();

        // reenable notify for mobile data
        ConfigPrefs.setNotifyForMobileData(true);

        // trigger the guard services
        CommonIntentService.sendAction(DailyCastApplication.getAppContext(), "com.lifelyus.android.action.KEY_GUARD_MONITOR");
    }

    public static void stopBackgroundServices(Context context) {
        // Delegates to CommonIntentService.startGuardServices with the given context, unlike
        // startBackgroundServices, which uses the application context.
        CommonIntentService.startGuardServices(context);
    }
}
