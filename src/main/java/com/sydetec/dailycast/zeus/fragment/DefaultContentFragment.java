/*
 * Gives DetailContract.DetailView a do-nothing implementation on top of PlaySupportFragment, so
 * subclasses override only what they need. Most callbacks are empty or return fixed values, and
 * the few with behavior read player state from the base class.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.view.View;

import com.sydetec.dailycast.zeus.activity.BaseActivity;
import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter;
import com.sydetec.dailycast.zeus.contract.DetailContract;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.player.PlayerClient;

import java.util.List;

/**
 * Desc: 空内容视图
 */

public abstract class DefaultContentFragment extends PlaySupportFragment implements DetailContract.DetailView {

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void showItems(List<IModel> items, boolean isReplacable, boolean isFinal) {

    }

    @Override
    public void showDialog(String title, boolean isFloating) {

    }

    @Override
    public void showSnackbar(String message, String buttonText, int color, View.OnClickListener listener) {
    }

    @Override
    public void showError(String text) {
    }

    @Override
    public BaseActivity getPageHost() {
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        return (BaseActivity) getActivity();
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void setRefreshingFlag(boolean refreshing) {
    }

    @Override
    public boolean isRefreshing() {
        // Reports refreshing only while the player is showing and its end screen is not shown.
        return isPlayerShowing() && !isPlayEndShown();
    }

    @Override
    public long getPlayDuration(PlayerClient.CloseReason reason) {
        // The position is read before closePlayer, so it reflects the playback that is being
        // closed. -1 means no player was showing and nothing was closed.
        if (isPlayerShowing()) {
            long progress = getPlayPosition();
            closePlayer(reason);
            return progress;
        }
        return -1;
    }

    @Override
    public BaseFeedAdapter.PresenterViewHolder createVideoRequest(Video video) {
        return null;
    }

    @Override
    public void hideEmptyView() {

    }

    @Override
    public boolean hasItems() {
        // Fixed at false whatever the fragment holds, as is isAddedToActivity below.
        return false;
    }

    @Override
    public boolean isAddedToActivity() {
        return false;
    }
}
