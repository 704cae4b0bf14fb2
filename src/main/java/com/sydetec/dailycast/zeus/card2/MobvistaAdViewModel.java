/*
 * Adapts a MobvistaAd for data binding by reading each text and icon field straight from its
 * Mobvista Campaign, with getTitle, getImageUrl and getBadge as aliases of app name, icon URL and
 * app description. Every getter dereferences mobvistaAd.campaign without a check, so an ad with a
 * campaign has to be set before the layout binds.
 */
package com.sydetec.dailycast.zeus.card2;

import android.databinding.BaseObservable;

import com.mobvista.msdk.out.Campaign;
import com.sydetec.dailycast.zeus.model.MobvistaAd;

public class MobvistaAdViewModel extends BaseObservable implements CardLifecycle {
    private MobvistaAd mobvistaAd;

    public MobvistaAdViewModel(MobvistaAd mobvistaAd) {
        this.mobvistaAd = mobvistaAd;
    }

    @Override
    public void register() {

    }

    @Override
    public void unregister() {

    }

    public void setAd(MobvistaAd mobvistaAd) {
        this.mobvistaAd = mobvistaAd;
        // Notifying all properties refreshes the aliases as well as the direct getters.
        notifyChange();
    }

    public String getAppName() {
        return mobvistaAd.campaign.getAppName();
    }

    public String getAppDesc() {
        return mobvistaAd.campaign.getAppDesc();
    }

    public String getAdCall() {
        return mobvistaAd.campaign.getAdCall();
    }

    public String getIconUrl() {
        return mobvistaAd.campaign.getIconUrl();
    }

    public String getTitle() {
        return getAppName();
    }

    public String getImageUrl() {
        return getIconUrl();
    }

    /**
     * The label line under the title.
     */
    public String getBadge() {
        return getAppDesc();
    }

    public Campaign getCampaign() {
        return mobvistaAd.campaign;
    }
}
