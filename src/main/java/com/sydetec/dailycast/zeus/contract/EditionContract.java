/*
 * Describes an edition screen whose presenter is generic in its view type, so other contracts,
 * such as the news presenter, can reuse it with a view they choose. The presenter holds the
 * Edition and NoVideo, shows edition items and Taboola ads, reports refresh and next-item state,
 * finds the holder for a video and plays it. The view receives result and cancel callbacks.
 */
package com.sydetec.dailycast.zeus.contract;

import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter.PresenterViewHolder;
import com.sydetec.dailycast.zeus.view.ContextMvpView;
import com.sydetec.dailycast.zeus.model.Edition;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.NoVideo;
import com.sydetec.dailycast.zeus.model.TaboolaAd;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.player.PlayerClient;

import java.util.List;

public interface EditionContract<T> {

    interface EditionPresenter<T> extends ContextMvpView<T> {
        int onViewReady();
        long getPlayDuration(PlayerClient.CloseReason closeReason);
        void showTaboolaAd(TaboolaAd ad);
        void showEditionItems(List<IModel> items);
        boolean isRefreshing();
        boolean hasNext();
        void refreshEdition();
        Edition getEdition();
        NoVideo getNoVideo();
        String getEditionTitle();
        void setEdition(Edition edition);
        void setNoVideo(NoVideo noVideo);
        PresenterViewHolder findVideoHolder(Video video);
        void playVideo(Video video);
    }

    interface EditionView extends BaseContract.BaseView {
        /**
         * All three result values arrive as strings, position included.
         */
        void onResult(String indexId, String playlistId, String position);
        void onCancel();
    }
}
