package com.sydetec.dailycast.zeus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sydetec.dailycast.binding.ViewBottomActionBinding;

/**
 * The action bar (like, comment, share, more) at the bottom of a detail page; the root of
 * view_bottom_action.
 */
public class BottomActionView extends LinearLayout {

    public BottomActionView(Context context) {
        super(context);
    }

    public BottomActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the bar for parent without attaching it; the caller adds binding.getRoot().
     */
    public static ViewBottomActionBinding create(ViewGroup parent) {
        return ViewBottomActionBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    }
}
