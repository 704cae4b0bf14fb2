package com.sydetec.dailycast.zeus.ad.adapter;

import android.content.Context;

import com.sydetec.ad.DcNativeAd;
import com.sydetec.dailycast.zeus.ad.view.AdView;
import com.sydetec.dailycast.zeus.model.Ad;

/**
 * A view that shows one ad: AdLoader binds either a loaded native ad or, failing that, a house Ad
 * into it. As an AdView it is released when its feed holder is detached.
 */
public interface AdContainer extends AdView {
    void bindNativeAd(DcNativeAd nativeAd);

    void bindAd(Ad ad);

    /** The context the ad is loaded with. */
    Context getOutContext();

    void setAdPlace(String adPlace);

    /** Clears the views and destroys the native ad held, if any. */
    @Override
    void release();
}
