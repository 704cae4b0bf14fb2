/*
 * Image view for the app's image code that only passes each constructor through to
 * AppCompatImageView unchanged.
 */
package com.sydetec.dailycast.zeus.image.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class DailyCastImageView extends AppCompatImageView {
    public DailyCastImageView(Context context) {
        super(context);
    }

    public DailyCastImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyCastImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
