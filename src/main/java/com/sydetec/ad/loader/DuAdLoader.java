/*
 * Loads one ad from the com.duapps.ad SDK as a link in an AbstractAdLoader chain. startLoad keeps
 * the wrapping listener, creates a new DuNativeAd for the placement parsed as an integer, and
 * routes its callbacks through innerListener to that listener.
 */
package com.sydetec.ad.loader;

import android.content.Context;

import com.sydetec.ad.AdError;
import com.sydetec.ad.entity.DuNativeAd;
import com.sydetec.ad.entity.strategy.Ad;
import com.sydetec.ad.listener.AdListener;

/**
 * Du 广告加载器
 */

public class DuAdLoader extends AbstractAdLoader {
    private Context context;
    private String placementId;
    /**
     * Replaced on each startLoad. innerListener reads it when callbacks arrive, so results go to
     * the listener of the most recent load.
     */
    private AdListener listener2;
    private AdListener innerListener = new AdListener() {
        @Override
        public void onAdLoaded(Ad ad) {
            if(listener2 != null) {
                listener2.onAdLoaded(ad);
            }
        }

        @Override
        public void onAdError(Ad ad, AdError error) {
            if (listener2 != null) {
                listener2.onAdError(ad, error);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            if(listener2 != null) {
                listener2.onAdClicked(ad);
            }
        }
    };

    public DuAdLoader(Context context, String placementId, AdLoader nextLoader) {
        // The timeout is disabled with this constructor, so a slow response never falls through to
        // nextLoader; the four-argument constructor can enable it.
        super(nextLoader, false);
        this.context = context;
        this.placementId = placementId;
    }

    public DuAdLoader(Context context, String placementId, AdLoader nextLoader, boolean timeout) {
        super(nextLoader, timeout);
        this.placementId = placementId;
        this.context = context;
    }




    @Override
    void startLoad(AdListener listener) {
        this.listener2 = listener;
        // Integer.valueOf throws NumberFormatException for a non-numeric placement such as "abc",
        // before any request is made.
        DuNativeAd duNativeAd = new DuNativeAd(context, Integer.valueOf(placementId));
        duNativeAd.setListener(innerListener);
        duNativeAd.load();
    }

    @Override
    public String getName2() {
        return this.getClass().getSimpleName();
    }
}
