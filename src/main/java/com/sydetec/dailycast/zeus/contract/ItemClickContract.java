/*
 * Declares a bound-item callback that BaseView and PlaybackView inherit through ItemDisplayView,
 * and a click listener for a video item with its view and position.
 */
package com.sydetec.dailycast.zeus.contract;

import android.view.View;

import com.sydetec.dailycast.zeus.mvp.ActivityListContract;
import com.sydetec.dailycast.zeus.model.Video;

public interface ItemClickContract {

    interface ItemDisplayView extends ActivityListContract {
        void onItemBound(View view, Video item, int position, boolean isScrolling);
    }

    interface ItemClickListener {
        void onItemClick(Video video, View view, int position);
    }
}
