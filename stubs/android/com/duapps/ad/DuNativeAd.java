/*
 * Plain stand-in for the DU ad SDK's DuNativeAd (com.duapps.ad, not served). It loads nothing:
 * load() reports "no fill" to the registered DuAdListener on the main thread; every content getter
 * returns null.
 */
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.duapps.ad.entity.strategy.NativeAd;

import java.util.List;

public class DuNativeAd {
    private final int placementId;
    private DuAdListener listener;
    private boolean destroyed;

    public DuNativeAd(Context context, int placementId) {
        this.placementId = placementId;
    }

    public void setMobulaAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onError(DuNativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    /**
     * Does nothing here, so onClick is never called; the SDK uses this call to make the view open
     * the ad when it is tapped.
     */
    public void registerViewForInteraction(View view) {
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public void unregisterView() {
    }

    public NativeAd getRealSource() {
        return null;
    }

    public String getShortDesc() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public String getSocialContext() {
        return null;
    }

    public String getSource() {
        return null;
    }

    public float getRatings() {
        return 0f;
    }
}
