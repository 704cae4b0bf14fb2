/*
 * Plain stand-in for the DU ad SDK's NativeAd (com.duapps.ad.entity.strategy, not served): the ad
 * of the channel that actually served a DuNativeAd. The stand-in never has one.
 */
package com.duapps.ad.entity.strategy;

public interface NativeAd {
    String getAdTitle();

    String getAdIconUrl();
}
