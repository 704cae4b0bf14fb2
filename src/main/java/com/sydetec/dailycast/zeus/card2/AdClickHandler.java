/*
 * Opens the target of a tapped ad card. A non-empty marketUrl goes to LinkOpener.openMarket; a
 * null or empty one sends actionUrl to LinkOpener.openUrl instead.
 */
package com.sydetec.dailycast.zeus.card2;

import android.text.TextUtils;
import android.view.View;

import com.sydetec.dailycast.zeus.model.Ad;
import com.sydetec.dailycast.zeus.utils.LinkOpener;

public class AdClickHandler {
    public void onAdClick(View view, AdViewModel item) {
        Ad ad = item.getAd();
        if (TextUtils.isEmpty(ad.marketUrl)) {
            LinkOpener.openUrl(view.getContext(), ad.actionUrl);
        } else {
            LinkOpener.openMarket(view.getContext(), ad.marketUrl);
        }
    }
}
