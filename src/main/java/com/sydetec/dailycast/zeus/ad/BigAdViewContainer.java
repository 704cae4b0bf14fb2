/*
 * Large ad card showing either an in-house Ad with a cover image or a mediated native ad, which
 * may play in a media view instead. Both bind paths call resetState before filling views; it stops
 * any pulse, clears title and image, shows the cover, hides the media view and action area and
 * disables the card. playAction starts a pulse on the action area and stopPulse cancels it and
 * restores scale and alpha. At most one native ad is held, destroyed when a different one is bound
 * or on release, which runs on detach.
 */
package com.sydetec.dailycast.zeus.ad;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.ad.DcAdMediaView;
import com.sydetec.ad.DcNativeAd;
import com.sydetec.dailycast.zeus.ad.adapter.AdContainer;
import com.sydetec.dailycast.zeus.activity.PopularAppsActivity;
import com.sydetec.dailycast.zeus.image.ImageLoader;
import com.sydetec.dailycast.zeus.model.Ad;
import com.sydetec.dailycast.zeus.utils.LinkOpener;

public class BigAdViewContainer extends FrameLayout implements AdContainer {

    /**
     * Native ad currently bound; this view destroys it when replaced by a different ad or on
     * release.
     */
    private DcNativeAd nativeAd;

    private ViewGroup cardContainer;
    private ImageView adCover;
    private TextView titleView;
    private TextView actionView;
    /**
     * Receives the same action text as actionView but its visibility is never changed by this
     * class.
     */
    private TextView fakeActionView;
    private FrameLayout actionLayout;
    private DcAdMediaView mediaView;

    private boolean hasAd;
    private View popAppView;

    public BigAdViewContainer(Context context) {
        super(context);
    }

    public BigAdViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Title, action, fake action and action layout are null-checked later, but ad_card,
        // ad_cover, ad_media_view and pop_app are used unchecked, so the layout must provide them.
        cardContainer = (ViewGroup) findViewById(R.id.ad_card);
        adCover = (ImageView) findViewById(R.id.ad_cover);
        titleView = (TextView) findViewById(R.id.ad_title);
        actionView = (TextView) findViewById(R.id.ad_action);
        fakeActionView = (TextView) findViewById(R.id.fake_ad_action);
        actionLayout = (FrameLayout) findViewById(R.id.action_layout);
        mediaView = (DcAdMediaView) findViewById(R.id.ad_media_view);
        popAppView = findViewById(R.id.pop_app);

