/*
 * Supplies the video dialog's ad view by inflating view_card_video_dialog_ad with the container's
 * context, unattached so the caller adds it.
 */
package com.sydetec.dailycast.zeus.ad;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lifelyus.android.R;

/**
 * ad placement for the video dialog
 *
 */
public class VideoDialogAdPlacement extends BigAdPlacement {

    public VideoDialogAdPlacement(String placement) {
        super(placement);
    }

    @Override
    public View getAdView(ViewGroup container) {
        return LayoutInflater.from(container.getContext()).inflate(
                R.layout.view_card_video_dialog_ad, container, false);
    }

}
