package com.sydetec.dailycast.zeus.utils;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Layout inflater utility class
 */
public class InflaterUtil {

    /**
     * Inflate a layout into a binding
     */
    public static <T extends ViewDataBinding> T inflateBinding(ViewGroup parent, int layoutId) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false, so parent only supplies layout params and the caller must add the
        // view itself. parent must not be null.
        return DataBindingUtil.inflate(layoutInflater, layoutId, parent, false);
    }

    /**
     * Inflate a layout into a plain view
     */
    public static View inflateView(ViewGroup parent, int layoutId) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Same as inflateBinding: the view is returned unattached.
        return layoutInflater.inflate(layoutId, parent, false);
    }
}
