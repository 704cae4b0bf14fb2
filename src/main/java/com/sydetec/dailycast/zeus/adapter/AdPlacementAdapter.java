/*
 * Extends FeedAdapter2 with a switch that gates ad binding, so each placement binds its ad into
 * the holder only while the flag is on.
 */
package com.sydetec.dailycast.zeus.adapter;

import com.sydetec.dailycast.zeus.ad.AdPlacement;
import com.sydetec.dailycast.zeus.contract.SubscriptionContract;

/**
 * A feed adapter that binds its ad placements only when ads are enabled.
 */

public class AdPlacementAdapter extends FeedAdapter2 {
    /**
     * Starts false, so no placement is bound until setAdsEnabled(true) is called; the setter does
     * not rebind holders already on screen.
     */
    private boolean showAds = false;

    public AdPlacementAdapter(SubscriptionContract.SubscriptionView presenter) {
        super(presenter);
    }

    public void setAdsEnabled(boolean enabled) {
        showAds = enabled;
    }

    @Override
    protected void bindAdView(AdPlaceholderViewHolder itemHolder, AdPlacement adPlacement, int position) {
        if (showAds) {
            adPlacement.bindAdView(itemHolder,position);
        }
    }
}
