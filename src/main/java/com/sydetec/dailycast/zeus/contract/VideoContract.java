/*
 * Pairs a related-videos view, told when a video is selected or removed, with a presenter that
 * loads and shows related IModel items, tracks loading and is given a Video through
 * setRelatedVideo.
 */
package com.sydetec.dailycast.zeus.contract;

import com.sydetec.dailycast.zeus.mvp.ActivityListContract;
import com.sydetec.dailycast.zeus.view.ContextMvpView;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.Video;

import java.util.List;

public interface VideoContract {

    interface RelatedVideoView extends ActivityListContract {
        void onVideoSelected(Video video);
        void onVideoRemoved(Video video);
    }

    interface RelatedVideoPresenter extends ContextMvpView<RelatedVideoView> {
        boolean isLoading();
        void showRelatedVideos(List<IModel> items);
        void loadRelatedVideos();
        void setLoadingIndicator(boolean start);
        void setRelatedVideo(Video model);
    }
}
