/*
 * CardView whose shorter constructors all chain to the three-argument one with a null attribute
 * set and a zero style attribute.
 */
package com.sydetec.dailycast.zeus.lockscreen;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

public class CardViewCompat extends CardView {

    public CardViewCompat(Context context) {
        this(context, null);
    }

    public CardViewCompat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
