package com.sydetec.dailycast.zeus.ad;

import com.sydetec.ad.DcNativeAd;
import com.sydetec.dailycast.zeus.model.Ad;

/**
 * Ad callback
 *
 * Receives what AdLoader binds: a native ad, a house Ad, or nothing (failure).
 */
public abstract class AdCallback implements AdBinder {
    public abstract void onAdClicked();

    public abstract void onNativeAdLoaded(DcNativeAd nativeAd);

    public abstract void onAdLoaded(Ad ad);

    public abstract void onAdFailed();

    @Override
    public void bindNativeAd(DcNativeAd ad) {
        onNativeAdLoaded(ad);
    }

    @Override
    public void bindAd(Ad ad) {
        onAdLoaded(ad);
    }

    @Override
    public void reset() {
        onAdFailed();
    }
}
