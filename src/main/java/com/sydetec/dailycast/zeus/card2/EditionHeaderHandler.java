package com.sydetec.dailycast.zeus.card2;

import android.text.TextUtils;
import android.view.View;

import com.sydetec.dailycast.zeus.activity.WebActivity;

/**
 * Opens the page of a recommendation card in the in-app browser.
 */
public class EditionHeaderHandler {

    public void onContentClick(View view, TaboolaAdPresenter content) {
        if (content == null || content.getAd() == null || TextUtils.isEmpty(content.getAd().url)) {
            return;
        }
        WebActivity.startWithUrl(view.getContext(), content.getAd().url, content.getTitle(), false, true);
    }
}
