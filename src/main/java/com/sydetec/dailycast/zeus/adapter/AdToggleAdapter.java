/*
 * Feed adapter whose ad placeholders are bound only while ads are enabled; otherwise bindAdView
 * leaves the holder as it is.
 */
package com.sydetec.dailycast.zeus.adapter;

import com.sydetec.dailycast.zeus.ad.AdPlacement;
import com.sydetec.dailycast.zeus.contract.HeaderContract.HeaderView;

public class AdToggleAdapter extends FeedAdapter2 {

    private boolean adsEnabled;

    public AdToggleAdapter(HeaderView presenter) {
        super(presenter);
        adsEnabled = false;
    }

    /**
     * No rebind is triggered here, so a change applies only to holders bound afterwards.
     */
    public void setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
    }

    @Override
    protected void bindAdView(BaseFeedAdapter.AdPlaceholderViewHolder viewHolder, AdPlacement adPlacement, int position) {
        if (adsEnabled) {
            super.bindAdView(viewHolder, adPlacement, position);
        }
    }
}
