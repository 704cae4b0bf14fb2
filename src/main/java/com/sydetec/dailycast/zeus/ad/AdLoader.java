/*
 * Loads native ads for named placements and routes the result to a container or an AdCallback,
 * falling back to a house Ad from AdConfigStore in some paths. A single instance lives in a lazy
 * holder and adds itself as an AppCleaner listener when built. Each load call resolves the
 * placement name through getConfig, which builds an AdPlacementConfig once per name and caches it.
 * Results arrive through DcAdListener callbacks for loaded, failed and clicked after loadAd is
 * called.
 */
package com.sydetec.dailycast.zeus.ad;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.sydetec.ad.AdError;
import com.sydetec.ad.DcAdListener;
import com.sydetec.ad.DcNativeAd;
import com.sydetec.ad.AdPlacementConfig;
import com.sydetec.dailycast.module.base.util.LazyHolder;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.ad.adapter.AdContainer;
import com.sydetec.dailycast.zeus.component.AppCleaner;
import com.sydetec.dailycast.zeus.component.Releasable;
import com.sydetec.dailycast.zeus.model.Ad;
import com.sydetec.dailycast.zeus.utils.LogUtil;

/**
 * Ad loader
 *
 */
public class AdLoader implements Releasable {

    private static final LazyHolder<AdLoader> holder = new LazyHolder<AdLoader>() {
        @Override
        protected AdLoader create() {
            return new AdLoader();
        }
    };

    private static final String TAG = AdLoader.class.getSimpleName();

    /**
     * Maps placement name to config; it is null until the first getConfig call creates it.
     */
    private ArrayMap<String, AdPlacementConfig> configCache;

    private AdLoader() {
        AppCleaner.getInstance().addListener(this);
    }


    public static AdLoader getInstance() {
        return holder.get();
    }

    /**
     * Returns the cached config for adName, building it through createConfig on a miss. For
     * example, the first getConfig("feed") builds one and later calls return that same instance.
     * An unknown name throws before the cache is created or written.
     */
    public AdPlacementConfig getConfig(String adName) {
        AdPlacementConfig adConfig = null;
        if (configCache != null) {
            adConfig = configCache.get(adName);
        }
        if (adConfig == null) {
            adConfig = createConfig(adName);
        }
        if (configCache == null) {
            configCache = new ArrayMap<>();
        }
        // The put also runs on hits, rewriting the same entry.
        configCache.put(adName, adConfig);
        return adConfig;
    }

    /**
     * Maps each known placement name to its config. Names outside the cases throw
     * IllegalArgumentException, and a null name makes the String switch throw
     * NullPointerException.
     */
    private AdPlacementConfig createConfig(String adName) {
        AdPlacementConfig adConfig;
        switch (adName) {
            case "feed":
                adConfig = new AdPlacementConfig(adName, "", String.valueOf(21712));
                break;
            case "feed_first":
                // Unlike the other cases, this one calls the four-argument constructor.
                adConfig = new AdPlacementConfig(adName, "", "", String.valueOf(21672));
                break;
            case "video_related":
                adConfig = new AdPlacementConfig(adName, "", String.valueOf(21720));
                break;
            case "edition_detail":
                adConfig = new AdPlacementConfig(adName, "", String.valueOf(21712));
                break;
            case "see_all_lifely":
                adConfig = new AdPlacementConfig(adName, "", String.valueOf(21712));
                break;
            case "see_all_caster":
                adConfig = new AdPlacementConfig(adName, "", String.valueOf(21712));
                break;
            case "explore":
                adConfig = new AdPlacementConfig(adName, "", String.valueOf(21715));
                break;
            case "daily_post":
                adConfig = new AdPlacementConfig(adName, "", String.valueOf(21720));
                break;
            case "edition_list":
                adConfig = new AdPlacementConfig(adName, "", String.valueOf(21720));
                break;
            case "search":
                adConfig = new AdPlacementConfig(adName, "", String.valueOf(21714));
                break;
            case "category_detail":
                adConfig = new AdPlacementConfig(adName, "", String.valueOf(21718));
                break;
            case "quit":
                // quit, lock_screen and from_lock_screen pass null as the second argument where
                // the others pass an empty string.
                adConfig = new AdPlacementConfig(adName, null, String.valueOf(21722));
                break;
            case "web_view":
                adConfig = new AdPlacementConfig(adName, "", String.valueOf(21712));
                break;
            case "toolbar":
                adConfig = new AdPlacementConfig(adName, "", String.valueOf(21714));
                break;
            case "video_dialog":
                adConfig = new AdPlacementConfig(adName, "", String.valueOf(21714));
                break;
            case "splash":
                adConfig = new AdPlacementConfig(adName, "", String.valueOf(134505));
                break;
            case "lock_screen":
                adConfig = new AdPlacementConfig(adName, null, String.valueOf(134934));
                break;

            case "b_test":
                adConfig = new AdPlacementConfig(adName, "", String.valueOf(21672));
                break;

            case "from_lock_screen":
                adConfig = new AdPlacementConfig(adName, null, String.valueOf(137276));
                break;

            default:
                throw new IllegalArgumentException("error adName");
        }

        return adConfig;
    }


