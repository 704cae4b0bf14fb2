/*
 * Frame layout that derives one side from the other using a width-to-height ratio before measuring
 * its children.
 */
package com.sydetec.dailycast.zeus.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.sydetec.dailycast.AppAttrs;

public class ResizeFrameLayout extends FrameLayout {
    private float aspectRatio = 1f;
    private boolean resizeEnabled = true;
    private boolean matchHeight = false;

    public ResizeFrameLayout(Context context) {
        super(context);
    }

    public ResizeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 0 is the ratio (default 1), index 1 turns resizing on, and index 2 switches to
        // deriving the width from the height.
        TypedArray ta = context.obtainStyledAttributes(attrs, AppAttrs.StyleableAttrs.ReSizeFrameLayout, 0, 0);
        resizeEnabled = ta.getBoolean(1, true);
        matchHeight = ta.getBoolean(2, false);
        aspectRatio = ta.getFloat(0, aspectRatio);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(resizeEnabled) {
            if(!matchHeight) {
                // Height becomes exactly width / ratio: width 300 at ratio 1.5 gives 200, whatever
                // the parent offered.
                float height = View.MeasureSpec.getSize(widthMeasureSpec) / aspectRatio;
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int)height, View.MeasureSpec.EXACTLY);
            } else {
                // Width becomes height × ratio, truncated: 200 × 1.5 = 300.
                float width = View.MeasureSpec.getSize(heightMeasureSpec) * aspectRatio;
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int)width, View.MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
