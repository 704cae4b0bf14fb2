/*
 * Process-wide holder, created lazily under a class lock with the application context, that
 * supplies the platform's default app icon as a fallback for AppInfo.
 */
package com.sydetec.dailycast.zeus.appinfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

public class AppInfoManager {

    private static AppInfoManager instance;
    private final PackageManager packageManager;
    private HashMap<String, AppInfo> appInfoCache;
    private Drawable defaultIcon;
    private Context context;
    private final Object lock = new Object();

    private AppInfoManager(Context context) {
        this.context = context;
        packageManager = this.context.getPackageManager();
        appInfoCache = new HashMap<>();
    }

    public static AppInfoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AppInfoManager.class) {
                if (instance == null) {
                    // The application context is kept rather than the caller's, so holding the
                    // singleton does not pin an Activity.
                    instance = new AppInfoManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * get default application icon
     */
    public Drawable getDefaultIcon() {
        // Loaded on the first call and reused for every later caller.
        if (defaultIcon == null) {
            // 应用程序信息的默认图标方法
            defaultIcon = context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
        }
        return defaultIcon;
    }
}
