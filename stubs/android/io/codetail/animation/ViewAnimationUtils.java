/*
 * Small working replacement for CircularReveal's ViewAnimationUtils (io.codetail.animation, not
 * served): a circular reveal (or hide) of a view whose parent is a RevealFrameLayout, animating
 * the clip radius; for any other parent the platform's circular reveal is used.
 */
package io.codetail.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewParent;

import io.codetail.widget.RevealFrameLayout;

public final class ViewAnimationUtils {

    private ViewAnimationUtils() {
    }

    public static Animator createCircularReveal(final View view, final int centerX, final int centerY,
                                                float startRadius, final float endRadius) {
        ViewParent parent = view.getParent();
        if (!(parent instanceof RevealFrameLayout)) {
            return android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
        }
        final RevealFrameLayout revealLayout = (RevealFrameLayout) parent;
        ValueAnimator animator = ValueAnimator.ofFloat(startRadius, endRadius);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                revealLayout.setRevealClip(view, centerX, centerY, (Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                revealLayout.setRevealClip(view, centerX, centerY, (Float) ((ValueAnimator) animation).getAnimatedValue());
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A finished hide keeps the view clipped away; a finished reveal shows it whole.
                if (endRadius > 0) {
                    revealLayout.clearRevealClip(view);
                } else {
                    revealLayout.setRevealClip(view, centerX, centerY, 0f);
                }
            }
        });
        return animator;
    }
}
