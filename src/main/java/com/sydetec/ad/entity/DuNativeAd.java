package com.sydetec.ad.entity;

import android.content.Context;
import android.view.View;

import com.duapps.ad.a_2;
import com.duapps.ad.c_2;
import com.duapps.ad.e;
import com.sydetec.ad.AdError;
import com.sydetec.ad.entity.strategy.AdStrategy;
import com.sydetec.ad.listener.AdCallbackDispatcher;
import com.sydetec.ad.listener.AdListener;

import java.util.List;

/**
 * Du Native 广告
 */

public class DuNativeAd implements c_2, AdStrategy {

    private Context context;
    private e nativeAd;
    private int placementId;
    private AdListener listener;


    public DuNativeAd(Context context, int placementId) {
        // Keeps the application context, not the caller's.
        this.context = context.getApplicationContext();
        this.placementId = placementId;
        nativeAd = new e(this.context, placementId);
        // Registers this object for SDK callbacks; the a/b overloads forward them to listener.
        nativeAd.a(this);
    }


    @Override
    public void a(e ad, a_2 adError) {
        // Callbacks arriving before setListener or after destroy() are dropped.
        if (listener != null) {
            // A null SDK error becomes the AdError.d constant.
            AdError error = adError != null ? new AdError(adError.a(), adError.b()) : AdError.d;
            listener.onAdError(this, error);
        }
    }

    @Override
    public void a(e ad) {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    @Override
    public void b(e ad) {
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }

    public void load() {
        if (nativeAd == null) {
            throw new IllegalStateException("mDuNativeAd is null");
        }
        // If nativeAd.a() is already true no request is made and the loaded callback is posted
        // instead. setListener must come first: the listener is captured here.
        if (nativeAd.a()) {
            AdCallbackDispatcher.getInstance().notifyAdLoaded(listener, this);
        } else {
            nativeAd.c();
        }
    }

    @Override
    public void destroy() {
        nativeAd.d();
        // Clearing the listener drops later SDK callbacks; nativeAd itself stays set.
        listener = null;
        context = null;
    }

    @Override
    public String getPlacement() {
        // Placement is kept as an int and returned as its decimal string, e.g. 123 gives "123".
        return String.valueOf(placementId);
    }

    @Override
    public boolean isAvailable() {
        return nativeAd != null && nativeAd.a();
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
            nativeAd.b();
        }
    }

    @Override
    public String getTitle() {
        // Content getters return null until nativeAd.a() is true.
        return nativeAd != null && nativeAd.a() && nativeAd.l() != null ? nativeAd.l().d() : null;
    }

    @Override
    public String getBody() {
        return nativeAd != null && nativeAd.a() ? nativeAd.h() : null;
    }

    @Override
    public String getCallToAction() {
        return nativeAd != null && nativeAd.a() ? nativeAd.g() : null;
    }

    @Override
    public String getIconUrl() {
        return nativeAd != null && nativeAd.a() && nativeAd.l() != null ? nativeAd.l().g() : null;
    }

    @Override
    public int getAdType() {
        // Type code 3; FacebookNativeAd reports 2.
        return 3;
    }

    @Override
    public String getImageUrl() {
        return nativeAd != null && nativeAd.a() ? nativeAd.j() : null;
    }

    @Override
    public String getAdChoicesUrl() {
        return nativeAd != null && nativeAd.a() ? nativeAd.f() : null;
    }

    @Override
    public String getSocialContext() {
        return nativeAd != null && nativeAd.a() ? nativeAd.e() : null;
    }

    @Override
    public String getNetworkName() {
        return nativeAd != null && nativeAd.a() ? nativeAd.f() : null;
    }

    @Override
    public float getStarRating() {
        // Falls back to 4.5 when nativeAd.a() is false.
        return nativeAd != null && nativeAd.a() ? nativeAd.i() : 4.5f;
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
        // Fixed id "du" for every instance.
        return "du";
    }
}
