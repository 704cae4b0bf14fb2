/*
 * Draws a horizontal progress bar as two round-capped lines: a full-width background track and a
 * foreground line whose length is a percentage of the width. Colors come from styled attributes at
 * indices 0 and 1, transparent when unset, or from the two setters. onMeasure sets both stroke
 * widths to the measured height, and drawProgress and drawBackground override hooks of
 * ProgressBarCallbacks that draw at the vertical center.
 */
package com.sydetec.dailycast.zeus.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.sydetec.dailycast.AppAttrs;

public class HorizontalSmoothProgressBar extends ProgressBarCallbacks {
    private final Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint;

    public HorizontalSmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeCap(Paint.Cap.ROUND);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);


        // Index 0 is the foreground color and index 1 the background color; the array is recycled
        // once both are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppAttrs.StyleableAttrs.HorizontalSmoothProgressBar);

        foregroundPaint.setColor(typedArray.getColor(0, Color.TRANSPARENT));
        backgroundPaint.setColor(typedArray.getColor(1, Color.TRANSPARENT));
        typedArray.recycle();
    }

    public void setForegroundProgressColor(int color) {
        // No invalidate here, so a new color shows on the next draw.
        foregroundPaint.setColor(color);
    }

    public void setBackgroundProgressColor(int color) {
        backgroundPaint.setColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = getMeasuredHeight();
        foregroundPaint.setStrokeWidth(height);
        backgroundPaint.setStrokeWidth(height);
    }

    @Override
    protected void drawProgress(Canvas canvas, float layoutWidth) {
        float width = getMeasuredWidth() * layoutWidth / 100;
        // The division is on ints before widening, so a height of 9 gives a center of 4.
        float y = getMeasuredHeight() / 2;

        canvas.drawLine(0, y, width, y, foregroundPaint);
    }

    @Override
    protected void drawBackground(Canvas canvas) {
        float y = getMeasuredHeight() / 2;
        canvas.drawLine(0, y, getMeasuredWidth(), y, backgroundPaint);
    }
}
