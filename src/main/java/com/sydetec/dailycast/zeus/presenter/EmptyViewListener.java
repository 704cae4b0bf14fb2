/*
 * Absorbs every EditionView callback, including clicks, lifecycle, loading and result events,
 * without forwarding or storing anything, so instances hold no state and any number can be created
 * freely.
 */
package com.sydetec.dailycast.zeus.presenter;

import android.view.View;

import com.sydetec.dailycast.zeus.activity.BaseActivity;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.contract.EditionContract;

/**
 * No-op EditionView for callers that need a listener but ignore events. It always reports not
 * loading and has no host activity, so callers must handle a null activity.
 */
public class EmptyViewListener implements EditionContract.EditionView {
    @Override
    public void onItemClick(View v, IModel model, Object... param) {

    }

    @Override
    public void onUserClick(View v, User user, Object... param) {

    }

    @Override
    public void onUserLongClick(View v, User user, Object... param) {

    }

    @Override
    public void onItemLongClick(View v, IModel model, Object... param) {

    }

    @Override
    public void onItemPosition(IModel model, int pos) {

    }

    /**
     * Becoming ready starts no load here, unlike SearchPresenter2, which begins its first search
     * from onViewReady.
     */
    @Override
    public void onViewReady() {

    }

    /**
     * isAbleToClose is ignored; no data is ever loaded, so reload and refresh below are equally
     * inert.
     */
    @Override
    public void loadData(boolean isAbleToClose) {

    }

    @Override
    public void reload() {

    }

    @Override
    public void onItemDoubleClick(View v, IModel model, Object... param) {

    }

    @Override
    public void onItemSelected(IModel model, Object... param) {

    }

    @Override
    public void onVideoClick(Video video, Object... param) {

    }

    @Override
    public void onVideoLongClick(Video video, Object... param) {

    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public BaseActivity getHostActivity() {
        return null;
    }

    /**
     * Edition results and cancellations are discarded, so nothing observes them through this
     * listener.
     */
    @Override
    public void onResult(String postId, String title, String revision) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Bound items, including newly bound ads, are ignored and no per-position state is kept.
     */
    @Override
    public void onItemBound(View itemView, Video model, int pos, boolean isNewAd) {

    }
}
