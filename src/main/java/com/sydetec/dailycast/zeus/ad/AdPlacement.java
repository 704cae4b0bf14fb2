/*
 * Contract for a feed ad slot: subclasses supply a view type, inflate the ad view, and bind it in
 * a placeholder holder.
 */
package com.sydetec.dailycast.zeus.ad;

import android.view.View;
import android.view.ViewGroup;

import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter;
import com.sydetec.dailycast.zeus.model.IModel;

public abstract class AdPlacement extends IModel {

    public abstract int getViewType();

    public abstract View getAdView(ViewGroup parent);

    public abstract void bindAdView(BaseFeedAdapter.AdPlaceholderViewHolder holder, int position);
}