        // Opens PopularAppsActivity regardless of whether an ad is bound.
        popAppView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopularAppsActivity.start(getContext());
            }
        });
    }

    /**
     * resetState sets the cover drawable to null, so a background set through this getter is what
     * shows until the cover image loads.
     */
    public ImageView getAdCover() {
        return adCover;
    }

    @Override
    public void bindAd(final Ad ad) {
        if (ad == null) {
            return;
        }

        // Clears any previous native presentation, including a visible media view, before the
        // in-house fields are applied.
        resetState();

        adCover.setVisibility(View.VISIBLE);
        mediaView.setVisibility(View.GONE);

        if (titleView != null) {
            titleView.setText(ad.title);
        }

        if (actionView != null) {
            actionView.setText(ad.actionText);
            actionView.setVisibility(View.VISIBLE);
        }

        if (fakeActionView != null) {
            fakeActionView.setText(ad.actionText);
        }
        if (actionLayout != null) {
            actionLayout.setVisibility(View.VISIBLE);
        }

        ImageLoader.displayImage(adCover, ad.cover, false);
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

        // Runs after the new ad is stored; it touches no nativeAd state and stops any pulse left
        // from the previous ad.
        resetState();

        // Clears any earlier view registration of this ad before the card is registered at the
        // end.
        nativeAd.unregisterView();

        // ad type 2 plays its media in the media view instead of the cover image
        if (nativeAd.getAdType() == 2) {
            adCover.setVisibility(View.GONE);
            mediaView.setVisibility(View.VISIBLE);
            mediaView.setAutoPlay(true);
            mediaView.setNativeAd(nativeAd);
        } else {
            adCover.setVisibility(View.VISIBLE);
            mediaView.setVisibility(View.GONE);
        }

        if (titleView != null) {
            titleView.setText(nativeAd.getAdTitle());
        }

        if (actionView != null) {
            actionView.setText(nativeAd.getAdCallToAction());
            actionView.setVisibility(View.VISIBLE);
            // An empty call-to-action falls back to ad_default_action_text, while fakeActionView
            // still gets the raw, possibly empty text.
            if (TextUtils.isEmpty(nativeAd.getAdCallToAction())) {
                actionView.setText(R.string.ad_default_action_text);
            }
        }

        if (fakeActionView != null) {
            fakeActionView.setText(nativeAd.getAdCallToAction());
        }

        if (actionLayout != null) {
            actionLayout.setVisibility(View.VISIBLE);
        }

        // The cover URL is loaded even when the cover view is GONE for a media-view ad.
        ImageLoader.displayUrl(adCover, nativeAd.getAdCoverImageUrl(), false);
        cardContainer.setEnabled(true);
        // The whole card is registered with the native ad, so no click listener is set here,
        // unlike bindAd.
        nativeAd.registerViewForInteraction(cardContainer);
    }
    
    /**
     * pulseAnimator is cleared only in stopPulse, so once a pulse has started, further calls do
     * nothing until stopPulse or resetState runs.
     */
    public void playAction() {
        startPulse(actionLayout);
    }

    private ValueAnimator pulseAnimator;
    /**
     * Cancels the animator and returns the action layout to alpha 1 and scale 1, so a pulse cut
     * short leaves no scaled or faded state; with actionLayout null nothing changes.
     */
    public void stopPulse() {
        if (actionLayout != null) {
            if (pulseAnimator != null) {
                pulseAnimator.cancel();
            }
            pulseAnimator = null;
            actionLayout.clearAnimation();
            actionLayout.setAlpha(1f);
            actionLayout.setScaleX(1f);
            actionLayout.setScaleY(1f);
        }
    }

    // Pulses the target: scales up to 1.2 and fades to 0.8 alpha and back, repeated four times.
    private void startPulse(final View target) {
        if (pulseAnimator != null || target == null) {
            return;
        }
        // Values run 1 to 0 to 1 over each 1200 ms run; repeat count 4 gives five runs, about 6
        // seconds in total.
        pulseAnimator = ValueAnimator.ofFloat(1f, 0f, 1f);
        pulseAnimator.setTarget(target);
        pulseAnimator.setRepeatCount(4);
        pulseAnimator.setDuration(1200L).start();
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // For value v, scale is 1 + 0.2(1 - v) and alpha 0.8 + 0.2(1 - v): v = 1 gives
                // scale 1.0 and alpha 0.8, v = 0.5 gives 1.1 and 0.9, v = 0 gives 1.2 and 1.0.
                float scale = (1f - value) * 0.2f + 1f;
                target.setScaleX(scale);
                target.setScaleY(scale);
                target.setAlpha((1f - value) * 0.2f + 0.8f);
            }
        });
    }
    
    /**
     * False after resetState until a bind sets a non-empty title.
     */
    public boolean hasTitle() {
        return !TextUtils.isEmpty(titleView.getText());
    }

    /**
     * Called by both bind paths, by BigAdPlacement before loading, and by release; the action
     * views become INVISIBLE so they keep their layout space.
     */
    public void resetState() {
        hasAd = false;

        stopPulse();

        if (titleView != null) {
            titleView.setText("");
        }

        cardContainer.setEnabled(false);
        mediaView.setVisibility(View.GONE);
        adCover.setVisibility(View.VISIBLE);
        adCover.setImageDrawable(null);

        if (actionView != null) {
            actionView.setVisibility(View.INVISIBLE);
        }

        if (actionLayout != null) {
            actionLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Detaching destroys the native ad through release, so a reattached card stays empty until
     * bound again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
        stopPulse();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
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
        resetState();
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
