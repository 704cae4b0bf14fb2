/*
 * Receivers of an ad result: bind a native ad, bind a house Ad, or reset.
 */
package com.sydetec.dailycast.zeus.ad;

import com.sydetec.ad.DcNativeAd;
import com.sydetec.dailycast.zeus.model.Ad;

/**
 * Ad binder
 *
 */
public interface AdBinder {
    void bindNativeAd(final DcNativeAd ad);

    void bindAd(final Ad ad);

    void reset();
}
