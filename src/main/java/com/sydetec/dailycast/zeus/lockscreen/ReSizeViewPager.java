/*
 * ViewPager whose height is forced from its width by a fixed width-to-height ratio, and which
 * intercepts a touch that ends after moving vertically past the paging slop. The ratio is set in
 * the constructor, with a different value on one device model, and onMeasure applies it while
 * ratioEnabled is true. onInterceptTouchEvent records the down point and compares it with the up
 * point.
 */
package com.sydetec.dailycast.zeus.lockscreen;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.sydetec.dailycast.module.base.async.DeviceInfo;
import com.sydetec.dailycast.zeus.utils.LogUtil;

/**
 * ViewPager whose height is derived from its content width by a fixed width : height ratio.
 */
public class ReSizeViewPager extends ViewPager {

    /**
     * width : height
     */
    private float widthRatio = 0.7659575F;

    /**
     * Down position saved at ACTION_DOWN for comparison at ACTION_UP.
     */
    private int downX;
    private int downY;
    private boolean ratioEnabled = true; // enabled by default
    private int touchSlop;

    public ReSizeViewPager(Context context) {
        this(context, null);
    }

    public ReSizeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledPagingTouchSlop();

        if (DeviceInfo.isLgeH815T()) {
            widthRatio = 0.7925532F;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int finalHeightSpec = heightMeasureSpec;

        if (ratioEnabled) {
            final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            final int contentWidth = widthSize - getPaddingLeft() - getPaddingRight();
            // Example: a width of 300 with no padding gives 300 / 0.7659575 ≈ 391.67, which is
            // truncated to 391 and passed down as an exact height.
            int heightSize = (int) (contentWidth / widthRatio);

            finalHeightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, finalHeightSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_UP: {
                int ax = (int) ev.getX();
                final int ay = (int) ev.getY();
                ax = Math.abs(ax - downX);
                final int ya = Math.abs(ay - downY);
                // Both of the first two branches return true, so the result depends only on ya >
                // touchSlop; intercepting an up sends the child a cancel instead, so its click
                // does not fire. Example with a slop of 16: down at (100,100) and up at (110,140)
                // gives ya 40 and is intercepted, while up at (130,105) gives ya 5 and is left to
                // the ViewPager.
                if (ya > touchSlop && (ya * 0.5f > ax)) { // Probably vertical movement instead of horizontal
                    LogUtil.logVerbose("ReSizeViewPager", "consume up event");
                    return true;
                } else if (ya > touchSlop) {
                    LogUtil.logVerbose("ReSizeViewPager", "consume up event");
                    return true;
                } else {
                    // that is a click event
                    return super.onInterceptTouchEvent(ev);
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

}
