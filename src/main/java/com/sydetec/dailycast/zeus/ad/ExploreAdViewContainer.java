/*
 * Card-shaped ad view showing a cover image, title and action label from either a mediated native
 * ad or an in-house Ad. Both bind paths call reset first, which blanks the title, hides the action
 * label, gives the cover a random color and disables the card. At most one native ad is held; it
 * is destroyed only when a different ad is bound or release is called, since detaching from the
 * window does not release it.
 */
package com.sydetec.dailycast.zeus.ad;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.ad.DcNativeAd;
import com.sydetec.dailycast.zeus.ad.adapter.AdContainer;
import com.sydetec.dailycast.zeus.image.ImageLoader;
import com.sydetec.dailycast.zeus.model.Ad;
import com.sydetec.dailycast.zeus.utils.ColorPalette;
import com.sydetec.dailycast.zeus.utils.LinkOpener;

public class ExploreAdViewContainer extends CardView implements AdContainer {

    /**
     * Native ad currently bound; replaced by bindNativeAd and destroyed on release.
     */
    private DcNativeAd nativeAd;

    private ViewGroup cardContainer;

    private ImageView coverView;
    private TextView titleView;
    private TextView actionView;

    private boolean hasAd;

    public ExploreAdViewContainer(Context context) {
        super(context);
    }

    public ExploreAdViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExploreAdViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // ad_card and ad_cover are used later without null checks, so the layout must provide
        // them; title and action views are checked before each use.
        cardContainer = (ViewGroup) findViewById(R.id.ad_card);
        coverView = (ImageView) findViewById(R.id.ad_cover);
        titleView = (TextView) findViewById(R.id.ad_title);
        actionView = (TextView) findViewById(R.id.ad_action);

        // Until a cover image loads, the cover shows a solid color from ColorPalette.randomColor.
        coverView.setImageDrawable(new ColorDrawable(ColorPalette.randomColor()));
    }


    /**
     * Hides the action label but keeps its text, and shows the cover with a fresh random color; it
     * does not clear a click listener set by bindAd or touch nativeAd.
     */
    public void reset() {
        hasAd = false;

        if (titleView != null) {
            titleView.setText("");
        }

        cardContainer.setEnabled(false);
        coverView.setVisibility(View.VISIBLE);
        coverView.setImageDrawable(new ColorDrawable(ColorPalette.randomColor()));

        if (actionView != null) {
            actionView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only calls super, so the held native ad survives detach and reattach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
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

        // Runs after the new ad is stored; it touches no nativeAd state.
        reset();

        // Clears any earlier view registration of this ad before the card is registered at the
        // end.
        nativeAd.unregisterView();

        coverView.setVisibility(View.VISIBLE);

        if (titleView != null) {
            titleView.setText(nativeAd.getAdTitle());
        }

        if (actionView != null) {
            actionView.setText(nativeAd.getAdCallToAction());
            actionView.setVisibility(View.VISIBLE);
            // An empty call-to-action falls back to the ad_default_action_text string resource.
            if (TextUtils.isEmpty(nativeAd.getAdCallToAction())) {
                actionView.setText(R.string.ad_default_action_text);
            }
        }

        cardContainer.setEnabled(true);
        ImageLoader.displayUrl(coverView, nativeAd.getAdCoverImageUrl(), false);

        // The card is registered with the native ad for interaction, so no click listener is set
        // here, unlike bindAd.
        nativeAd.registerViewForInteraction(cardContainer);
    }

    @Override
    public void bindAd(final Ad ad) {
        if (ad == null) {
            return;
        }
        reset();

        coverView.setVisibility(View.VISIBLE);

        if (titleView != null) {
            titleView.setText(ad.title);
        }

        if (actionView != null) {
            actionView.setText(ad.actionText);
            actionView.setVisibility(View.VISIBLE);
        }

        ImageLoader.displayImage(coverView, ad.cover, false);
        cardContainer.setEnabled(true);

        // Opens the market link when marketUrl is set, else the action URL; e.g. an empty
        // marketUrl with actionUrl set goes to openUrl.
        cardContainer.setOnClickListener(new OnClickListener() {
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
}
