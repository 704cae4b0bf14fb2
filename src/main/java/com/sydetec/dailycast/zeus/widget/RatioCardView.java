/*
 * CardView that, when enabled, forces one side to follow the other by a ratio read from XML
 * attributes, sizing height from width unless told to size from height.
 */
package com.sydetec.dailycast.zeus.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import com.sydetec.dailycast.AppAttrs;

public class RatioCardView extends CardView {
    private float ratio = 1.0f;
    private boolean ratioEnabled = true;
    private boolean sizeFromHeight = false;

    public RatioCardView(Context context) {
        this(context, null);
    }

    public RatioCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 0 is the ratio (default 1.0), index 1 enables it (default true), and index 2
        // switches to sizing from height (default false).
        TypedArray a = context.obtainStyledAttributes(attrs, AppAttrs.StyleableAttrs.ReSizeFrameLayout, 0, 0);
        ratioEnabled = a.getBoolean(1, true);
        sizeFromHeight = a.getBoolean(2, false);
        ratio = a.getFloat(0, ratio);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratioEnabled) {
            if (!sizeFromHeight) {
                // The derived side is forced EXACTLY: a width of 300 with ratio 1.5 gives height
                // 300 / 1.5 = 200, and from a height of 200 the width is 200 × 1.5 = 300.
                int height = (int) (MeasureSpec.getSize(widthMeasureSpec) / ratio);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            } else {
                int width = (int) (MeasureSpec.getSize(heightMeasureSpec) * ratio);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
