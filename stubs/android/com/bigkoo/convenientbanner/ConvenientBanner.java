/*
 * Small replacement for ConvenientBanner (com.bigkoo.convenientbanner, not served). The app only
 * inflates it in view_card_banner and holds it in ViewCardBannerBinding, and calls none of its
 * members, so it is the view itself: a container for the banner's pages.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConvenientBanner<T> extends FrameLayout {

    public ConvenientBanner(Context context) {
        super(context);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
