package com.sydetec.dailycast.zeus.anim;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * How a list item appears when it is laid out: STANDARD fades it in, SLIDE_IN also lets it rise
 * from a little below its place.
 */
public class RecyclerViewLayoutEffect {
    private static final long DURATION = 300L;

    public enum Effect {
        STANDARD, SLIDE_IN
    }

    private final Effect effect;

    private RecyclerViewLayoutEffect(Effect effect) {
        this.effect = effect;
    }

    public static RecyclerViewLayoutEffect create(Effect effect) {
        return new RecyclerViewLayoutEffect(effect);
    }

    /**
     * Runs the effect on a view that has just been attached to the list.
     */
    public void apply(View view) {
        view.animate().cancel();
        view.setAlpha(0f);
        float offset = 0f;
        if (effect == Effect.SLIDE_IN) {
            offset = view.getResources().getDisplayMetrics().density * 48;
        }
        view.setTranslationY(offset);
        view.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(DURATION)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }
}
