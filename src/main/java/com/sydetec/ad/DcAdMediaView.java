/*
 * Frame that hosts a Facebook MediaView when a DcNativeAd's underlying ad is a Facebook NativeAd,
 * and empties itself for anything else. The autoplay flag is kept in a field so it outlives the
 * inner view being removed and created again. setAutoPlay may therefore be called before or after
 * setNativeAd, and each later setNativeAd applies it again.
 */
package com.sydetec.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

/**
 * 广告媒体视图:Facebook 广告(type 2)的视频/图片在其 MediaView 中播放;其他平台的广告不显示内容。
 */
public class DcAdMediaView extends FrameLayout {
    private MediaView mediaView;
    private boolean autoPlay;

    public DcAdMediaView(Context context) {
        super(context);
    }

    public DcAdMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DcAdMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (mediaView != null) {
            mediaView.setAutoplay(autoPlay);
        }
    }

    public void setNativeAd(DcNativeAd nativeAd) {
        Object origin = nativeAd != null ? nativeAd.getOriginAd() : null;
        if (!(origin instanceof NativeAd)) {
            // A null ad, an ad not yet loaded, or a non-Facebook ad all clear the frame and drop
            // the inner view, so the next Facebook ad gets a freshly created MediaView.
            removeAllViews();
            mediaView = null;
            return;
        }
        if (mediaView == null) {
            // Created only when a Facebook ad is shown, so layouts holding this view need no SDK.
            mediaView = new MediaView(getContext());
            addView(mediaView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mediaView.setAutoplay(autoPlay);
        mediaView.setNativeAd((NativeAd) origin);
    }
}
