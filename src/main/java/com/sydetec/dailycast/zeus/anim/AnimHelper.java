package com.sydetec.dailycast.zeus.anim;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Small reusable animations.
 */
public class AnimHelper {

    /**
     * A pulse of view: it grows by 20% and shrinks back, once per 1.6 s. The caller sets the
     * repeat count and starts it.
     */
    public static ObjectAnimator pulse(View view) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.2f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.2f));
        animator.setDuration(800L);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        return animator;
    }

    /**
     * Stops animator; a null animator is ignored.
     */
    public static void cancel(ObjectAnimator animator) {
        if (animator != null) {
            animator.cancel();
        }
    }
}
