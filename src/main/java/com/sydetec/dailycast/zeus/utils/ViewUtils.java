package com.sydetec.dailycast.zeus.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;

import com.sydetec.dailycast.module.base.util.StatusBarUtils;

/**
 * View lookups and measures for handlers and animations.
 */
public class ViewUtils {

    /**
     * The view itself or its nearest ancestor with the id; failing that, a descendant with it.
     */
    public static View findView(View view, int id) {
        View current = view;
        while (current != null) {
            if (current.getId() == id) {
                return current;
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return view == null ? null : view.findViewById(id);
    }

    /**
     * Centre of the view on screen.
     */
    public static int getCenterX(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0] + view.getWidth() / 2;
    }

    public static int getCenterY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1] + view.getHeight() / 2;
    }

    /**
     * The page the pager is resting on: the child whose left edge lies at the scroll position.
     * Null while a page is between positions.
     */
    public static View getCurrentView(ViewPager viewPager) {
        int scrollX = viewPager.getScrollX();
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View child = viewPager.getChildAt(i);
            ViewPager.LayoutParams params = (ViewPager.LayoutParams) child.getLayoutParams();
            if (!params.isDecor && child.getLeft() - viewPager.getPaddingLeft() == scrollX) {
                return child;
            }
        }
        return null;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    /**
     * Shows the status bar again after landscape playback.
     */
    public static void exitFullScreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