    /**
     * Loads a native ad with the container's context and binds it, or binds a house Ad when
     * loading fails or reports an unloaded ad.
     */
    public void loadIntoContainer(final AdContainer container, String adName) {
        AdPlacementConfig config = getConfig(adName);
        DcNativeAd ad = new DcNativeAd(container.getOutContext(), config);
        ad.setAdLoadListener(new DcAdListener() {
            @Override
            public void onAdLoaded(DcNativeAd ad) {
                LogUtil.logDebug(TAG, "OnAdLoaded ad type=" + ad.getAdType() + ";ad source:" + ad.getAdSource() + "; ad placement=" + ad.getPlacement());
                // When the native ad is not loaded, a random stored house Ad is bound instead.
                // nextAd can return null and start a fetch, in which case bindAd receives null.
                if (ad != null && ad.isAdLoaded()) {
                    container.bindNativeAd(ad);
                } else {
                    Ad dcAd = AdConfigStore.getInstance().nextAd();
                    container.bindAd(dcAd);
                }
            }

            @Override
            public void onAdLoadError(DcNativeAd dcNativeAd, AdError adError) {
                LogUtil.logDebug(TAG, "onAdLoadError type:" + dcNativeAd.getAdType() + ";ad placement=" + dcNativeAd.getPlacement() + "; error:" + adError);
                // Same fallback as an unloaded result; a null house Ad is only logged and still
                // passed to bindAd.
                Ad dcAd = AdConfigStore.getInstance().nextAd();
                if (dcAd == null) {
                    LogUtil.logDebug(TAG, "onAdLoadError Dc Ad also null");
                }
                container.bindAd(dcAd);
            }

            @Override
            public void onAdClicked(DcNativeAd ad) {

            }
        });
        ad.loadAd();
    }

    /**
     * Splash loading: the callback gets bindNativeAd only for a loaded ad with a non-empty cover
     * image URL, reset on a load error, and onAdClicked on a click. Each stage is reported as a
     * splash_ad event.
     */
    public void loadWithCallback(final Context context, String adName, final AdCallback callback) {
        AdPlacementConfig config = getConfig(adName);
        DcNativeAd ad = new DcNativeAd(context, config);
        ad.setAdLoadListener(new DcAdListener() {
            @Override
            public void onAdLoaded(DcNativeAd ad) {
                if (ad != null && ad.isAdLoaded()) {
                    LogUtil.logDebug(TAG, "OnAdLoaded ad type=" + ad.getAdType() + ";ad source:" + ad.getAdSource());
                    // A loaded ad without a cover URL produces no callback at all, neither bind
                    // nor reset.
                    if (!TextUtils.isEmpty(ad.getAdCoverImageUrl())) {
                        Statics.onActionEvent("", "splash_ad", "load_success");
                        if (callback != null) {
                            callback.bindNativeAd(ad);
                        }
                    }
                }
            }

            @Override
            public void onAdLoadError(DcNativeAd ad, AdError adError) {
                LogUtil.logDebug(TAG, "onAdLoadError type:" + ad.getAdType() + "; error:" + adError);
                Statics.onActionEvent("", "splash_ad", "load_failed");
                if (callback != null) {
                    callback.reset();
                }
            }

            @Override
            public void onAdClicked(DcNativeAd ad) {
                Statics.onActionEvent("", "splash_ad", "clicked");
                if (callback != null) {
                    callback.onAdClicked();
                }
            }
        });
        ad.loadAd();
        // The load event is sent right after loadAd returns, independent of the outcome.
        Statics.onActionEvent("", "splash_ad", "load");
    }

    /**
     * Back-placement loading with a two-step fallback: the native ad if it has a cover or icon
     * URL, otherwise a stored house Ad, otherwise reset, which AdCallback turns into onAdFailed.
     * Events are reported under "back".
     */
    public void loadBackAd(final Context context, String adName, final AdCallback callback) {
        AdPlacementConfig config = getConfig(adName);
        DcNativeAd ad = new DcNativeAd(context, config);
        ad.setAdLoadListener(new DcAdListener() {
            @Override
            public void onAdLoaded(DcNativeAd ad) {
                // Either image URL is enough here, unlike loadWithCallback, which requires the
                // cover.
                if (ad != null && ad.isAdLoaded()
                        && (!TextUtils.isEmpty(ad.getAdCoverImageUrl()) || !TextUtils.isEmpty(ad.getAdIconUrl()))) {
                    Statics.onActionEvent("", "back", "load_success");
                    if (callback != null) {
                        callback.bindNativeAd(ad);
                    }
                    LogUtil.logDebug(TAG, "OnAdLoaded ad type=" + ad.getAdType() + ";ad source:" + ad.getAdSource());
                } else {
                    Ad dcAd = AdConfigStore.getInstance().nextAd();
                    if (dcAd != null) {
                        if (callback != null) {
                            callback.bindAd(dcAd);
                        }
                    } else {
                        if (callback != null) {
                            callback.reset();
                        }
                    }
                }
            }

            @Override
            public void onAdLoadError(DcNativeAd ad, AdError adError) {
                LogUtil.logDebug(TAG, "onAdLoadError type:" + ad.getAdType() + "; error:" + adError);
                Statics.onActionEvent("", "back", "load_failed");
                // Same fallback as an unusable native ad, after logging load_failed.
                Ad dcAd = AdConfigStore.getInstance().nextAd();
                if (dcAd != null) {
                    if (callback != null) {
                        callback.bindAd(dcAd);
                    }
                } else {
                    if (callback != null) {
                        callback.reset();
                    }
                }
            }

            @Override
            public void onAdClicked(DcNativeAd ad) {
                Statics.onActionEvent("", "back", "clicked");
                if (callback != null) {
                    callback.onAdClicked();
                }
            }
        });
        ad.loadAd();
    }

    /**
     * Clears the config cache, releases AdConfigStore's house-ad list and its holder, then resets
     * this loader's holder.
     */
    @Override
    public void release() {
        configCache.clear();
        AdConfigStore.getInstance().release();
        holder.reset();
    }

}
