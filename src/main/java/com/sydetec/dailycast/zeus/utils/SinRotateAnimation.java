/*
 * Swings a view back and forth about its centre over one sine period, up to 15 degrees each way.
 * getInstance returns one shared instance, so the pivot from the latest initialize call applies to
 * every view it animates.
 */
package com.sydetec.dailycast.zeus.utils;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class SinRotateAnimation extends Animation {

    private static SinRotateAnimation instance;

    public static SinRotateAnimation getInstance() {
        if (instance == null) {
            instance = new SinRotateAnimation();
        }
        return instance;
    }

    private int pivotX;
    private int pivotY;

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        pivotX = width;
        pivotY = height;
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final Matrix matrix = t.getMatrix();
        // At t=0.25 this gives +15°, at t=0.75 −15°, and 0° at t=0, 0.5 and 1, so the view ends
        // unrotated.
        double degree = Math.sin(2 * interpolatedTime * Math.PI) * 15;
        matrix.setRotate((float) degree, pivotX / 2, pivotY / 2);
        super.applyTransformation(interpolatedTime, t);
    }
}
