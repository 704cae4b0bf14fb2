/*
 * Shows a paged list of exclusives, 20 per request, and opens a detail screen when one is clicked.
 * pageToken carries paging state between loadData calls: it is null for the first page, replaced
 * from each non-empty response, and cleared by reload. That token decides whether the no-results
 * message may appear and whether load-more stays enabled. Each response is upcast to IModel and
 * passed to the inherited showItems.
 */
package com.sydetec.dailycast.zeus.presenter;

import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.activity.ExclusiveDetailActivity;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.ExclusiveContract;
import com.sydetec.dailycast.zeus.model.Exclusive;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.ListResponse;
import com.sydetec.dailycast.zeus.rx.ActionSubscriber;
import com.sydetec.dailycast.zeus.utils.NetworkUtils;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class ExclusivePresenter extends BaseListPresenter implements ExclusiveContract.ExclusiveView {
    private ExclusiveContract.ExclusivePresenter exclusiveView;
    /**
     * Token for the next page; null or empty means the next request fetches the first page.
     */
    private String pageToken;

    public ExclusivePresenter(BaseContract.PageView pageView, ExclusiveContract.ExclusivePresenter exclusiveView) {
        super(pageView);
        this.exclusiveView = Preconditions.checkNotNull(exclusiveView);
        this.exclusiveView.setPresenter(this);
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void refresh() {
        loadData(true);
    }

    @Override
    public void onViewReady() {
        // This guard stops a second request from starting while one is still loading.
        if (!loading) {
            loadData(false);
        }
    }

    @Override
    public void loadData(boolean refreshPage) {
        // Loading stops without a request only when the device is offline and
        // exclusiveView.isExclusive() is true; in all other cases the request is sent.
        if (!NetworkUtils.isConnected(getContext2()) && exclusiveView.isExclusive()) {
            // no network connection
            setRefreshing(false);
            hideLoading2();
        } else {
            if (refreshPage) {
                setRefreshing(true);
            }
            // The flag is cleared in both onCompleted and onError, so onViewReady can load again
            // after either one.
            loading = true;

            Subscription subscription = DailyCastApi.getExclusives(pageToken, 20)
                    .subscribe(new rx.Subscriber<ListResponse<Exclusive>>() {
                        @Override
                        public void onCompleted() {
                            loading = false;
                            setRefreshing(false);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            loading = false;
                            setRefreshing(false);
                            showMessageText(null);
                        }

                        @Override
                        public void onNext(ListResponse<Exclusive> response) {
                            handleResponse(response);
                        }

                        public void handleResponse(ListResponse<Exclusive> response) {
                            // An empty page leaves pageToken and the load-more state unchanged.
                            if (response == null || response.items == null ||
                                    response.items.size() == 0) {
                                // only show no-results during init loading
                                if (TextUtils.isEmpty(pageToken)) {
                                    showMessage(null, true);
                                }
                            } else {
                                String oldToken = pageToken;
                                pageToken = response.nextPageToken;
                                List<Exclusive> items = response.items;
                                // firstPage is true when no token existed before this response,
                                // that is, when this was the first page.
                                boolean isOldEmpty = TextUtils.isEmpty(oldToken);

                                // Load-more stays enabled only while the server returns a
                                // next-page token.
                                if (TextUtils.isEmpty(pageToken)) {
                                    // reset has next page
                                    setLoadMoreEnabled(false);
                                } else {
                                    setLoadMoreEnabled(true);
                                }
                                showExclusives(items, isOldEmpty);
                            }
                        }
                    });
            subscriptions.add(subscription);
        }
    }

    private void showExclusives(List<Exclusive> items, final boolean firstPage) {
        if (items == null || items.isEmpty()) {
            return;
        }

        // The upcast and toList run on the calling thread, so the items are shown before this
        // method returns.
        Observable.from(items).map(new Func1<Exclusive, IModel>() {
            @Override
            public IModel call(Exclusive item) {
                return item;
            }
        }).toList().subscribe(new ActionSubscriber<List<IModel>>() {
            @Override
            public void onAction(List<IModel> models) {
                // firstPage is passed as the third argument of showItems, the append flag.
                showItems(models, false, firstPage);
            }
        });
    }

    @Override
    public void reload() {
        super.reload();
        // Clearing the token before loading makes the request fetch the first page again.
        pageToken = null;
        loadData(true);
    }

    @Override
    public void onExclusiveClick(Exclusive exclusive) {
        // The click is logged with the exclusive's name before the detail activity starts.
        Statics.onActionEvent("Exclusives", "click_exclusive_detail", exclusive.name, exclusive);
        ExclusiveDetailActivity.startByExclusive(exclusiveView.getContext(), exclusive);
    }
}
