/*
 * Compact icon-and-title ad card that shows either a mediated native ad (bindNativeAd) or an
 * in-house Ad record (bindAd). reset blanks the text, hides the action label, gives the icon a
 * random color and disables the card. At most one native ad is held: a different incoming ad
 * causes the old one to be destroyed, and release, which also runs on detach, destroys the current
 * one.
 */
package com.sydetec.dailycast.zeus.ad;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.ad.DcNativeAd;
import com.sydetec.dailycast.zeus.ad.adapter.AdContainer;
import com.sydetec.dailycast.zeus.image.ImageLoader;
import com.sydetec.dailycast.zeus.model.Ad;
import com.sydetec.dailycast.zeus.utils.ColorPalette;
import com.sydetec.dailycast.zeus.utils.LinkOpener;

public class BTestAdViewContainer extends FrameLayout implements AdContainer {

    private DcNativeAd nativeAd;

    private ViewGroup cardContainer;
    private ImageView iconView;
    private TextView titleView;
    private TextView actionView;

    private boolean hasAd;

    public BTestAdViewContainer(Context context) {
        super(context);
    }

    public BTestAdViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BTestAdViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Context getOutContext() {
        return getContext();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are looked up once and later used without null checks, so the layout must contain
        // ad_card, icon_view, ad_title and ad_action.
        cardContainer = (ViewGroup) findViewById(R.id.ad_card);
        iconView = (ImageView) findViewById(R.id.icon_view);
        titleView = (TextView) findViewById(R.id.ad_title);
        actionView = (TextView) findViewById(R.id.ad_action);

        iconView.setImageDrawable(new ColorDrawable(ColorPalette.randomColor()));
    }

    private String adPlace;

    @Override
    public void setAdPlace(String adPlace) {
        this.adPlace = adPlace;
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

        reset();

        // Clears any earlier view registration of this ad before the card is registered at the end
        // of the method.
        nativeAd.unregisterView();

        titleView.setText(nativeAd.getAdTitle());
        actionView.setText(nativeAd.getAdCallToAction());
        actionView.setVisibility(View.VISIBLE);

        // The icon URL is preferred; when it is null the cover image URL fills the icon slot
        // instead.
        ImageLoader.displayUrl(iconView, nativeAd.getAdIconUrl() != null ? nativeAd.getAdIconUrl() : nativeAd.getAdCoverImageUrl(),
                false);
        cardContainer.setEnabled(true);
        nativeAd.registerViewForInteraction(cardContainer);
    }

    /**
     * Fills the card from an in-house Ad without calling reset first; a tap opens marketUrl in the
     * store when set, otherwise actionUrl, e.g. an empty marketUrl goes to openUrl.
     */
    @Override
    public void bindAd(final Ad ad) {
        if (ad == null) {
            return;
        }

        hasAd = true;

        titleView.setText(ad.title);
        actionView.setText(ad.actionText);
        actionView.setVisibility(View.VISIBLE);

        ImageLoader.displayImage(iconView, ad.icon, false);
        this.cardContainer.setEnabled(true);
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
     * Detaching releases the card, so after reattachment it stays blank until bound again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * Empty state: blank text, action label INVISIBLE so it keeps its layout space, a new random
     * icon color, a disabled card; nativeAd is left untouched.
     */
    public void reset() {
        hasAd = false;
        titleView.setText("");
        actionView.setText("");
        actionView.setVisibility(View.INVISIBLE);
        iconView.setImageDrawable(new ColorDrawable(ColorPalette.randomColor()));
        cardContainer.setEnabled(false);
    }

    /**
     * Resets, then destroys the held native ad; with nativeAd null it only resets, so repeated
     * calls are harmless.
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
