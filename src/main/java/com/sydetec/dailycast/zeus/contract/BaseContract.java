/*
 * Declares the two base view contracts that the screen contracts build on. PageView is a
 * page-level host: it shows item lists, snackbars, dialogs and errors, reports loading, refresh
 * and attachment state, and supplies its host activity and context. BaseView adds item, video and
 * user click callbacks, loading and reload hooks to ItemDisplayView, so every view extending it
 * also inherits the bound-item callback from ItemClickContract.
 */
package com.sydetec.dailycast.zeus.contract;

import android.content.Context;
import android.view.View;

import com.sydetec.dailycast.zeus.activity.BaseActivity;
import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter.PresenterViewHolder;
import com.sydetec.dailycast.zeus.callback.ScreenNameProvider;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.player.PlayerClient;

import java.util.List;

public interface BaseContract {

    /**
     * Implementers must also supply a screen name and handle video item clicks, both required by
     * the two extended interfaces.
     */
    interface PageView extends ScreenNameProvider, ItemClickContract.ItemClickListener {
        void refreshView();
        BaseActivity getPageHost();
        long getPlayDuration(PlayerClient.CloseReason closeReason);
        /**
         * addData and append are separate flags, and the signature does not fix how they combine.
         */
        void showItems(List<IModel> items, boolean addData, boolean append);
        void showSnackbar(String title, String action, int duration, View.OnClickListener onClickListener);
        void showDialog(String title, boolean cancelable);
        void hideEmptyView();
        boolean hasItems();
        boolean isRefreshing();
        void showError(String message);
        PresenterViewHolder createVideoRequest(Video video);
        Context getContext();
        void setLoading(boolean loading);
        void setRefreshingFlag(boolean refreshing);
        boolean isAddedToActivity();
    }

    interface BaseView extends ItemClickContract.ItemDisplayView {
        void onViewReady();
        /**
         * The varargs in this and the other click callbacks let callers pass extra context; a call
         * that passes none gives an empty array, not null.
         */
        void onItemSelected(IModel model, Object... args);
        void onItemPosition(IModel model, int position);
        void onVideoClick(Video video, Object... args);
        void onItemClick(View view, IModel item, Object... args);
        void onUserClick(View view, User user, Object... args);
        void loadData(boolean refresh);
        void onVideoLongClick(Video video, Object... args);
        void onItemLongClick(View view, IModel item, Object... args);
        void onUserLongClick(View view, User user, Object... args);
        void onItemDoubleClick(View view, IModel item, Object... args);
        void reload();
        boolean isLoading();
        BaseActivity getHostActivity();
    }
}
