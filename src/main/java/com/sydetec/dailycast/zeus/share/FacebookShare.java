/*
 * Shares a content model as a link, either through the Facebook share dialog or through Messenger,
 * depending on the flag given at construction. For a LifelyUs model, title and description come
 * from its per-channel fields; other models get them from ShareHelper. The URL comes from
 * ShareHelper and gains a utm_medium value naming the channel. share() checks the network,
 * collects the image, builds a ShareLinkContent, and opens the matching dialog, or shows a toast
 * when that dialog cannot show link content.
 */
package com.sydetec.dailycast.zeus.share;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.TintContextWrapper;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.LifelyUs;
import com.sydetec.dailycast.zeus.utils.ToastUtils;
import com.sydetec.dailycast.zeus.utils.NetworkUtils;

public class FacebookShare extends ShareContent {
    private final IModel model;
    /**
     * This flag chooses the per-channel text, the utm_medium value and which dialog share opens.
     */
    private boolean messenger;

    public FacebookShare(IModel model, boolean messenger) {
        this.model = model;
        this.messenger = messenger;
    }

    @Override
    protected String getTitle() {
        if (model instanceof LifelyUs) {
            // The local variable shadows the field, but only inside this branch, where the cast is
            // known to succeed.
            LifelyUs model = (LifelyUs) this.model;
            return messenger ? model.messengerTitle : model.fbTitle;
        }
        return ShareHelper.getTitle(model);
    }

    @Override
    protected String getUrl() {
        String url = ShareHelper.getShareUrl(model);
        if (!url.contains("utm_medium")) {
            Uri uri = Uri.parse(url);
            url = uri.buildUpon()
                    .appendQueryParameter("utm_medium", messenger ? "in_app_messenger" : "in_app_fb")
                    .build().toString();
        }
        return url;
    }

    @Override
    protected String getDescription() {
        if (model instanceof LifelyUs) {
            LifelyUs model = (LifelyUs) this.model;
            return messenger ? model.messengerDescription : model.fbDescription;
        }
        return ShareHelper.getDescription(model);
    }

    public void share(Context context) {
        Context baseContext;
        // AppCompat widgets can hand out a TintContextWrapper around the activity; unwrapping it
        // recovers the Activity that the casts below depend on.
        if (context instanceof TintContextWrapper) {
            baseContext = ((TintContextWrapper) context).getBaseContext();
        } else {
            baseContext = context;
        }

        // Without a network, only a toast is shown and no dialog opens.
        if (!NetworkUtils.isNetworkAvailable(baseContext)) {
            ToastUtils.show(R.string.toast_no_network);
            return;
        }

        String imageUrl = "";
        // ShareHelper.getImageUrl dereferences nested image objects, which throws when one is
        // absent; catching that leaves imageUrl empty so the link is shared without an image.
        try {
            imageUrl = ShareHelper.getImageUrl(model);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        Uri uri = Uri.parse(getUrl());
        // TextUtils.isEmpty treats both null and "" as empty, so either one sends a null image URI
        // rather than an unparseable one.
        ShareLinkContent shareContent = new ShareLinkContent.Builder()
                .setImageUrl(TextUtils.isEmpty(imageUrl) ? null : Uri.parse(imageUrl))
                .setContentTitle(getTitle())
                .setContentDescription(getDescription())
                .setContentUrl(uri)
                .build();
        // Both branches cast to Activity, so share requires a context that is, or wraps, an
        // Activity.
        if (messenger) {
            showMessengerDialog((Activity) baseContext, shareContent);
        } else {
            showFacebookDialog((Activity) baseContext, shareContent);
        }
    }

    private void showFacebookDialog(Activity activity, ShareLinkContent shareContent) {
        // When the SDK reports that link content cannot be shown, a toast replaces the dialog.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareDialog dialog = new ShareDialog(activity);
            dialog.show(shareContent);
        } else {
            Toast.makeText(activity, R.string.toast_no_facebook, Toast.LENGTH_SHORT).show();
        }
    }

    private void showMessengerDialog(Activity activity, ShareLinkContent shareContent) {
        if (MessageDialog.canShow(ShareLinkContent.class)) {
            MessageDialog dialog = new MessageDialog(activity);
            dialog.show(shareContent);
        } else {
            Toast.makeText(activity, R.string.toast_no_messenger, Toast.LENGTH_SHORT).show();
        }
    }
}
