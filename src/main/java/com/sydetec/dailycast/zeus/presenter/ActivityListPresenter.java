/*
 * Loads activity items page by page from DailyCastApi and passes them to the page view through the
 * base list presenter. loadData subscribes to the API and adds the subscription to the inherited
 * subscriptions. Each non-empty response replaces pageToken, turns load-more on or off, and shows
 * its items. reload clears pageToken before a forced load, so paging starts again from the first
 * page. releaseResources stores lastCreateAt in ConfigPrefs, and attachActivity records a chosen
 * activity, runs its action and posts an ActivityEvent.
 */
package com.sydetec.dailycast.zeus.presenter;

import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.component.ExclusiveAction;
import com.sydetec.dailycast.zeus.contract.ActivityContract;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.dao.ActivityDao;
import com.sydetec.dailycast.zeus.event.ActivityEvent;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.model.Activity;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.ListResponse;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;

public class ActivityListPresenter extends BaseListPresenter implements ActivityContract.ActivityView {
    /**
     * The constructor checks this is non-null and registers this presenter with it. Its isReady
     * result decides whether an empty response shows a message.
     */
    ActivityContract.ActivityPresenter view2;
    /**
     * Token for the next page. Null or empty means the first page, and each non-empty response
     * replaces it with its nextPageToken.
     */
    private String pageToken;
    private AtomicBoolean loaded = new AtomicBoolean(false);
    private int pageSize = 20;
    /**
     * Holds the newest createAt of item 0 across non-empty pages; zero means no page has delivered
     * items yet.
     */
    private long lastCreateAt = 0;

    public ActivityListPresenter(BaseContract.PageView view, ActivityContract.ActivityPresenter view2) {
        super(view);
        this.view2 = com.google.common.base.Preconditions.checkNotNull(view2, "mvpView must not be null");
        this.view2.setPresenter(this);
    }

    @Override
    protected void releaseResources() {
        // When no page delivered items, nothing is written, so any stored view time is kept.
        if (lastCreateAt > 0) {
            ConfigPrefs.setActivityLastViewTime(lastCreateAt);
        }
    }

    @Override
    public void onViewReady() {
        loadData(false);
    }

    @Override
    public void attachActivity(Activity a) {
        // The id and indexId are saved before the action runs and before the event is posted. This
        // happens whether or not the activity has an action.
        ActivityDao.save(a.id, a.indexId);
        if (a.action != null) {
            ExclusiveAction action = new ExclusiveAction(a.action);
            action.execute(getContext2());
        }
        RxBus.get().post(new ActivityEvent(a));
    }

    @Override
    public void loadData(boolean force) {
        if (force) {
            setRefreshing(true);
        }
        // Cleared again in both onCompleted and onError, so the flag does not stay set after the
        // request ends.
        loading = true;
        rx.Subscription s = DailyCastApi.getActivities(pageToken, pageSize)
                .subscribe(new rx.Subscriber<ListResponse<Activity>>() {
                    @Override
                    public void onCompleted() {
                        loading = false;
                        loaded.set(true);
                        setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        setRefreshing(false);
                        showMessageText(null);
                    }

                    @Override
                    public void onNext(ListResponse<Activity> result) {
                        handleResponse(result);
                    }

                    private void handleResponse(ListResponse<Activity> result) {
                        // A null or empty response leaves pageToken, load-more and lastCreateAt
                        // unchanged. A message is shown only while view2 is not ready.
                        if (result == null || result.items == null || result.items.size() == 0) {
                            if (!view2.isReady()) {
                                showMessage(null, true);
                            }
                            return;
                        }
                        // The old token is kept before it is replaced. An empty old token marks
                        // this response as the first page, which is passed as the last argument to
                        // showItems2.
                        String token = pageToken;
                        pageToken = result.nextPageToken;
                        if (TextUtils.isEmpty(pageToken)) {
                            setLoadMoreEnabled(false);
                        } else {
                            setLoadMoreEnabled(true);
                        }
                        // Only item 0 is compared. For example, with lastCreateAt at 100 and item
                        // 0 created at 150, the value becomes 150, while an item 0 at 90 leaves it
                        // at 100.
                        Activity a = result.items.get(0);
                        if (a.createAt > lastCreateAt) {
                            lastCreateAt = a.createAt;
                        }
                        showItems2(result.items, !view2.isReady(), TextUtils.isEmpty(token));
                    }
                });
        subscriptions.add(s);
    }

    /**
     * Maps each Activity to IModel and collects the result with toList. It then calls showItems
     * once with the whole list, passing show through unchanged.
     */
    private void showItems2(List<Activity> items, boolean showProgress, final boolean show) {
        if (!items.isEmpty()) {
            Observable.from(items).map(new rx.functions.Func1<Activity, IModel>() {
                @Override
                public IModel call(Activity a) {
                    return a;
                }
            }).toList().subscribe(new rx.functions.Action1<List<IModel>>() {
                @Override
                public void call(List<IModel> items) {
                    showItems(items, false, show);
                }
            });
        }
    }

    @Override
    public void reload() {
        super.reload();
        // Cleared after super.reload so that the forced loadData requests the first page.
        pageToken = null;
        loadData(true);
    }

    @Override
    public void refresh() {
        loadData(true);
    }
}
