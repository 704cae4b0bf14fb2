/*
 * Loads editions page by page from DailyCastApi with a fixed page size and shows them as a list
 * with "edition_list" ad placements mixed in. loadData's subscriber updates pageToken and
 * load-more, then appendEditions converts the page to models, runs insertAds and calls showItems.
 * adOffset carries the ad spacing from one page to the next, so ads keep a steady interval across
 * pages, and a first page restarts that interval.
 */
package com.sydetec.dailycast.zeus.presenter;

import android.text.TextUtils;

import com.sydetec.dailycast.zeus.ad.BigAdPlacement;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.model.Edition;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.ListResponse;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.ShareContract;
import com.sydetec.dailycast.zeus.utils.NetworkUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Subscriber;

public class EditionListPresenter extends BaseListPresenter implements ShareContract.ShareView {

    /**
     * Twenty items per page, sent as a string because that is the type getEditions takes here.
     */
    private static final String pageSize = String.valueOf(20);
    private String pageToken;
    /**
     * Number of editions already placed since the last ad. It stays between 0 and 5, which keeps
     * the first insert index in insertAds between 1 and 6.
     */
    private int adOffset = 0;

    BaseContract.PageView pageView;
    ShareContract.SharePresenter sharePresenter;

    public EditionListPresenter(BaseContract.PageView pageView, ShareContract.SharePresenter sharePresenter) {
        super(pageView);
        this.pageView = pageView;
        this.sharePresenter = sharePresenter;
    }

    @Override
    public void onViewReady() {
        // The loading check stops a second request from starting when the view becomes ready while
        // one is already running.
        if (!loading) loadData(false);
    }

    @Override
    public void loadData(boolean isDeep) {
        // When offline and the share presenter is enabled, the request is skipped and the existing
        // list is kept, with no empty view.
        if (!NetworkUtils.isNetworkAvailable(getContext2()) && isViewBusy()) {
            setRefreshing(false);
            pageView.hideEmptyView();
            return;
        }

        if (isDeep) setRefreshing(true);
        loading = true;
        DailyCastApi.getEditions(pageToken, pageSize).subscribe(new Subscriber<ListResponse<Edition>>() {
            @Override
            public void onCompleted() {
                loading = false;
                setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                loading = false;
                setRefreshing(false);
                showMessageText(null);
            }

            @Override
            public void onNext(ListResponse<Edition> listResponse) {
                if (listResponse == null || listResponse.items == null || listResponse.items.size() == 0) {
                    // The empty message appears only when there are no pages yet. An empty later
                    // page is ignored silently.
                    if (TextUtils.isEmpty(pageToken)) {
                        showMessage((String) null, true);
                    }
                    return;
                }

                String oldToken = pageToken;
                pageToken = listResponse.nextPageToken;
                List<Edition> editions = listResponse.items;

                if (TextUtils.isEmpty(pageToken)) {
                    setLoadMoreEnabled(false);
                } else {
                    setLoadMoreEnabled(true);
                }
                boolean isFirstPage = TextUtils.isEmpty(oldToken);

                appendEditions(editions, isFirstPage);
            }
        });
    }

    private void appendEditions(List<Edition> items, final boolean reset) {
        if (items == null || items.isEmpty()) return;

        Observable.from(items)
                .map(new Func1<Edition, IModel>() {
                    @Override
                    public IModel call(Edition edition) {
                        return edition;
                    }
                })
                .toList()
                .subscribe(new Action1<List<IModel>>() {
                    @Override
                    public void call(List<IModel> models) {
                        // Ads are inserted into the same list that showItems receives, so they
                        // appear in the shown order.
                        insertAds(models, reset);
                        showItems(models, false, reset);
                    }
                });
    }

    @Override
    public void reload() {
        super.reload();
        pageToken = null;
        loadData(true);
    }

    @Override
    public void refresh() {
        loadData(true);
    }

    @Override
    protected void releaseResources() {
    }

    private boolean isViewBusy() {
        return sharePresenter.isEnabled();
    }

    /**
     * First page of 20 with adOffset 0: n=1, so an ad goes at index 1. Then m=19, h=3 and
     * adOffset=1. Later ads go at k=8 and k=15, and k=22 exceeds len 20, so the last one is
     * appended.
     */
    private void insertAds(List<IModel> iModels, boolean reset) {
        int len = iModels == null || iModels.size() == 0 ? 0 : iModels.size();
        if (1 <= len && !ConfigPrefs.isAdsRemoved()) {
            // A first page puts an ad after the first item. A later page puts its first ad after
            // the 6 - adOffset items needed to complete the previous interval.
            int n = !reset ? 6 - adOffset : 1;
            // A page too short to reach the next ad position only adds its length to adOffset.
            // Example: adOffset 1 and 3 items give n=5, so adOffset becomes 4 and no ad is added.
            if (n > len) {
                adOffset += len;
                return;
            }
            iModels.add(n, new BigAdPlacement("edition_list"));

            // m counts the items after the first ad. Each full group of six gets another ad, and
            // the remainder becomes the new adOffset. When m is 0, adOffset keeps its earlier
            // value.
            int m = len - n;
            int h = 0; // how many ads will be added
            if (m > 0) {
                h = m / 6;
                adOffset = m % 6;
            }
            if (h > 0) {
                for (int j = 1; j <= h; j++) {
                    // The j term adds the ads already inserted before this one. k is compared with
                    // the original length, and an index beyond it appends the ad instead.
                    int k = j * 6 + 1 + j;
                    if (k > len)
                        iModels.add(new BigAdPlacement("edition_list"));
                    else
                        iModels.add(k, new BigAdPlacement("edition_list"));
                }
            }
        }
    }
}
