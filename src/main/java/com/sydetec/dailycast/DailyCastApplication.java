package com.sydetec.dailycast;

import android.content.Context;
import android.os.Handler;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.sydetec.dailycast.module.base.BaseApplication;
import com.sydetec.dailycast.upgrade.AppUpgrader;
import com.sydetec.dailycast.zeus.api.DailyCastApi2;
import com.sydetec.dailycast.zeus.component.CrashReporter;
import com.sydetec.dailycast.zeus.utils.SystemTrustManager;

/**
 * The application: it installs the crash reporter and the system trust, records the app version
 * (and migrates on an upgrade) and holds the API service.
 */
public class DailyCastApplication extends BaseApplication {
    private static DailyCastApplication instance;
    private static final ApiHolder apiHolder = new ApiHolder();

    /**
     * Holds the API service, built on first use against ApiUrls' current base url.
     */
    public static class ApiHolder {
        private DailyCastApi2 apiService;

        public synchronized DailyCastApi2 getApiService() {
            if (apiService == null) {
                apiService = DailyCastApi2.ApiFactory.createApi(getAppContext());
            }
            return apiService;
        }

        /**
         * Drops the service, so the next call builds it again, e.g. after ConfigPrefs.setApiType.
         */
        public synchronized void resetApiService() {
            apiService = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // What Firebase's FirebaseInitProvider and Facebook's FacebookInitProvider do before onCreate
        // on a device; a host that installs no content providers (Robolectric) needs it here. A
        // second call is a no-op.
        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(this);
        CrashReporter.install(this);
        SystemTrustManager.installSystemTrust();
        AppUpgrader.upgrade(this);
    }

    public static Context getInstance() {
        return instance;
    }

    public static Handler getHandler() {
        return getMainHandler();
    }

    public static ApiHolder registerWindowHooks() {
        return apiHolder;
    }
}
