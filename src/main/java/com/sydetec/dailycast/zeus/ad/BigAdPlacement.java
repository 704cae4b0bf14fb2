/*
 * Feed ad slot for the large ad card. When the holder's view is a BigAdViewContainer, binding
 * clears it, records the ad place and paints the cover background, then AdLoader fills the
 * container.
 */
package com.sydetec.dailycast.zeus.ad;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.ad.adapter.AdContainer;
import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter;
import com.sydetec.dailycast.zeus.utils.ColorPalette;

import java.util.Random;

public class BigAdPlacement extends AdPlacement {

    private String adPlace;
    /**
     * Set only by the two-argument constructor; it stays 0 otherwise.
     */
    private int viewPagerPosition;

    public BigAdPlacement(String adPlace) {
        this.adPlace = adPlace;
    }

    public BigAdPlacement(String adPlace, int viewPagerPosition) {
        this.adPlace = adPlace;
        this.viewPagerPosition = viewPagerPosition;
    }

    @Override
    public int getViewType() {
        return 200;
    }

    @Override
    public View getAdView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.view_card_big_ad, parent, false);
    }

    @Override
    public void bindAdView(BaseFeedAdapter.AdPlaceholderViewHolder holder, int position) {
        // This setup runs only for BigAdViewContainer; other AdContainer views skip it but are
        // still loaded below.
        if (holder.adView instanceof BigAdViewContainer) {
            ((BigAdViewContainer) holder.adView).resetState();

            ((BigAdViewContainer) holder.adView).setAdPlace(adPlace);

            try {
                ColorDrawable color;
                // A null or empty defaultBgColor picks a random palette entry, e.g. with 8 colors
                // nextInt(8) yields an index from 0 to 7; otherwise the given color string is
                // parsed.
                if (TextUtils.isEmpty(defaultBgColor)) {
                    int index = new Random().nextInt(ColorPalette.colors.length);
                    color = new ColorDrawable(Color.parseColor(ColorPalette.colors[index]));
                } else {
                    color = new ColorDrawable(Color.parseColor(defaultBgColor));
                }
                ((BigAdViewContainer) holder.adView).getAdCover().setBackground(color);
            } catch (Throwable ignored) {
                // Color.parseColor throws on an unparseable string; the catch prints the trace and
                // leaves the background as it was, so the ad load below still happens.
                ignored.printStackTrace();
            }
        }
        if (!(holder.adView instanceof AdContainer)) {
            throw new IllegalArgumentException("ad view must implement DcAdAdapterView");
        }
        AdLoader.getInstance().loadIntoContainer((AdContainer) holder.adView, adPlace);
    }

}
