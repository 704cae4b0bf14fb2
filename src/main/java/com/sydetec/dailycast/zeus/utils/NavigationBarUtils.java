/*
 * Reports whether the device shows a navigation bar and how tall it is, and caches one system
 * setting. A static observer on the main handler is registered when the class loads. It stores the
 * latest value of the navigationbar_is_min setting. hasNavigationBar combines a framework boolean
 * resource with a system-property override, and getNavigationBarHeight relies on that check.
 */
package com.sydetec.dailycast.zeus.utils;

import android.content.Context;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.provider.Settings;

import com.sydetec.dailycast.DailyCastApplication;

import java.lang.reflect.Method;

/**
 * 导航栏工具类
 */
public class NavigationBarUtils {

    /**
     * The setting is not read at registration, so this stays -1 until the observer sees its first
     * change.
     */
    private static int lastNavigationBarStatus = -1;
    private static ContentObserver navigationBarObserver = new ContentObserver(DailyCastApplication.getMainHandler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            int status = Settings.System.getInt(DailyCastApplication.getAppContext().getContentResolver(), "navigationbar_is_min", 0);
            // Only a new value is stored and logged, so repeated notifications with the same value
            // do nothing.
            if (lastNavigationBarStatus != status) {
                lastNavigationBarStatus = status;
                LogUtil.logInfo("ww", "onChange mLastNavigationBarStatus=" + lastNavigationBarStatus);
            }
        }
    };

    static {
        DailyCastApplication.getAppContext().getContentResolver().registerContentObserver(
                Settings.System.getUriFor("navigationbar_is_min"), false, navigationBarObserver);
    }

    /**
     * 检查是否有导航栏
     */
    public static boolean hasNavigationBar(Context ctx) {
        Resources res = ctx.getResources();
        // getIdentifier returns 0 when the resource is absent, which leaves the default of false.
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = false;
        if (resourceId > 0) {
            hasNavigationBar = res.getBoolean(resourceId);
        }

        // A property value of "1" forces false and "0" forces true. Any other value, or any
        // reflection failure, keeps the resource result.
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }

    /**
     * 获取导航栏高度
     */
    public static int getNavigationBarHeight(Context ctx) {
        Resources res = ctx.getResources();
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            // The height is 0 when the dimension is missing or no bar is reported, even if the
            // dimension exists.
            if (hasNavigationBar(ctx)) {
                height = res.getDimensionPixelSize(resourceId);
            }
        }
        return height;
    }

    public static int getLastNavigationBarStatus() {
        return lastNavigationBarStatus;
    }
}
