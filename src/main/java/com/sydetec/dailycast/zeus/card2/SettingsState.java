package com.sydetec.dailycast.zeus.card2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.databinding.BaseObservable;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.event.UserEvent;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;

/**
 * State shown on the settings screen. The getters keep the short names fragment_settings binds
 * them by. Property 3 is the cache size; any other change rebinds everything.
 */
public class SettingsState extends BaseObservable {
    private static final int PROPERTY_CACHE_SIZE = 3;

    private String cacheSize;

    public void register() {
        RxBus.get().register(this);
    }

    public void unregister() {
        RxBus.get().unregister(this);
    }

    @Subscribe
    @SuppressWarnings("unused") // use by reflection
    public void onUserChanged(UserEvent event) {
        onChanged();
    }

    /**
     * Re-reads every value, e.g. after a preference was switched.
     */
    public void onChanged() {
        notifyChange();
    }

    public void setCacheSize(String cacheSize) {
        this.cacheSize = cacheSize;
        notifyPropertyChanged(PROPERTY_CACHE_SIZE);
    }

    /**
     * Whether a user is logged in; the profile and sign-out rows are shown only then, the log-in
     * row otherwise.
     */
    public boolean a() {
        return AccountManager.isLoggedIn();
    }

    /**
     * Whether push notifications are on.
     */
    public boolean b() {
        return ConfigPrefs.isNotificationEnabled();
    }

    /**
     * Whether the lock-screen feed is on.
     */
    public boolean c() {
        return ConfigPrefs.isLockScreenEnabled();
    }

    /**
     * The version name shown at the bottom, empty if it can't be read.
     */
    public String d() {
        Context context = DailyCastApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Whether the developer rows (API environment, debug switches) are shown: only in a
     * debuggable build.
     */
    public boolean e() {
        Context context = DailyCastApplication.getAppContext();
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The video cache size text, null until it has been computed.
     */
    public String f() {
        return cacheSize;
    }

    /**
     * Whether videos are cached ahead of playing.
     */
    public boolean j() {
        return ConfigPrefs.isPreCacheVideo();
    }

    /**
     * Whether a random device id is used (debug switch).
     */
    public boolean k() {
        return ConfigPrefs.isDebugRandomUdid();
    }
}
