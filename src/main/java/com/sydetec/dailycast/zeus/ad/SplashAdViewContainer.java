/*
 * A FrameLayout that shows one ad inside its ad_layout child. That ad is either a native ad
 * registered for interaction through DcNativeAd, or a house Ad whose click opens its market link
 * or action URL. Child views are looked up after inflation, and each bind first clears them
 * through resetViews before filling title, action text and cover. Detaching from the window clears
 * the cover image and destroys the held native ad.
 */
package com.sydetec.dailycast.zeus.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.ad.DcNativeAd;
import com.sydetec.dailycast.zeus.ad.adapter.AdContainer;
import com.sydetec.dailycast.zeus.image.ImageLoader;
import com.sydetec.dailycast.zeus.model.Ad;
import com.sydetec.dailycast.zeus.utils.LinkOpener;

/**
 * a splash ad container
 *
 */
public class SplashAdViewContainer extends FrameLayout implements AdContainer {
    private View adLayout;
    private ImageView coverView;
    private TextView titleView;
    private View actionView;
    private TextView actionTextView;
    private DcNativeAd nativeAd;
    private boolean adShown;
    private String adPlace;

    public SplashAdViewContainer(Context context) {
        super(context);
    }

    public SplashAdViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashAdViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        adLayout = findViewById(R.id.ad_layout);
        coverView = (ImageView) findViewById(R.id.ad_cover);
        titleView = (TextView) findViewById(R.id.ad_title);
        actionView = findViewById(R.id.ad_action);
        actionTextView = (TextView) findViewById(R.id.ad_action_text);
    }

    @Override
    public void bindNativeAd(DcNativeAd ad) {
        // A null ad is ignored and the previously shown content stays.
        if (ad != null) {
            resetViews();
            adShown = true;
            nativeAd = ad;
            // resetViews disabled the layout, so it is re-enabled only once there is an ad to
            // show.
            adLayout.setEnabled(true);

            // Drops any earlier view registration of this ad before adLayout is registered below.
            ad.unregisterView();
            if (titleView != null) {
                titleView.setText(ad.getAdTitle());
            }
            if (actionTextView != null) {
                actionTextView.setText(ad.getAdCallToAction());
            }
            ImageLoader.displayUrl(coverView, ad.getAdCoverImageUrl(), false);
            ad.registerViewForInteraction(adLayout);
        }
    }

    @Override
    public Context getOutContext() {
        return getContext();
    }

    @Override
    public void setAdPlace(String adPlace) {
        this.adPlace = adPlace;
    }

    @Override
    public void bindAd(final Ad ad) {
        if (ad != null) {
            resetViews();
            adShown = true;
            adLayout.setEnabled(true);

            if (titleView != null) {
                titleView.setText(ad.title);
            }
            if (actionTextView != null) {
                actionTextView.setText(ad.actionText);
            }
            ImageLoader.displayImage(coverView, ad.cover, false);
            // House Ads get a plain click listener; a non-empty marketUrl is opened in preference
            // to actionUrl.
            adLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(ad.marketUrl)) {
                        LinkOpener.openUrl(v.getContext(), ad.actionUrl);
                    } else {
                        LinkOpener.openMarketUrl(v.getContext(), ad.marketUrl);
                    }
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ImageLoader.getInstance().clear(coverView);
        release();
    }

    /**
     * Clears the views and destroys the native ad, nulling it so a second call does not destroy it
     * again.
     */
    @Override
    public void release() {
        resetViews();
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    private void resetViews() {
        adShown = false;
        if (titleView != null) {
            titleView.setText("");
        }
        if (adLayout != null) {
            adLayout.setEnabled(false);
        }
        if (actionTextView != null) {
            actionTextView.setText("");
        }
        if (coverView != null) {
            coverView.setImageDrawable(null);
        }
    }
}
