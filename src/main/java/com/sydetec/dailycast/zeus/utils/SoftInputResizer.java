/*
 * Runs on every global layout pass of the target view and resizes it so it fits the visible window
 * area. When the visible height changes, it compares that height with the root view height minus
 * the status bar. A shortfall of more than a quarter is treated as a shown keyboard and the view
 * shrinks to the visible height; otherwise the view fills the space above any navigation bar. The
 * resizer is referenced only by its listener, and it edits the layout params in place before
 * requesting a new layout.
 */
package com.sydetec.dailycast.zeus.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.sydetec.dailycast.module.base.async.DeviceInfo;
import com.sydetec.dailycast.module.base.util.StatusBarUtils;

/**
 * 该工具类用于在透明状态栏或虚拟导航栏下，根据软键盘的弹出与收起调整视图高度
 */
public class SoftInputResizer {

    private View targetView;
    private FrameLayout.LayoutParams layoutParams;

    private int previousVisibleHeight;
    
    public static void attach(View targetView) {
        new SoftInputResizer(targetView);
    }

    private SoftInputResizer(View targetView) {
        this.targetView = targetView;

        this.targetView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        adjustLayout();
                    }
                });

        // The cast requires the target's layout params to be FrameLayout.LayoutParams, otherwise
        // the constructor throws ClassCastException.
        layoutParams = (FrameLayout.LayoutParams) this.targetView.getLayoutParams();
    }

    private void adjustLayout() {
        int currentVisibleHeight = getVisibleHeight();
        // previousVisibleHeight starts at 0, so the first pass with a nonzero visible height
        // always sets a size, while unchanged heights skip the requestLayout that would trigger
        // another pass.
        if (currentVisibleHeight != previousVisibleHeight) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(targetView.getContext());
            int navBarHeight;
            int usableHeightSansKeyboard = targetView.getRootView().getHeight()
                    - statusBarHeight;
            int heightDifference = usableHeightSansKeyboard - currentVisibleHeight;
            // Example: root 2400 with a status bar of 100 gives 2300 usable; a visible height of
            // 1400 makes the difference 900, above 575, so the height becomes 1400.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                layoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                boolean hasNavigationBar = NavigationBarUtils.hasNavigationBar(targetView.getContext());
                if (DeviceInfo.isHuaweiBrand()) {
                    int forceNoneNavBar = NavigationBarUtils.getLastNavigationBarStatus();
                    //1 全屏
                    //0 有导航栏
                    if (forceNoneNavBar == 1) {
                        hasNavigationBar = false;
                    } else if (forceNoneNavBar == 0) {
                        hasNavigationBar = true;
                    }
                }
                navBarHeight = hasNavigationBar ?
                        NavigationBarUtils.getNavigationBarHeight(targetView.getContext()) : 0;
                layoutParams.height = usableHeightSansKeyboard - navBarHeight;
            }
            targetView.requestLayout();
            previousVisibleHeight = currentVisibleHeight;
        }
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        targetView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}
