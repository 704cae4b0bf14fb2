/*
 * Fetches pages of ads from DailyCastApi by page token and keyword and passes them to the list
 * through the inherited showItems. Each response in loadData replaces pageToken, and an empty
 * previous token marks the page as the first one, which resets the list and refreshes the menu
 * presenter. reload clears the token before fetching again. When a page is empty and the menu
 * presenter is not subscribed, it is asked to subscribe and an empty message is shown.
 */
package com.sydetec.dailycast.zeus.presenter;

import android.text.TextUtils;

import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.model.Ad;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.ListResponse;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.MenuContract;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Subscriber;

public class AdListPresenter extends BaseListPresenter implements MenuContract.MenuView {

    /**
     * Token for the next page. Null or empty means the next response counts as the first page. It
     * is replaced by each non-empty response and cleared by reload.
     */
    private String pageToken;
    private String keyword = "";
    private MenuContract.MenuPresenter view;

    public AdListPresenter(BaseContract.PageView pageView, MenuContract.MenuPresenter view) {
        super(pageView);
        this.view = view;
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    public void onViewReady() {
        loadData(false);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void loadData(boolean isDeep) {
        // Only a deep load turns the refreshing indicator on, and onCompleted turns it off either
        // way.
        if (isDeep) setRefreshing(true);
        DailyCastApi.getAds(pageToken, keyword).subscribe(new Subscriber<ListResponse<Ad>>() {
            @Override
            public void onCompleted() {
                setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                showMessageText(null);
            }

            @Override
            public void onNext(ListResponse<Ad> listResponse) {
                boolean isFirstPage;
                // A null or empty page returns here without touching pageToken, so the next load
                // requests the same page again.
                if (listResponse == null || listResponse.items == null || listResponse.items.size() == 0) {
                    if (!isViewBusy()) {
                        view.subscribe();
                        showMessage(null, true);
                    }
                    return;
                }

                // The previous token is saved before it is overwritten, so the first-page test
                // below describes the page just received rather than the next one.
                String oldToken = pageToken;
                pageToken = listResponse.nextPageToken;
                // This class only switches load-more off, when the server sends no next token. It
                // never switches it back on.
                if (TextUtils.isEmpty(pageToken)) setLoadMoreEnabled(false);
                List<Ad> images = listResponse.items;

                isFirstPage = TextUtils.isEmpty(oldToken);
                addAds(images, !isViewBusy(), isFirstPage);
            }
        });
    }

    private boolean isViewBusy() {
        return view.isSubscribed();
    }

    /**
     * When called from onNext, items is never empty, because empty pages return earlier. The map
     * to IModel only changes the element type so the list can be passed to showItems.
     */
    private void addAds(List<Ad> items, boolean showVipOnEmpty, final boolean reset) {
        if (items.isEmpty()) {
            if (showVipOnEmpty) {
                view.subscribe();
            }
            return;
        }

        Observable.from(items)
                .map(new Func1<Ad, IModel>() {
                    @Override
                    public IModel call(Ad epiPost) {
                        return epiPost;
                    }
                })
                .toList()
                .subscribe(new Action1<List<IModel>>() {
                    @Override
                    public void call(List<IModel> models) {
                        // A first page replaces the list (reset) and also asks the menu presenter
                        // to refresh.
                        if (reset) {
                            view.refreshMenu();
                        }
                        showItems(models, false, reset);
                    }
                });
    }

    @Override
    public void reload() {
        super.reload();
        // Clearing the token after super.reload makes the next response count as the first page,
        // so showItems resets the list.
        pageToken = null;
        loadData(true);
    }
}
