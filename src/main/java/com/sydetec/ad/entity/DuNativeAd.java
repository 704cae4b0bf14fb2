/*
 * Wraps one com.duapps.ad.DuNativeAd as an AdStrategy. The constructor creates the SDK object for
 * an integer placement and registers itself as the SDK's listener. load() either starts a request
 * or, when an ad is already loaded, posts the loaded callback to the main thread through
 * AdCallbackDispatcher. SDK callbacks are forwarded to the single AdListener given to setListener,
 * and the content getters read the SDK object only once it reports a loaded ad. destroy() releases
 * the SDK object and drops the listener and context.
 */
package com.sydetec.ad.entity;

import android.content.Context;
import android.view.View;

import com.duapps.ad.DuAdListener;
import com.sydetec.ad.AdError;
import com.sydetec.ad.entity.strategy.AdStrategy;
import com.sydetec.ad.listener.AdCallbackDispatcher;
import com.sydetec.ad.listener.AdListener;

import java.util.List;

/**
 * Du Native 广告
 */

public class DuNativeAd implements DuAdListener, AdStrategy {

    /**
     * Holds the application context taken from the constructor argument; destroy() sets it to
     * null.
     */
    private Context context;
    /**
     * SDK object created once in the constructor; the calls below delegate to it.
     */
    private com.duapps.ad.DuNativeAd nativeAd;
    private int placementId;
    /**
     * Receives the forwarded callbacks. It is null until setListener is called and after
     * destroy(); while it is null, SDK callbacks are dropped.
     */
    private AdListener listener;


    public DuNativeAd(Context context, int placementId) {
        this.context = context.getApplicationContext();
        this.placementId = placementId;
        nativeAd = new com.duapps.ad.DuNativeAd(this.context, placementId);
        // Registers this object for SDK callbacks; the callbacks below forward them to listener.
        nativeAd.setMobulaAdListener(this);
    }


    @Override
    public void onError(com.duapps.ad.DuNativeAd ad, com.duapps.ad.AdError adError) {
        if (listener != null) {
            // Copies the SDK error's code and message into the library's AdError; a null SDK error
            // becomes AdError.d.
            AdError error = adError != null ? new AdError(adError.getErrorCode(), adError.getErrorMessage()) : AdError.d;
            listener.onAdError(this, error);
        }
    }

    @Override
    public void onAdLoaded(com.duapps.ad.DuNativeAd ad) {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    @Override
    public void onClick(com.duapps.ad.DuNativeAd ad) {
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }

    public void load() {
        if (nativeAd == null) {
            throw new IllegalStateException("mDuNativeAd is null");
        }
        // If nativeAd.isAdLoaded() is already true no request is made and the loaded callback is posted
        // instead. setListener must come first: the listener is captured here.
        if (nativeAd.isAdLoaded()) {
            AdCallbackDispatcher.getInstance().notifyAdLoaded(listener, this);
        } else {
            nativeAd.load();
        }
    }

    @Override
    public void destroy() {
        // The SDK ad is released before listener is cleared; once listener is null, a later SDK
        // callback is ignored by the listener checks above.
        nativeAd.destroy();
        listener = null;
        context = null;
    }

    @Override
    public String getPlacement() {
        // Returns the integer placement as a decimal string, e.g. 12345 becomes "12345".
        return String.valueOf(placementId);
    }

    @Override
    public boolean isAvailable() {
        return nativeAd != null && nativeAd.isAdLoaded();
    }

    @Override
    public void bindView(View view) {
        if (nativeAd != null) {
            // Passes the whole view to the SDK's registerViewForInteraction; registerViews also
            // passes a list of clickable child views.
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
            // Unregisters the view bound by bindView or registerViews; call one of them again to
            // rebind.
            nativeAd.unregisterView();
        }
    }

    @Override
    public String getTitle() {
        // Content getters return null until nativeAd.isAdLoaded() is true.
        return nativeAd != null && nativeAd.isAdLoaded() && nativeAd.getRealSource() != null ? nativeAd.getRealSource().getAdTitle() : null;
    }

    @Override
    public String getBody() {
        return nativeAd != null && nativeAd.isAdLoaded() ? nativeAd.getShortDesc() : null;
    }

    @Override
    public String getCallToAction() {
        return nativeAd != null && nativeAd.isAdLoaded() ? nativeAd.getCallToAction() : null;
    }

    @Override
    public String getIconUrl() {
        // Title and icon come from getRealSource(), so both are null when the SDK returns no real
        // source even if the ad is loaded.
        return nativeAd != null && nativeAd.isAdLoaded() && nativeAd.getRealSource() != null ? nativeAd.getRealSource().getAdIconUrl() : null;
    }

    @Override
    public int getAdType() {
        // Fixed type code 3; FacebookNativeAd reports 2.
        return 3;
    }

    @Override
    public String getImageUrl() {
        return nativeAd != null && nativeAd.isAdLoaded() ? nativeAd.getImageUrl() : null;
    }

    @Override
    public String getAdChoicesUrl() {
        return nativeAd != null && nativeAd.isAdLoaded() ? nativeAd.getSource() : null;
    }

    @Override
    public String getSocialContext() {
        return nativeAd != null && nativeAd.isAdLoaded() ? nativeAd.getSocialContext() : null;
    }

    @Override
    public String getNetworkName() {
        return nativeAd != null && nativeAd.isAdLoaded() ? nativeAd.getSource() : null;
    }

    @Override
    public float getStarRating() {
        // Falls back to 4.5 when nativeAd.isAdLoaded() is false.
        return nativeAd != null && nativeAd.isAdLoaded() ? nativeAd.getRatings() : 4.5f;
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
        // Returns the underlying SDK object for callers that need SDK-specific calls.
        return nativeAd;
    }

    @Override
    public String getAdId() {
        // Fixed network tag "du".
        return "du";
    }
}
