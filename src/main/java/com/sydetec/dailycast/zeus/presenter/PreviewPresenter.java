/*
 * Loads a single preview and shows it as a one-item list. The preview type and an id are read from
 * the bookmark view when an item is clicked. loadData compares previewType with the first three
 * entries of R.array.preview_spinner and calls the matching loader. Each loader subscribes to a
 * DailyCastApi call and sends its model, or null on error or an empty response, to showResult.
 * showResult clears the bookmarks, then either reloads them (for null) or shows the one item, and
 * in both cases disables load-more.
 */
package com.sydetec.dailycast.zeus.presenter;

import android.text.TextUtils;
import android.view.View;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.BookmarkContract;
import com.sydetec.dailycast.zeus.model.Edition;
import com.sydetec.dailycast.zeus.model.EditionItem;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.ListResponse;
import com.sydetec.dailycast.zeus.model.NoVideo;
import com.sydetec.dailycast.zeus.model.WebUrl;

import java.util.ArrayList;
import java.util.List;

public class PreviewPresenter extends BaseListPresenter implements BookmarkContract.BookmarkView {

    private String previewType;
    /**
     * This is the same object passed in as the page view, cast to BookmarkPresenter. If that
     * object does not implement the interface, the constructor throws ClassCastException.
     */
    private BookmarkContract.BookmarkPresenter view3;
    /**
     * Taken from getBookmarkCount on each click and passed as the id to every API call.
     */
    private String editionId;

    public PreviewPresenter(BaseContract.PageView view) {
        super(view);
        this.view3 = (BookmarkContract.BookmarkPresenter) view;
    }

    @Override
    public void onViewReady() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void onItemClick(View v) {
        // Both values are read before loading, since loadData branches on previewType and
        // every loader uses editionId.
        previewType = view3.getBookmarkTitle();
        editionId = view3.getBookmarkCount();
        // Shows an empty list first so the previous preview disappears while the new one loads.
        showItems(new ArrayList<IModel>(), false, true);
        loadData(false);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void loadData(boolean force) {
        // Enabled at the start of each load. Every path through showResult disables it again.
        setLoadMoreEnabled(true);
        String[] previewTypes = view3.getContext().getResources().getStringArray(R.array.preview_spinner);
        // If previewType matches none of the three entries, or is null, no loader runs and
        // load-more stays enabled.
        if (TextUtils.equals(previewType, previewTypes[0])) {
            //期号
            loadEditions();
        } else if (TextUtils.equals(previewType, previewTypes[1])) {
            //无视频
            loadNoVideo();
        } else if (TextUtils.equals(previewType, previewTypes[2])) {
            //链接
            loadWebUrl();
        }
    }

    private void loadEditions() {
        DailyCastApi.getEditionItems(editionId)
                .subscribe(new rx.Subscriber<ListResponse<EditionItem>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go through the same path as a missing edition, so the bookmarks
                        // are reloaded.
                        showResult(null);
                    }

                    @Override
                    public void onNext(ListResponse<EditionItem> result) {
                        handleEditionResponse(result);
                    }

                    private void handleEditionResponse(ListResponse<EditionItem> result) {
                        // A null response gives a null edition, which showResult handles the same
                        // way as an error.
                        Edition edition = result != null ? result.edition : null;
                        showResult(edition);
                    }
                });
    }

    private void loadNoVideo() {
        DailyCastApi.getEditionDetails(editionId)
                .subscribe(new rx.Subscriber<ListResponse<EditionItem>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showResult(null);
                    }

                    @Override
                    public void onNext(ListResponse<EditionItem> result) {
                        handleNoVideoResponse(result);
                    }

                    private void handleNoVideoResponse(ListResponse<EditionItem> result) {
                        // Only the noVideo part of the response is shown; a null response is
                        // treated as an error.
                        NoVideo noVideo = result != null ? result.noVideo : null;
                        showResult(noVideo);
                    }
                });
    }

    private void loadWebUrl() {
        DailyCastApi.getWebUrl(editionId)
                .subscribe(new rx.Subscriber<WebUrl>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showResult(null);
                    }

                    @Override
                    public void onNext(WebUrl result) {
                        handleWebUrl(result);
                    }

                    private void handleWebUrl(WebUrl result) {
                        // The WebUrl is shown as it arrives. A null value takes the
                        // bookmark-reload branch.
                        showResult(result);
                    }
                });
    }

    /**
     * Receives any IModel from the three loaders, not only web URLs. Null means nothing to show.
     */
    private void showResult(IModel webUrl) {
        view3.clearBookmarks();
        if (webUrl == null) {
            // With nothing to show, the view reloads its bookmarks instead of showing an empty
            // list.
            view3.loadBookmarks();
            setLoadMoreEnabled(false);
        } else {
            List<IModel> result = new ArrayList<>();
            result.add(webUrl);
            showItems(result, false, true);
            setLoadMoreEnabled(false);
        }
    }

}
