/*
 * Shares a model to other apps through a share Intent built by ShareIntentFactory, using
 * ShareHelper's title and, as the text, the share URL tagged with utm_medium=in_app_others unless
 * it already has a utm_medium.
 */
package com.sydetec.dailycast.zeus.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sydetec.dailycast.zeus.model.IModel;

public class OtherAppShare extends ShareContent {
    private final IModel model;

    public OtherAppShare(IModel model) {
        this.model = model;
    }

    @Override
    protected String getTitle() {
        return ShareHelper.getTitle(model);
    }

    @Override
    protected String getUrl() {
        String url = ShareHelper.getShareUrl(model);
        if (!url.contains("utm_medium")) {
            Uri uri = Uri.parse(url);
            url = uri.buildUpon()
                    .appendQueryParameter("utm_medium", "in_app_others")
                    .build().toString();
        }
        return url;
    }

    @Override
    protected String getDescription() {
        // The description is the tagged link itself, so the text handed to other apps carries the
        // URL.
        return getUrl();
    }

    public void share(Context context) {
        Intent intent = ShareIntentFactory.createShareIntent(getTitle(), getDescription());
        context.startActivity(intent);
    }
}
