/*
 * Small working replacement for CircularReveal's RevealFrameLayout (io.codetail.widget, not
 * served): a FrameLayout that clips a child being revealed to a circle, as set by
 * io.codetail.animation.ViewAnimationUtils.createCircularReveal.
 */
package io.codetail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one circle per child in a map and, while drawing, clips that child to its circle, with the
 * centre offset by the child's left and top; unlisted children draw unclipped.
 */
public class RevealFrameLayout extends FrameLayout {
    private final Map<View, float[]> reveals = new HashMap<>();
    private final Path clipPath = new Path();

    public RevealFrameLayout(Context context) {
        this(context, null);
    }

    public RevealFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RevealFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Clips the child to a circle (child coordinates) until clearRevealClip. */
    public void setRevealClip(View child, float centerX, float centerY, float radius) {
        reveals.put(child, new float[]{centerX, centerY, radius});
        invalidate();
    }

    public void clearRevealClip(View child) {
        if (reveals.remove(child) != null) {
            invalidate();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        float[] reveal = reveals.get(child);
        if (reveal == null) {
            return super.drawChild(canvas, child, drawingTime);
        }
        int save = canvas.save();
        clipPath.reset();
        clipPath.addCircle(child.getLeft() + reveal[0], child.getTop() + reveal[1], reveal[2], Path.Direction.CW);
        canvas.clipPath(clipPath);
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(save);
        return result;
    }
}
