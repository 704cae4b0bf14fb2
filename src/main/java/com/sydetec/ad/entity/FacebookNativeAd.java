/*
 * Wraps one com.facebook.ads.NativeAd as an AdStrategy and uses the same pattern as DuNativeAd,
 * with a string placement id. The constructor builds the SDK ad and registers itself as its
 * listener. load() either requests an ad or, when one is already loaded, posts the loaded callback
 * to the main thread through AdCallbackDispatcher. SDK callbacks go to the AdListener given to
 * setListener. The content getters return SDK fields only after the ad has loaded, and treat
 * missing image objects as absent.
 */
package com.sydetec.ad.entity;

import android.content.Context;
import android.view.View;

import com.facebook.ads.NativeAd;
import com.facebook.ads.Ad;
import com.sydetec.ad.AdError;
import com.sydetec.ad.entity.strategy.AdStrategy;
import com.sydetec.ad.listener.AdCallbackDispatcher;
import com.sydetec.ad.listener.AdListener;

import java.util.List;

/**
 * Facebook Native 广告
 */

public class FacebookNativeAd implements com.facebook.ads.AdListener, AdStrategy {

    /**
     * Holds the application context from the constructor; destroy() sets it to null.
     */
    private Context context;
    /**
     * SDK ad object built once in the constructor; the methods below delegate to it.
     */
    private NativeAd nativeAd;
    /**
     * Placement id passed straight to the SDK; destroy() sets it to null, so getPlacement returns
     * null after destroy.
     */
    private String placementId;
    /**
     * Receives the forwarded callbacks; it is null before setListener and after destroy(), and
     * callbacks are dropped while it is null.
     */
    private AdListener listener;


    public FacebookNativeAd(Context context, String placementId) {
        this.context = context.getApplicationContext();
        this.placementId = placementId;
        nativeAd = new NativeAd(this.context, placementId);
        // Registers this object for SDK callbacks; the callbacks below forward them to listener.
        nativeAd.setAdListener(this);
    }

    @Override
    public void onError(Ad ad, com.facebook.ads.AdError adError) {
        if (listener != null) {
            // Converts the SDK error's code and message into the library's AdError; a null SDK
            // error becomes AdError.d.
            AdError error = adError != null ? new AdError(adError.getErrorCode(), adError.getErrorMessage()) : AdError.d;
            listener.onAdError(this, error);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }

    public void load() {
        if (nativeAd == null) {
            throw new IllegalStateException("mFbNativeAd is null");
        }
        // If nativeAd.isAdLoaded() is already true no request is made and the loaded callback is posted
        // instead. setListener must come first: the listener is captured here.
        if (nativeAd.isAdLoaded()) {
            AdCallbackDispatcher.getInstance().notifyAdLoaded(listener, this);
        } else {
            nativeAd.loadAd();
        }
    }

    @Override
    public void destroy() {
        // The SDK ad is released first; with listener cleared afterwards, any later SDK callback
        // is ignored by the null checks.
        nativeAd.destroy();
        listener = null;
        placementId = null;
        context = null;
    }

    @Override
    public String getPlacement() {
        return placementId;
    }

    @Override
    public boolean isAvailable() {
        return nativeAd != null && nativeAd.isAdLoaded();
    }

    @Override
    public void bindView(View view) {
        if (nativeAd != null) {
            // Passes the whole view to the SDK's registerViewForInteraction; registerViews also
            // supplies the clickable child views.
            nativeAd.registerViewForInteraction(view);
        }
    }

    @Override
    public void registerViews(View view, List<View> clickableViews) {
        if (nativeAd != null) {
            nativeAd.registerViewForInteraction(view, clickableViews);
        }
    }

    @Override
    public void pause() {
        if (nativeAd != null) {
            // Undoes bindView or registerViews; register again to restore interaction tracking.
            nativeAd.unregisterView();
        }
    }

    @Override
    public String getTitle() {
        // Content getters return null until nativeAd.isAdLoaded() is true.
        return nativeAd != null && nativeAd.isAdLoaded() ? nativeAd.getAdTitle() : null;
    }

    @Override
    public String getBody() {
        return nativeAd != null && nativeAd.isAdLoaded() ? nativeAd.getAdBody() : null;
    }

    @Override
    public String getCallToAction() {
        return nativeAd != null && nativeAd.isAdLoaded() ? nativeAd.getAdCallToAction() : null;
    }

    @Override
    public String getIconUrl() {
        // Also null when the ad has no icon image.
        return nativeAd != null && nativeAd.isAdLoaded() && nativeAd.getAdIcon() != null ? nativeAd.getAdIcon().getUrl() : null;
    }

    @Override
    public int getAdType() {
        // Fixed type code 2; DuNativeAd reports 3.
        return 2;
    }

    @Override
    public String getImageUrl() {
        // Returns the cover image URL, or null when the ad is not loaded or has no cover image.
        return nativeAd != null && nativeAd.isAdLoaded() && nativeAd.getAdCoverImage() != null ? nativeAd.getAdCoverImage().getUrl() : null;
    }

    @Override
    public String getAdChoicesUrl() {
        return nativeAd != null && nativeAd.isAdLoaded() ? nativeAd.getAdChoicesLinkUrl() : null;
    }

    @Override
    public String getSocialContext() {
        return nativeAd != null && nativeAd.isAdLoaded() ? nativeAd.getAdSocialContext() : null;
    }

    @Override
    public String getNetworkName() {
        // Reports the SDK's ad subtitle as the network name.
        return nativeAd != null && nativeAd.isAdLoaded() ? nativeAd.getAdSubtitle() : null;
    }

    @Override
    public float getStarRating() {
        // Star rating value cast to float; 4.5 when the ad is not loaded or has no rating.
        return nativeAd != null && nativeAd.isAdLoaded() && nativeAd.getAdStarRating() != null ? (float) nativeAd.getAdStarRating().getValue() : 4.5f;
    }

    /**
     * Call this before load(): load() passes the current listener to the dispatcher, and the SDK
     * callbacks read this field when they arrive.
     */
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getOriginAd() {
        // Returns the raw SDK NativeAd for SDK-specific calls.
        return nativeAd;
    }

    @Override
    public String getAdId() {
        // Fixed network tag "fb".
        return "fb";
    }
}
