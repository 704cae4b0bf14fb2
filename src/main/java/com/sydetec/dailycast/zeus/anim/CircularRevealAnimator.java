package com.sydetec.dailycast.zeus.anim;

import android.animation.Animator;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;

/**
 * Circular reveal of a view around a centre point.
 */
public class CircularRevealAnimator {

    /**
     * The circle grows from startRadius to endRadius around (centerX, centerY), in the view's
     * coordinates. The caller sets duration and interpolator and starts it.
     */
    public static Animator createReveal(FrameLayout view, int centerX, int centerY, float endRadius, int startRadius) {
        return ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
    }
}
