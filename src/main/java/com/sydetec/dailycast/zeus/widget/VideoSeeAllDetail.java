/*
 * Linear layout type for the see-all view. Its constructors inflate nothing, and inflateBinding
 * builds its binding using the parent only for layout params.
 */
package com.sydetec.dailycast.zeus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sydetec.dailycast.binding.ViewVideoSeeAllBinding;

public class VideoSeeAllDetail extends LinearLayout {

    public VideoSeeAllDetail(Context context) {
        super(context);
    }

    public VideoSeeAllDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static ViewVideoSeeAllBinding inflateBinding(ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params and the caller must add
        // binding.getRoot() to a container itself.
        return ViewVideoSeeAllBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    }
}
