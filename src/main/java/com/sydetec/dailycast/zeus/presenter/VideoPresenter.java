/*
 * Detail presenter whose list-loading hooks do nothing; it only forwards bound-item, retry and
 * dismiss events to its DetailView.
 */
package com.sydetec.dailycast.zeus.presenter;

import android.view.View;

import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.DetailContract;
import com.sydetec.dailycast.zeus.model.Video;

public class VideoPresenter extends BaseListPresenter
        implements DetailContract.DetailPresenter {

    private DetailContract.DetailView view;

    public VideoPresenter(DetailContract.DetailView view,
                          BaseContract.PageView host) {
        super(host);
        this.view = view;
    }

    @Override
    public void refresh() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void onViewReady() {

    }

    @Override
    public void loadData(final boolean scrollUp) {
    }

    @Override
    public void onItemBound(View v, final Video video, final int seekTo,
                            final boolean playNow) {
        // The playNow flag is passed straight to setCollapsed.
        view.setCollapsed(playNow);
    }

    public void onRetryClick() {
        // Only the progress indicator is shown; no load is started here.
        view.showProgress();
    }

    public void onDismissClick() {
        view.hideProgress();
    }
}
