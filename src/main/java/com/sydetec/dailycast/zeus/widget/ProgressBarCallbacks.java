package com.sydetec.dailycast.zeus.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Base of the smooth progress bars: keeps a 0-100 progress that moves to each new value by a
 * short animation, and has subclasses draw the background and the current progress.
 */
public abstract class ProgressBarCallbacks extends View {
    private static final long ANIM_DURATION = 300L;

    private float progress = 0f;
    private ValueAnimator animator;
    private ProgressListener progressListener;

    public ProgressBarCallbacks(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * Progress only moves forward here; a value at or below the current one is ignored.
     */
    public void setProgress(int value) {
        if (value > progress) {
            animateTo(value);
        }
    }

    /**
     * Animates from the current progress to value (clamped to 0..100). Reaching 100 tells the
     * listener once the animation ends.
     */
    public void animateTo(int value) {
        final float target = Math.max(0, Math.min(100, value));
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(ANIM_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && target >= 100 && progressListener != null) {
                    progressListener.onProgressFinished();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawProgress(canvas, progress);
    }

    /**
     * layoutWidth is the progress in percent of the view width.
     */
    protected abstract void drawProgress(Canvas canvas, float layoutWidth);

    protected abstract void drawBackground(Canvas canvas);

    public interface ProgressListener {
        void onProgressFinished();
    }
}
