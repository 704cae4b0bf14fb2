/*
 * Callbacks through which a DcNativeAd reports that its ad loaded, failed to load or was clicked.
 */
package com.sydetec.ad;

/**
 * DcNativeAd 的加载监听,回调在主线程
 */
public abstract class DcAdListener {
    public abstract void onAdLoaded(DcNativeAd ad);

    public abstract void onAdLoadError(DcNativeAd ad, AdError adError);

    public abstract void onAdClicked(DcNativeAd ad);
}
