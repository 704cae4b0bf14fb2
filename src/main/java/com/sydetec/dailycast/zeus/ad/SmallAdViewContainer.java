/*
 * Small icon-and-title ad row with a remove-ad button that offers a purchase. Native ads and
 * in-house Ads fill the same title, action and icon views; reset blanks the text, gives the icon a
 * random color and disables the card. The remove button opens a dialog whose confirm button
 * dismisses it and opens the purchase page, while cancel only dismisses. At most one native ad is
 * held, destroyed when a different one is bound or in release, which also runs on detach.
 */
package com.sydetec.dailycast.zeus.ad;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.IntentLauncher;
import com.sydetec.ad.DcNativeAd;
import com.sydetec.dailycast.zeus.ad.adapter.AdContainer;
import com.sydetec.dailycast.zeus.image.ImageLoader;
import com.sydetec.dailycast.zeus.model.Ad;
import com.sydetec.dailycast.zeus.utils.ColorPalette;
import com.sydetec.dailycast.zeus.utils.LinkOpener;
import com.sydetec.dailycast.zeus.widget.DailyCastDialog;

public class SmallAdViewContainer extends LinearLayout implements AdContainer {

    /**
     * Native ad currently bound; replaced by bindNativeAd and destroyed on release.
     */
    private DcNativeAd nativeAd;

    private ViewGroup cardContainer;
    private ImageView iconView;
    private TextView titleView;
    private TextView actionView;
    private ImageView removeAdButton;

    private boolean hasAd;

    public SmallAdViewContainer(Context context) {
        super(context);
    }

    public SmallAdViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are looked up once and used later without null checks, so the layout must contain
        // ad_card, icon_view, ad_title, ad_action and remove_ad.
        cardContainer = (ViewGroup) findViewById(R.id.ad_card);
        iconView = (ImageView) findViewById(R.id.icon_view);
        titleView = (TextView) findViewById(R.id.ad_title);
        actionView = (TextView) findViewById(R.id.ad_action);
        removeAdButton = (ImageView) findViewById(R.id.remove_ad);

        // Until an icon image loads, the icon slot shows a solid color from
        // ColorPalette.randomColor.
        iconView.setImageDrawable(new ColorDrawable(ColorPalette.randomColor()));
        removeAdButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap; it is shown whether or not an ad is bound.
                final DailyCastDialog dialog = new DailyCastDialog(v.getContext());
                dialog.setMessage(R.string.purchase_message)
                        .setNegativeText(R.string.purchase_cancel).setPositiveText(R.string.purchase_confirm)
                        .setPositiveListener(new OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                dialog.dismiss();
                                // Dismisses before launching so the dialog does not remain over
                                // the purchase page; "action_purchase" is passed through to
                                // IntentLauncher.
                                IntentLauncher.openPurchasePage(v.getContext(), "action_purchase");
                            }
                        }).setNegativeListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void bindNativeAd(DcNativeAd nativeAd) {
        if (nativeAd == null) {
            return;
        }

        // Only a different instance is unregistered and destroyed; rebinding the same ad object
        // keeps it alive.
        if (this.nativeAd != null && this.nativeAd != nativeAd) {
            this.nativeAd.unregisterView();
            this.nativeAd.destroy();
        }
        this.nativeAd = nativeAd;
        hasAd = true;

        // Runs after the new ad is stored; it blanks the previous text and icon before the new
        // values are set.
        reset();

        // Clears any earlier view registration of this ad before the card is registered at the
        // end.
        nativeAd.unregisterView();

        titleView.setText(nativeAd.getAdTitle());
        actionView.setText(nativeAd.getAdCallToAction());

        // Only the icon URL is used here; a null icon URL is passed to ImageLoader as is, with no
        // cover fallback.
        ImageLoader.displayUrl(iconView, nativeAd.getAdIconUrl(), false);
        cardContainer.setEnabled(true);
        // The card is registered with the native ad for interaction, so no click listener is set
        // here, unlike bindAd.
        nativeAd.registerViewForInteraction(cardContainer);
    }

    /**
     * Fills the row from an in-house Ad without calling reset first, so a previous native ad stays
     * held until release or a new native bind.
     */
    @Override
    public void bindAd(final Ad ad) {
        if (ad == null) {
            return;
        }

        hasAd = true;

        titleView.setText(ad.title);
        actionView.setText(ad.actionText);

        ImageLoader.displayImage(iconView, ad.icon, false);
        this.cardContainer.setEnabled(true);
        // Opens the market link when marketUrl is set, else the action URL; e.g. an empty
        // marketUrl with actionUrl set goes to openUrl.
        this.cardContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(ad.marketUrl)) {
                    LinkOpener.openUrl(v.getContext(), ad.actionUrl);
                } else {
                    LinkOpener.openMarket(v.getContext(), ad.marketUrl);
                }
            }
        });
    }

    /**
     * Unlike the other containers, the action label's visibility is left unchanged here; only its
     * text is cleared. nativeAd and any click listener remain.
     */
    public void reset() {
        hasAd = false;
        titleView.setText("");
        actionView.setText("");
        iconView.setImageDrawable(new ColorDrawable(ColorPalette.randomColor()));
        cardContainer.setEnabled(false);
    }

    /**
     * Detaching destroys the native ad through release, so a reattached row stays blank until
     * bound again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    @Override
    public Context getOutContext() {
        return getContext();
    }

    private String adPlace;

    @Override
    public void setAdPlace(String adPlace) {
        this.adPlace = adPlace;
    }

    /**
     * With nativeAd null only the views are reset, so repeated calls are harmless.
     */
    @Override
    public void release() {
        reset();
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
