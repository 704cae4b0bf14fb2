/*
 * Image view that forces one side from the other through a width/height ratio, set from XML
 * attributes. By default the height follows the measured width; with fixHeight the width follows
 * the height instead.
 */
package com.sydetec.dailycast.zeus.image.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.sydetec.dailycast.AppAttrs;

public class ReSizeDailyCastImageView extends DailyCastImageView {

    /**
     * Width / height ratio
     */
    private float aspectRatio = 1.6f;

    /**
     * When false, onMeasure passes the parent's specs through untouched.
     */
    protected boolean aspectEnabled = true;

    /**
     * Chooses which side is computed: false derives height from width, true derives width from
     * height.
     */
    private boolean fixHeight = false;

    /**
     * Without attributes the defaults apply: ratio 1.6, enabled, height derived from width.
     */
    public ReSizeDailyCastImageView(Context context) {
        super(context);
    }

    public ReSizeDailyCastImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Styleable indexes: 0 is the ratio, 1 aspectEnabled, 2 fixHeight; missing values keep the
        // defaults.
        TypedArray attributes = context.obtainStyledAttributes(attrs,
            AppAttrs.StyleableAttrs.ReSizeDailyCastImageView, 0, 0);
        aspectEnabled = attributes.getBoolean(1, true);
        fixHeight = attributes.getBoolean(2, false);
        aspectRatio = attributes.getFloat(0, aspectRatio);
        // TypedArrays are shared and must be recycled once read.
        attributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (aspectEnabled) {
            if (!fixHeight) {
                // Width spec size divided by the ratio, truncated; 800 / 1.6 gives a height of
                // 500.
                int finalHeight = (int) (MeasureSpec.getSize(widthMeasureSpec) / aspectRatio);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY);
            } else {
                // Height spec size times the ratio, truncated; 500 * 1.6 gives a width of 800.
                int finalWidth = (int) (MeasureSpec.getSize(heightMeasureSpec) * aspectRatio);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY);
            }
        }

        // The derived side is passed as EXACTLY, so the parent cannot change it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
