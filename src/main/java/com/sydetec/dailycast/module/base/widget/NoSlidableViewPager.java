package com.sydetec.dailycast.module.base.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that ignores swipes: pages change only through setCurrentItem (e.g. from the
 * tabs). Touches still reach the page's own views.
 */
public class NoSlidableViewPager extends ViewPager {

    public NoSlidableViewPager(Context context) {
        super(context);
    }

    public NoSlidableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
