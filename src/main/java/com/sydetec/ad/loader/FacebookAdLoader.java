/*
 * Loads one ad from the com.facebook.ads SDK as a link in an AbstractAdLoader chain, with the base
 * class timeout enabled. startLoad keeps the wrapping listener, creates a FacebookNativeAd for the
 * string placement, and routes its callbacks through innerListener. innerListener also logs each
 * error with the ad's type and placement.
 */
package com.sydetec.ad.loader;

import android.content.Context;
import android.util.Log;

import com.sydetec.ad.AdError;
import com.sydetec.ad.entity.FacebookNativeAd;
import com.sydetec.ad.entity.strategy.Ad;
import com.sydetec.ad.entity.strategy.AdStrategy;
import com.sydetec.ad.listener.AdListener;

/**
 * Facebook 广告加载器
 */
public class FacebookAdLoader extends AbstractAdLoader {
    private String placementId;
    private Context context;
    /**
     * Replaced on each startLoad; innerListener forwards to whichever listener the latest load
     * set.
     */
    private AdListener listener3;
    private AdListener innerListener = new AdListener() {
        @Override
        public void onAdLoaded(Ad ad) {
            if (listener3 != null) {
                listener3.onAdLoaded(ad);
            }
        }

        @Override
        public void onAdError(Ad ad, AdError error) {
            // The instanceof check guards the cast to AdStrategy for getAdType; the log line is
            // written before the error is forwarded.
            if (ad instanceof AdStrategy) {
                Log.w("AdLoader", "onError ad type:" + ((AdStrategy) ad).getAdType() + " ad placement:" + ad.getPlacement() + " error:" + error);
            }
            if (listener3 != null) {
                listener3.onAdError(ad, error);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            if (listener3 != null) {
                listener3.onAdClicked(ad);
            }
        }
    };

    public FacebookAdLoader(Context context, String placementId, AdLoader nextLoader) {
        // The one-argument super keeps timeoutEnabled at its default of true, so after 2000 ms
        // without a result the chain moves on to nextLoader.
        super(nextLoader);
        this.placementId = placementId;
        this.context = context;
    }


    @Override
    void startLoad(AdListener listener) {
        this.listener3 = listener;
        // A new wrapper is created for each load, so earlier wrappers are not reused.
        FacebookNativeAd fbNativeAd = new FacebookNativeAd(context, placementId);
        fbNativeAd.setListener(innerListener);
        fbNativeAd.load();
    }

    @Override
    public String getName2() {
        return this.getClass().getSimpleName();
    }



}
