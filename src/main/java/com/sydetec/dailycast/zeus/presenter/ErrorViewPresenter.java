/*
 * Adapts the play-error contract onto a PlayErrorListener by forwarding each call to one listener
 * method: retry goes to onPlayerReady and retry visibility to setPlaying, while refresh and onStop
 * do nothing.
 */
package com.sydetec.dailycast.zeus.presenter;

import com.google.common.base.Preconditions;
import com.sydetec.dailycast.zeus.contract.PlayErrorContract;
import com.sydetec.dailycast.zeus.player.exception.PlayError;

public class ErrorViewPresenter implements PlayErrorContract.PlayErrorView2 {

    PlayErrorContract.PlayErrorListener view;

    public ErrorViewPresenter(PlayErrorContract.PlayErrorListener mvpView) {
        // A null listener fails here with the given message, so the forwarding calls need no null
        // checks.
        this.view = Preconditions.checkNotNull(mvpView, "mvpView cannot be null!");
    }

    @Override
    public boolean handlePlayError(PlayError error) {
        return this.view.onPlayError(error);
    }

    @Override
    public void onRetry() {
        this.view.onPlayerReady();
    }

    @Override
    public void setRetryVisible(boolean visible) {
        this.view.setPlaying(visible);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onStop() {

    }
}
