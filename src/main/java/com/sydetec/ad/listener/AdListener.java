/*
 * Callbacks for ad load success, load failure and clicks, each receiving the Ad concerned.
 */
package com.sydetec.ad.listener;

import com.sydetec.ad.AdError;
import com.sydetec.ad.entity.strategy.Ad;

/**
 * 广告数据对外提供的广告监听
 */

public interface AdListener {
    public void onAdLoaded(Ad ad);
    public void onAdError(Ad ad, AdError error);
    public void onAdClicked(Ad ad);
}
