/*
 * Small working replacement for Android-SpinKit's SpinKitView (com.github.ybq.android.spinkit,
 * not served): an indeterminate ProgressBar whose drawable is a Sprite, a plain pulsing circle,
 * started while the view is visible and attached.
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class SpinKitView extends ProgressBar {
    private Sprite sprite;

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
        // The SpinKit_Style and SpinKit_Color attributes in attrs are not read, unlike the
        // library, which builds its sprite from them; the circle stays white until setColor is
        // called.
        sprite = new Sprite();
        setIndeterminateDrawable(sprite);
    }

    @Override
    public void setIndeterminateDrawable(Drawable d) {
        if (d instanceof Sprite) {
            sprite = (Sprite) d;
        }
        super.setIndeterminateDrawable(d);
        if (d instanceof Sprite && getVisibility() == VISIBLE) {
            ((Sprite) d).start();
        }
    }

    /** Colour of the pulsing circle. */
    public void setColor(int color) {
        if (sprite != null) {
            sprite.setColor(color);
        }
    }

    @Override
    public Sprite getIndeterminateDrawable() {
        return sprite;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (sprite != null && getVisibility() == VISIBLE) {
            sprite.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (sprite != null) {
            sprite.stop();
        }
    }
}
