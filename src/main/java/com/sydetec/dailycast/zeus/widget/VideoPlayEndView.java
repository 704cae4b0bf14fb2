/*
 * Frame layout type for the play-end view. Its constructors inflate nothing, and inflateBinding
 * inflates the play-end layout straight into a given parent.
 */
package com.sydetec.dailycast.zeus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sydetec.dailycast.binding.ViewPlayEndBinding;

public class VideoPlayEndView extends FrameLayout {

    public VideoPlayEndView(Context context) {
        super(context);
    }

    public VideoPlayEndView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static ViewPlayEndBinding inflateBinding(ViewGroup parent) {
        // attachToRoot is true, so the views are already added to parent and the caller must not
        // add the root again.
        return ViewPlayEndBinding.inflate(LayoutInflater.from(parent.getContext()), parent, true);
    }
}
