package com.sydetec.dailycast.zeus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Full-size frame of the video shown in the bottom sheet; the root of dialog_video.
 */
public class BottomVideoCardLayout extends FrameLayout {

    public BottomVideoCardLayout(Context context) {
        super(context);
    }

    public BottomVideoCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomVideoCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
