/*
 * Wraps one ad placement. loadAd builds a chain of network loaders from the placement config, with
 * the Du loader at its head, and stores the ad the chain delivers before reporting to the
 * DcAdListener. Until an ad has been stored, every getter that reads it returns null or 0.
 * registerViewForInteraction, unregisterView and destroy act on that same stored ad, and destroy
 * also cancels the loader and drops the listener.
 */
package com.sydetec.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.sydetec.ad.entity.strategy.Ad;
import com.sydetec.ad.entity.strategy.AdStrategy;
import com.sydetec.ad.listener.AdListener;
import com.sydetec.ad.loader.AdLoader;
import com.sydetec.ad.loader.DuAdLoader;
import com.sydetec.ad.loader.FacebookAdLoader;

/**
 * 对外的 Native 广告:按广告位配置组成加载器链(Du → Facebook → 第二个 Facebook id),
 * 第一个加载成功的平台广告即为本广告的内容。未加载成功时各取值返回 null。
 */
public class DcNativeAd {
    private Context context;
    private final AdPlacementConfig config;
    private DcAdListener listener;
    private AdLoader loader;
    private AdStrategy ad;

    public DcNativeAd(Context context, AdPlacementConfig config) {
        // Keeping only the application context means that passing an Activity does not leave that
        // Activity referenced by this object.
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public void setAdLoadListener(DcAdListener listener) {
        this.listener = listener;
    }

    /**
     * The no-network error is reported synchronously, so a listener set after loadAd misses it.
     * Later results read the listener field when they arrive, so they reach whichever listener is
     * set at that time.
     */
    public void loadAd() {
        // The chain is built from its tail backwards, each loader getting the one created before
        // it as next. With all three ids set, the chain is Du → facebookId → facebookId2; with
        // only facebookId set, it is that single Facebook loader.
        AdLoader next = null;
        if (!TextUtils.isEmpty(config.getFacebookId2())) {
            next = new FacebookAdLoader(context, config.getFacebookId2(), next);
        }
        if (!TextUtils.isEmpty(config.getFacebookId())) {
            next = new FacebookAdLoader(context, config.getFacebookId(), next);
        }
        if (!TextUtils.isEmpty(config.getDuId())) {
            next = new DuAdLoader(context, config.getDuId(), next);
        }
        loader = next;
        if (loader == null) {
            // No network has a placement id here: nothing to ask, so no fill.
            if (listener != null) {
                listener.onAdLoadError(this, new AdError(1001, "no ad network for " + config.getPlacement()));
            }
            return;
        }
        loader.load(new AdListener() {
            @Override
            public void onAdLoaded(Ad loaded) {
                // An Ad that is not an AdStrategy cannot serve the getters, so it is destroyed and
                // is neither stored nor reported. The listener hears nothing for that load.
                if (!(loaded instanceof AdStrategy)) {
                    loaded.destroy();
                    return;
                }
                ad = (AdStrategy) loaded;
                if (listener != null) {
                    listener.onAdLoaded(DcNativeAd.this);
                }
            }

            @Override
            public void onAdError(Ad failed, AdError error) {
                // Only the error reaches the listener. The failed Ad is not kept, and the ad field
                // keeps whatever it held before.
                if (listener != null) {
                    listener.onAdLoadError(DcNativeAd.this, error);
                }
            }

            @Override
            public void onAdClicked(Ad clicked) {
                if (listener != null) {
                    listener.onAdClicked(DcNativeAd.this);
                }
            }
        });
    }

    /**
     * This needs both a stored ad and that ad's own isAvailable. The getters below only check that
     * an ad is stored, so they can return values while this method returns false.
     */
    public boolean isAdLoaded() {
        return ad != null && ad.isAvailable();
    }

    /** Type of the network ad that loaded (2 Facebook, 3 Du), 0 before one has loaded. */
    public int getAdType() {
        return ad != null ? ad.getAdType() : 0;
    }

    /** Id of the network that served the ad ("du", "fb"), null before one has loaded. */
    public String getAdSource() {
        return ad != null ? ad.getAdId() : null;
    }

    public String getPlacement() {
        return config.getPlacement();
    }

    public String getAdTitle() {
        return ad != null ? ad.getTitle() : null;
    }

    public String getAdBody() {
        return ad != null ? ad.getBody() : null;
    }

    public String getAdCallToAction() {
        return ad != null ? ad.getCallToAction() : null;
    }

    public String getAdIconUrl() {
        return ad != null ? ad.getIconUrl() : null;
    }

    public String getAdCoverImageUrl() {
        return ad != null ? ad.getImageUrl() : null;
    }

    /** The network's own ad object (for the media view), null before one has loaded. */
    Object getOriginAd() {
        return ad != null ? ad.getOriginAd() : null;
    }

    /**
     * Passes the view to the stored ad's bindView. Before an ad has loaded, the call is ignored,
     * so a view registered early stays unbound.
     */
    public void registerViewForInteraction(View view) {
        if (ad != null) {
            ad.bindView(view);
        }
    }

    /**
     * Pauses the stored ad rather than unbinding it, and does nothing before an ad has loaded.
     */
    public void unregisterView() {
        if (ad != null) {
            ad.pause();
        }
    }

    /**
     * Each field is nulled after use, so a second call finds both loader and ad null and only
     * clears the listener again. With the listener null, callbacks that still arrive reach no
     * caller, because each callback checks it.
     */
    public void destroy() {
        if (loader != null) {
            loader.cancel();
            loader = null;
        }
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
        listener = null;
    }
}
