/*
 * Feed ad slot that inflates view_card_small_ad and asks AdLoader to fill it for the ad place
 * given at construction.
 */
package com.sydetec.dailycast.zeus.ad;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.ad.adapter.AdContainer;
import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter;

public class SmallAdPlacement extends AdPlacement {

    private String adPlace;

    public SmallAdPlacement(String adPlace) {
        this.adPlace = adPlace;
    }

    @Override
    public int getViewType() {
        return 200;
    }

    @Override
    public View getAdView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.view_card_small_ad, parent, false);
    }

    @Override
    public void bindAdView(BaseFeedAdapter.AdPlaceholderViewHolder holder, int position) {
        // The inflated root must implement AdContainer; otherwise binding throws
        // IllegalArgumentException instead of loading.
        if (!(holder.adView instanceof AdContainer)) {
            throw new IllegalArgumentException("ad view must implement DcAdAdapterView");
        }
        // The container is neither reset nor released here; filling it is left entirely to the
        // loader.
        AdLoader.getInstance().loadIntoContainer((AdContainer) holder.adView, adPlace);
    }
}
