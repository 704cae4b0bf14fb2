package com.sydetec.dailycast.zeus.card2;

import android.databinding.BaseObservable;
import android.text.TextUtils;
import android.view.View;

import com.sydetec.dailycast.zeus.model.TaboolaAd;

/**
 * View model of a recommendation card under an edition: image, title, the branding label and a
 * badge for sponsored items.
 */
public class TaboolaAdPresenter extends BaseObservable implements CardLifecycle {
    private TaboolaAd ad;

    public TaboolaAdPresenter(TaboolaAd ad) {
        this.ad = ad;
    }

    public void setAd(TaboolaAd ad) {
        this.ad = ad;
        notifyChange();
    }

    public TaboolaAd getAd() {
        return ad;
    }

    public String getTitle() {
        return ad.name;
    }

    /**
     * The first thumbnail, or null when there is none.
     */
    public String getImageUrl() {
        return ad.thumbnail != null && ad.thumbnail.length > 0 ? ad.thumbnail[0].url : null;
    }

    public String getLabel() {
        return ad.branding;
    }

    public int getLabelVisibility() {
        return TextUtils.isEmpty(ad.branding) ? View.GONE : View.VISIBLE;
    }

    /**
     * Only paid recommendations carry the badge; organic ones are plain articles.
     */
    public int getBadgeVisibility() {
        return "sponsored".equalsIgnoreCase(ad.origin) ? View.VISIBLE : View.GONE;
    }

    @Override
    public void register() {

    }

    @Override
    public void unregister() {

    }
}
