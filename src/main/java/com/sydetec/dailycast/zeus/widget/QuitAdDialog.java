/*
 * Dialog that shows one native ad with an exit button. The constructor inflates the layout, looks
 * up the views and sizes the window; bindAd fills the views from a DcNativeAd;
 * setOnExitClickListener wires the exit action, which onTouchEvent also calls. The loading bar
 * stays visible until an ad is bound and, for cover ads, until the image loads.
 */
package com.sydetec.dailycast.zeus.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.ad.DcAdMediaView;
import com.sydetec.ad.DcNativeAd;
import com.sydetec.dailycast.zeus.image.ImageCallback;
import com.sydetec.dailycast.zeus.image.ImageLoader;
import com.sydetec.dailycast.zeus.image.view.DailyCastImageView;
import com.sydetec.dailycast.zeus.utils.SystemUtils;

public class QuitAdDialog extends Dialog {
    TextView titleView;
    TextView bodyView;
    TextView actionView;
    TextView exitView;

    DailyCastImageView coverView;
    private final DcAdMediaView mediaView;
    View adView;

    ProgressBar loadingBar;
    private View.OnClickListener clickListener;

    public QuitAdDialog(Context context) {
        super(context, R.style.quitAdDialog);
        setContentView(R.layout.dialog_quit_ad);
        coverView = (DailyCastImageView) findViewById(R.id.ad_cover);
        mediaView = (DcAdMediaView) findViewById(R.id.ad_media_view);
        loadingBar = (ProgressBar) findViewById(R.id.image_loading_dialog);
        titleView = (TextView) findViewById(R.id.ad_title);
        bodyView = (TextView) findViewById(R.id.ad_description);
        actionView = (TextView) findViewById(R.id.ad_action_text);
        exitView = (TextView) findViewById(R.id.exit);
        adView = findViewById(R.id.ad_view);
        // The width is written into the window attributes from the constructor;
        // calculateDialogWidth needs the context to be an Activity, since it casts it.
        getWindow().getAttributes().width = calculateDialogWidth(context);
    }

    public void bindAd(DcNativeAd nativeAd) {
        // A null ad changes nothing, so the loading bar stays up.
        if (nativeAd != null) {
            loadingBar.setVisibility(View.GONE);
            // unregisterView runs before any field is rebound; registerViewForInteraction at the
            // end then attaches the ad to adView.
            nativeAd.unregisterView();
            // Ad type 2 plays in the media view with autoplay; every other type shows the static
            // cover instead.
            if (nativeAd.getAdType() == 2) {
                coverView.setVisibility(View.GONE);
                mediaView.setVisibility(View.VISIBLE);
                mediaView.setAutoPlay(true);
                mediaView.setNativeAd(nativeAd);
            } else {
                coverView.setVisibility(View.VISIBLE);
                mediaView.setVisibility(View.GONE);
            }
            titleView.setText(nativeAd.getAdTitle());
            bodyView.setText(nativeAd.getAdBody());
            // An empty call-to-action falls back to LEARN MORE; otherwise the text is uppercased.
            actionView.setText(TextUtils.isEmpty(nativeAd.getAdCallToAction()) ? "LEARN MORE" : nativeAd.getAdCallToAction().toUpperCase());

            if (coverView.getVisibility() == View.VISIBLE) {
                loadingBar.setVisibility(View.VISIBLE);
                String imageUrl = nativeAd.getAdCoverImageUrl();
                // When there is no cover image URL, the icon URL is loaded instead.
                if (TextUtils.isEmpty(imageUrl)){
                    imageUrl=nativeAd.getAdIconUrl();
                }
                ImageLoader.loadWithCallback(getContext().getApplicationContext(), imageUrl,
                        new ImageCallback() {
                            @Override
                            public void onResourceReady(Bitmap resource) {
                                coverView.setImageBitmap(resource);
                                loadingBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadFailed(Throwable e) {
                            }
                        });
            }

            nativeAd.registerViewForInteraction(adView);
        }
    }

    /**
     * Returns this for chaining; the listener is also kept for onTouchEvent.
     */
    public QuitAdDialog setOnExitClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        exitView.setOnClickListener(clickListener);
        return this;
    }

    private int calculateDialogWidth(Context context) {
        WindowManager windowManager = ((Activity) context).getWindowManager();
        int width = SystemUtils.getScreenWidth(windowManager);
        int height = SystemUtils.getScreenHeight(windowManager);
        // Takes 90% of the shorter screen side, so rotation does not change it: a 1080 by 1920
        // screen gives 0.9 × 1080 = 972 px.
        return (int) (0.9f * (width > height ? height : width));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base Dialog returns true when it handles the touch, such as canceling on a touch
        // outside; then the exit listener runs with a null view, so it must not use its argument.
        boolean touchEvent = super.onTouchEvent(event);
        if (touchEvent && clickListener != null) {
            clickListener.onClick(null);
        }
        return touchEvent;
    }
}
