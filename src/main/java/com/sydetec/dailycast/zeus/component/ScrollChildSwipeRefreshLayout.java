/*
 * Lets a chosen child view decide when pull-to-refresh may start. Once setScrollUpChild has been
 * called, the child's check replaces the layout's default one.
 */
package com.sydetec.dailycast.zeus.component;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * 由指定的子 View 决定能否继续上滑，从而决定是否可以下拉刷新
 */

public class ScrollChildSwipeRefreshLayout extends SwipeRefreshLayout {

    private View scrollUpChild;

    public ScrollChildSwipeRefreshLayout(Context context) {
        super(context);
    }

    public ScrollChildSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        // Direction -1 asks whether the child can still scroll toward its top. While it can, the
        // layout treats the gesture as scrolling rather than refresh; with no child set, the
        // default check applies.
        return null != scrollUpChild? ViewCompat.canScrollVertically(scrollUpChild, -1) : super.canChildScrollUp();
    }

    public void setScrollUpChild(View scrollUpChild) {
        this.scrollUpChild = scrollUpChild;
    }
}
