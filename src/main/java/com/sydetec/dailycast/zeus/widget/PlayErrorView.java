/*
 * A FrameLayout with no behavior of its own that offers a static helper for inflating the
 * play-error layout binding into a given parent.
 */
package com.sydetec.dailycast.zeus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sydetec.dailycast.binding.ViewPlayErrorBinding;

public class PlayErrorView extends FrameLayout {
    public PlayErrorView(Context context) {
        this(context, null);
    }

    public PlayErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Uses the parent's context and attaches the inflated layout to root at once (attachToRoot
     * true), then returns the binding.
     */
    public static ViewPlayErrorBinding inflateBinding(ViewGroup root) {
        return ViewPlayErrorBinding.inflate(LayoutInflater.from(root.getContext()), root, true);
    }
}
