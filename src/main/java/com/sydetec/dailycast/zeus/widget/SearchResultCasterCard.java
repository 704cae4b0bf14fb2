/*
 * LinearLayout subclass whose static inflate helper creates the search caster binding for a given
 * parent.
 */
package com.sydetec.dailycast.zeus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sydetec.dailycast.binding.ViewSearchCasterBinding;

public class SearchResultCasterCard extends LinearLayout {
    public SearchResultCasterCard(Context context) {
        super(context);
    }

    public SearchResultCasterCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static ViewSearchCasterBinding inflate(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // With attachToRoot false, the parent only supplies layout params, and the caller adds the
        // returned root.
        return ViewSearchCasterBinding.inflate(inflater, parent, false);
    }
}
