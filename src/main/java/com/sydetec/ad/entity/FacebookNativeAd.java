package com.sydetec.ad.entity;

import android.content.Context;
import android.view.View;

import com.facebook.ads.NativeAd;
import com.facebook.ads.a_2;
import com.facebook.ads.c;
import com.facebook.ads.d;
import com.sydetec.ad.AdError;
import com.sydetec.ad.entity.strategy.AdStrategy;
import com.sydetec.ad.listener.AdCallbackDispatcher;
import com.sydetec.ad.listener.AdListener;

import java.util.List;

/**
 * Facebook Native 广告
 */

public class FacebookNativeAd implements d, AdStrategy {

    private Context context;
    private NativeAd nativeAd;
    private String placementId;
    private AdListener listener;


    public FacebookNativeAd(Context context, String placementId) {
        // Keeps the application context, not the caller's.
        this.context = context.getApplicationContext();
        this.placementId = placementId;
        nativeAd = new NativeAd(this.context, placementId);
        // Registers this object for SDK callbacks; the a/b overloads forward them to listener.
        nativeAd.a(this);
    }

    @Override
    public void a(a_2 ad, c adError) {
        // Callbacks arriving before setListener or after destroy() are dropped.
        if (listener != null) {
            // A null SDK error becomes the AdError.d constant.
            AdError error = adError != null ? new AdError(adError.a(), adError.b()) : AdError.d;
            listener.onAdError(this, error);
        }
    }

    @Override
    public void a(a_2 ad) {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    @Override
    public void b(a_2 ad) {
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }

    public void load() {
        if (nativeAd == null) {
            throw new IllegalStateException("mFbNativeAd is null");
        }
        // If nativeAd.c() is already true no request is made and the loaded callback is posted
        // instead. setListener must come first: the listener is captured here.
        if (nativeAd.c()) {
            AdCallbackDispatcher.getInstance().notifyAdLoaded(listener, this);
        } else {
            nativeAd.a();
        }
    }

    @Override
    public void destroy() {
        nativeAd.b();
        listener = null;
        // After destroy() getPlacement() returns null.
        placementId = null;
        context = null;
    }

    @Override
    public String getPlacement() {
        return placementId;
    }

    @Override
    public boolean isAvailable() {
        return nativeAd != null && nativeAd.c();
    }

    @Override
    public void bindView(View view) {
        if (nativeAd != null) {
            nativeAd.a(view);
        }
    }

    @Override
    public void registerViews(View view, List<View> clickableViews) {
        if (nativeAd != null) {
            nativeAd.a(view, clickableViews);
        }
    }

    @Override
    public void pause() {
        if (nativeAd != null) {
            nativeAd.s();
        }
    }

    @Override
    public String getTitle() {
        // Content getters return null until nativeAd.c() is true.
        return nativeAd != null && nativeAd.c() ? nativeAd.l() : null;
    }

    @Override
    public String getBody() {
        // Also null when nativeAd.e() is null.
        return nativeAd != null && nativeAd.c() && nativeAd.e() != null ? nativeAd.e().a() : null;
    }

    @Override
    public String getCallToAction() {
        return nativeAd != null && nativeAd.c() && nativeAd.d() != null ? nativeAd.d().a() : null;
    }

    @Override
    public String getIconUrl() {
        return nativeAd != null && nativeAd.c() ? nativeAd.j() : null;
    }

    @Override
    public int getAdType() {
        // Type code 2; DuNativeAd reports 3.
        return 2;
    }

    @Override
    public String getImageUrl() {
        return nativeAd != null && nativeAd.c() ? nativeAd.i() : null;
    }

    @Override
    public String getAdChoicesUrl() {
        return nativeAd != null && nativeAd.c() ? nativeAd.h() : null;
    }

    @Override
    public String getSocialContext() {
        return nativeAd != null && nativeAd.c() ? nativeAd.f() : null;
    }

    @Override
    public String getNetworkName() {
        return nativeAd != null && nativeAd.c() ? nativeAd.g() : null;
    }

    @Override
    public float getStarRating() {
        // Rating from k().a() cast to float; 4.5 when c() is false or k() is null.
        return nativeAd != null && nativeAd.c() && nativeAd.k() != null ? (float) nativeAd.k().a() : 4.5f;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getOriginAd() {
        return nativeAd;
    }

    @Override
    public String getAdId() {
        // Fixed id "fb" for every instance.
        return "fb";
    }
}
