/*
 * Static helpers for the status bar and window. They look up the system status bar height once and
 * cache it, toggle full-screen window flags on an Activity, and report whether the status bar is
 * translucent. Non-Activity or null contexts are ignored by setFullScreen, and before KitKat
 * isTranslucent always reports false.
 */
package com.sydetec.dailycast.module.base.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * -1 means the height is not yet known; any value of zero or more is returned without another
     * lookup.
     */
    private static int statusBarHeight = -1;

    // Get the status bar height dynamically
    public static int getStatusBarHeight(Context context)
    {
        if (statusBarHeight < 0) {
            if (context != null) {
                // Queries the framework's own dimension resource; an id of 0 means it was not
                // found.
                int statusBarHeightId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (statusBarHeightId > 0) {
                    statusBarHeight = context.getResources().getDimensionPixelSize(statusBarHeightId);
                }
            }
        }
        // Returns -1 when the context is null or the resource is missing, and the next call tries
        // again.
        return statusBarHeight;
    }

    public static final void setFullScreen(boolean fullScreen, Context context) {
        if (context != null && (context instanceof Activity)) {
            Activity activity = (Activity) context;
            Window myWindows = activity.getWindow();
            if (fullScreen) {
                // Each branch adds one flag and clears the other, so the two flags are never left
                // set together.
                myWindows.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                myWindows.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            } else {
                myWindows.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                myWindows.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isTranslucent(Activity activity) {
        boolean translucentStatusBar = false;
        if (isKitKatOrLater() && activity != null) {
            // Reads the theme attribute; the window flag check below also catches translucency set
            // in code at runtime.
            TypedArray array  = activity.obtainStyledAttributes(new int[]{android.R.attr.windowTranslucentStatus});
            try {
                translucentStatusBar = array.getBoolean(0, false);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // The finally block recycles the TypedArray even when getBoolean throws.
                array.recycle();
            }
            Window window = activity.getWindow();
            // Either source alone is enough to return true.
            if ( null != window && 0 != (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)) {
                translucentStatusBar = true;
            }
        }
        return translucentStatusBar;
    }


    private static final boolean isKitKatOrLater() {
        // KITKAT is API level 19, the first level that has the translucent status attributes read
        // above.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
    }
}
