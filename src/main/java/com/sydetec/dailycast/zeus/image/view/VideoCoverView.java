/*
 * Image view whose height always follows its measured width through a width/height ratio, by
 * default 16:9. Its XML attributes are read from the same styleable as ReSizeDailyCastImageView.
 */
package com.sydetec.dailycast.zeus.image.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.sydetec.dailycast.AppAttrs;

public class VideoCoverView extends DailyCastImageView {

    /**
     * Width / height ratio
     */
    private float aspectRatio = 16f / 9f;

    /**
     * When false, measuring ignores the ratio.
     */
    private boolean aspectEnabled = true;

    public VideoCoverView(Context context) {
        super(context);
    }

    public VideoCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only indexes 0 (ratio) and 1 (enabled) are read; any fixHeight value is ignored.
        TypedArray attributes = context.obtainStyledAttributes(attrs,
            AppAttrs.StyleableAttrs.ReSizeDailyCastImageView, 0, 0);
        aspectEnabled = attributes.getBoolean(1, true);
        aspectRatio = attributes.getFloat(0, aspectRatio);
        attributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (aspectEnabled) {
            // Example: a width of 1920 over 16/9 gives a height of 1080.
            int finalHeight = (int) (MeasureSpec.getSize(widthMeasureSpec) / aspectRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
