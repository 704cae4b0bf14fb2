/*
 * Exposes one Ad's fields to data-bound card views. Each getter reads the held ad directly, so all
 * of them throw if it is null.
 */
package com.sydetec.dailycast.zeus.card2;

import android.databinding.BaseObservable;

import com.sydetec.dailycast.zeus.model.Ad;
import com.sydetec.dailycast.zeus.model.Image;

public class AdViewModel extends BaseObservable implements CardLifecycle {

    private Ad ad;

    public AdViewModel(Ad ad) {
        this.ad = ad;
    }

    /**
     * Replaces the ad without any change notification, so bound views pick up the new values only
     * when they rebind.
     */
    public void setAd(Ad ad) {
        this.ad = ad;
    }

    public String getTitle() {
        return ad.title;
    }

    public String getDescription() {
        return ad.description;
    }

    public Image getIcon() {
        return ad.icon;
    }

    public String getActionText() {
        return ad.actionText;
    }

    public String getAction() {
        return getActionText();
    }

    public Image getCover() {
        return ad.cover;
    }

    public Ad getAd() {
        return ad;
    }

    @Override
    public void register() {

    }

    @Override
    public void unregister() {

    }
}
