/*
 * Scales and fades pager pages by their distance from the centred page. A page is at full size and
 * opacity at 0, and shrinks toward 0.88 and fades toward 0.7 as it moves out. Beyond one page away
 * it is fixed at those values. The position is first shifted by the left padding, taken as a
 * fraction of the content width.
 */
package com.sydetec.dailycast.zeus.lockscreen;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.sydetec.dailycast.zeus.utils.LogUtil;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private final ViewPager pager;

    public ZoomOutPageTransformer(ViewPager viewPager) {
        pager = viewPager;
    }

    private float zoomScale = 0.88f;

    @Override
    public void transformPage(View view, float position) {
        LogUtil.logVerbose("ZoomOutPageTransformer", "transformPage view:" + view.getClass().getSimpleName()
                + " pos=" + position);
        // For example, 40 px of left padding in a 1080 px pager with 40 px on each side gives 40 /
        // 1000 = 0.04.
        float percentOffset = (float) ((float) pager.getPaddingLeft()
                / (float) (pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight()));
        LogUtil.logVerbose("ZoomOutPageTransformer", "transformPage diff =" + percentOffset
                + " pager padding:" + pager.getPaddingLeft()
                + "; width=" + pager.getMeasuredWidth()
                + "scrollx=" + pager.getScrollX());
        position = position - percentOffset;
        if (position < -1) {
            // [-Infinity,-1)
            view.setScaleX(zoomScale);
            view.setScaleY(zoomScale);
            view.setAlpha(0.7f);

        } else if (position <= 1) {//[-1,1]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(0.88f, 1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            // Fade the page
            ViewCompat.setAlpha(view, Math.max(0.7f, 1 - Math.abs(position)));
        } else {
//            (1,+Infinity]
            view.setScaleX(zoomScale);
            view.setScaleY(zoomScale);
            view.setAlpha(0.7f);
        }
    }
}
