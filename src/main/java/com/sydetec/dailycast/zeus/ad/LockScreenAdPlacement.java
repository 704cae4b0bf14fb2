/*
 * Lock-screen ad slot that inflates item_lock_screen_ad and, on each bind, clears the container,
 * tags it with this placement and asks AdLoader to fill it.
 */
package com.sydetec.dailycast.zeus.ad;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.ad.adapter.AdContainer;
import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter;

public class LockScreenAdPlacement extends AdPlacement {

    private String adPlacement;

    public LockScreenAdPlacement(String adPlacement) {
        this.adPlacement = adPlacement;
    }

    @Override
    public int getViewType() {
        return 5;
    }

    @Override
    public View getAdView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lock_screen_ad, parent, false);
    }

    @Override
    public void bindAdView(BaseFeedAdapter.AdPlaceholderViewHolder holder, int position) {
        if (!(holder.adView instanceof AdContainer)) {
            // The inflated root must implement AdContainer; otherwise binding throws
            // IllegalArgumentException.
            throw new IllegalArgumentException("ad view must implement DcAdAdapterView");
        }
        AdContainer adAdapterView = (AdContainer) holder.adView;
        // Release runs first so a reused holder drops its old content and native ad before the new
        // load; setAdPlace then records this placement on the container.
        adAdapterView.release();
        adAdapterView.setAdPlace(adPlacement);
        AdLoader.getInstance().loadIntoContainer(adAdapterView, adPlacement);
    }
}
