/*
 * Plain stand-in for the DU ad SDK's DuAdListener (com.duapps.ad, not served): the callbacks a
 * DuNativeAd reports to.
 */
package com.duapps.ad;

public interface DuAdListener {
    void onError(DuNativeAd ad, AdError error);

    void onAdLoaded(DuNativeAd ad);

    void onClick(DuNativeAd ad);
}
