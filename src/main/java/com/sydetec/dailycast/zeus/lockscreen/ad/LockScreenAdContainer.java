/*
 * Binds one lock-screen ad card, either a third-party native ad or the app's own Ad model, into
 * views found after inflation. Binding is ignored unless the container is attached to a window, so
 * attach state gates both binders. Each binder first calls resetViews, which shows the progress
 * bar and clears content, then hides the bar and fills the views. release resets the views and
 * destroys the last bound native ad.
 */
package com.sydetec.dailycast.zeus.lockscreen.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.ad.DcAdMediaView;
import com.sydetec.ad.DcNativeAd;
import com.sydetec.dailycast.zeus.ad.adapter.AdContainer;
import com.sydetec.dailycast.zeus.image.ImageLoader;
import com.sydetec.dailycast.zeus.lockscreen.CardViewCompat;
import com.sydetec.dailycast.zeus.model.Ad;
import com.sydetec.dailycast.zeus.utils.LinkOpener;

public class LockScreenAdContainer extends CardViewCompat implements AdContainer {

    private DcAdMediaView mediaView;
    private ImageView coverImage;
    private TextView titleView;
    private TextView descView;
    private ProgressBar progressBar;

    private TextView actionButton;

    private View cardView;

    private boolean bound;

    private String adPlace;
    private DcNativeAd nativeAd;

    /**
     * Set and cleared by the window attach callbacks; while false, both bind methods return
     * without touching any view.
     */
    private boolean attached = false;

    public LockScreenAdContainer(Context context) {
        this(context, null);
    }

    public LockScreenAdContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockScreenAdContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The bind and reset methods rely on these lookups having run: the card, cover, media view and
     * progress bar are used without null checks, while title, description and action button may be
     * absent from the layout.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cardView = findViewById(R.id.ad_card);
        coverImage = (ImageView) findViewById(R.id.ad_cover);
        mediaView = (DcAdMediaView) findViewById(R.id.ad_media_view);
        titleView = (TextView) findViewById(R.id.ad_title);
        descView = (TextView) findViewById(R.id.ad_desc);
        actionButton = (TextView) findViewById(R.id.action_btn);
        progressBar = (ProgressBar) findViewById(R.id.progress);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void bindNativeAd(DcNativeAd ad) {
        if (ad == null || !attached)
            return;

        this.nativeAd = ad;
        bound = true;
        resetViews();
        // Drops any interaction registration left on the ad from an earlier bind before the card
        // is registered again at the end of this method.
        ad.unregisterView();
        progressBar.setVisibility(View.GONE);

        // ad type 2 is played in the media view
        if (ad.getAdType() == 2) {
            coverImage.setVisibility(View.GONE);
            mediaView.setVisibility(View.VISIBLE);
            mediaView.setAutoPlay(true);
            mediaView.setNativeAd(ad);
        } else {
            coverImage.setVisibility(View.VISIBLE);
            mediaView.setVisibility(View.GONE);
        }

        if (titleView != null) titleView.setText(ad.getAdTitle());
        if (descView != null) descView.setText(ad.getAdBody());
        if (actionButton != null) {
            actionButton.setText(ad.getAdCallToAction());
            actionButton.setVisibility(View.VISIBLE);
            // The text is set first and then replaced by the default string resource when the ad
            // gives no call to action, whether null or empty.
            if (TextUtils.isEmpty(ad.getAdCallToAction())) {
                actionButton.setText(R.string.ad_default_action_text);
            }
        }

        // The cover is loaded even for type 2 ads, where the cover view stays hidden behind the
        // media view.
        ImageLoader.displayUrl(coverImage, ad.getAdCoverImageUrl(), false);

        cardView.setEnabled(true);
        // Click handling on the card is handed to the native ad here, rather than to a local
        // listener as in bindAd.
        ad.registerViewForInteraction(cardView);
    }

    @Override
    public void bindAd(final Ad ad) {
        if (ad == null || !attached)
            return;

        resetViews();
        bound = true;
        progressBar.setVisibility(View.GONE);

        coverImage.setVisibility(View.VISIBLE);
        mediaView.setVisibility(View.GONE);

        if (titleView != null) titleView.setText(ad.title);
        if (descView != null) descView.setText(ad.description);
        if (actionButton != null) {
            actionButton.setText(ad.actionText);
            actionButton.setVisibility(View.VISIBLE);
        }

        ImageLoader.displayImage(coverImage, ad.cover, false);

        // Opens the store page when marketUrl is non-empty, otherwise the plain action URL; for
        // example, an ad with only actionUrl set opens that link.
        cardView.setOnClickListener(new View.OnClickListener() {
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
     * The action button is made INVISIBLE rather than GONE, so it keeps its space in the layout
     * while empty. The progress bar stays visible until a bind call hides it.
     */
    public void resetViews() {
        if (titleView != null) titleView.setText("");
        if (descView != null) descView.setText("");
        mediaView.setVisibility(GONE);
        coverImage.setVisibility(VISIBLE);
        coverImage.setImageDrawable(null);
        if (actionButton != null) actionButton.setVisibility(INVISIBLE);

        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public Context getOutContext() {
        return getContext();
    }

    @Override
    public void setAdPlace(String place) {
        this.adPlace = place;
    }

    @Override
    public void release() {
        resetViews();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

}
