/*
 * A CardView with no behaviour of its own that gives the banner layout a distinct root type; its
 * three constructors pass straight to CardView, so inflation from XML works.
 */
package com.sydetec.dailycast.zeus.widget;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

/**
 * Card holding the banner carousel; the root of view_card_banner.
 */
public class BannerCardView extends CardView {

    public BannerCardView(Context context) {
        super(context);
    }

    public BannerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
