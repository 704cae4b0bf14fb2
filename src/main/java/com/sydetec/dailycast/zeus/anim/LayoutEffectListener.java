package com.sydetec.dailycast.zeus.anim;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Plays the layout effect on each item view the list attaches, while animation is on.
 */
public class LayoutEffectListener implements RecyclerView.OnChildAttachStateChangeListener {
    private RecyclerViewLayoutEffect layoutEffect;
    private boolean animated = true;

    public void setLayoutEffect(RecyclerViewLayoutEffect layoutEffect) {
        this.layoutEffect = layoutEffect;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        if (animated && layoutEffect != null) {
            layoutEffect.apply(view);
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        // A view leaving mid-effect is shown as it is when it comes back.
        view.animate().cancel();
        view.setAlpha(1f);
        view.setTranslationY(0f);
    }
}
