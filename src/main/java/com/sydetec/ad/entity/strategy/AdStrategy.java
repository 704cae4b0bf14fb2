/*
 * Adds what a screen needs to show a native ad from any network: availability, view binding, click
 * registration, pausing and getters for its content.
 */
package com.sydetec.ad.entity.strategy;

import android.view.View;

import java.util.List;

/**
 * 各广告平台的 Native 广告对外统一的接口;内容取值在广告未加载成功前返回 null
 */
public interface AdStrategy extends Ad {
    boolean isAvailable();

    void bindView(View view);

    void registerViews(View view, List<View> clickableViews);

    void pause();

    String getTitle();

    String getBody();

    String getCallToAction();

    String getIconUrl();

    /** 2: Facebook, 3: Du */
    int getAdType();

    String getImageUrl();

    String getAdChoicesUrl();

    String getSocialContext();

    String getNetworkName();

    float getStarRating();

    Object getOriginAd();

    String getAdId();
}
