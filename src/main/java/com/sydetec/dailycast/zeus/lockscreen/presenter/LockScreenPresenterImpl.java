/*
 * Loads lock-screen items from the shared repository, shuffles them, inserts ad placements and
 * hands the final list to the view. Clicks from the view come back through onItemClick, which
 * opens the screen for the model's type, and onSearchMoreClick, which opens search and posts a bus
 * event.
 */
package com.sydetec.dailycast.zeus.lockscreen.presenter;

import com.google.common.base.Preconditions;
import com.hwangjr.rxbus.RxBus;
import com.sydetec.dailycast.zeus.activity.EditionDetailActivity;
import com.sydetec.dailycast.zeus.activity.SeeMoreActivity;
import com.sydetec.dailycast.zeus.activity.WebActivity;
import com.sydetec.dailycast.zeus.ad.LockScreenAdPlacement;
import com.sydetec.dailycast.zeus.lockscreen.DailyPostRepository;
import com.sydetec.dailycast.zeus.lockscreen.holder.LockScreenPlaceholder;
import com.sydetec.dailycast.zeus.model.Edition;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.LifelyUs;
import com.sydetec.dailycast.zeus.model.NoVideo;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.model.WebUrl;
import com.sydetec.dailycast.zeus.utils.ColorPalette;
import com.sydetec.dailycast.zeus.utils.LinkOpener;
import com.sydetec.dailycast.zeus.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;

public class LockScreenPresenterImpl implements LockScreenContract.Presenter {

    public static LockScreenContract.Presenter create(LockScreenContract.View2 view) {
        return new LockScreenPresenterImpl(view);
    }

    private LockScreenContract.View2 view;
    private final DailyPostRepository manager;

    /**
     * A null view fails at once through checkNotNull; the view is then given this presenter so its
     * handlers can call back into it.
     */
    private LockScreenPresenterImpl(LockScreenContract.View2 view) {
        this.view = Preconditions.checkNotNull(view);
        this.manager = DailyPostRepository.getInstance();
        this.view.setPresenter(this);
    }

    @Override
    public void refresh() {
        loadItems(true);
    }

    /**
     * Nothing is loaded while the network is unavailable. toList gathers the whole stream into one
     * list, so onNext runs once per load; the empty onError leaves the view as it is when loading
     * fails.
     */
    public void loadItems(final boolean refresh) {
        if (NetworkUtils.isNetworkAvailable(view.getContext())) {
            view.setLoading(refresh);
            manager.getItems().toList().subscribe(new Subscriber<List<IModel>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(List<IModel> iModels) {
                    onItemsLoaded(iModels);
                }

                private void onItemsLoaded(List<IModel> iModels) {
                    // The last shuffled item is taken out to lead the list, a LifelyUs item is
                    // appended, and ads go only into the rest, so the first card is never an ad.
                    if (iModels != null && !iModels.isEmpty()) {
                        Collections.shuffle(iModels);

                        List<IModel> list = new ArrayList<>();
                        IModel firstItem = iModels.remove(iModels.size() - 1);
                        iModels.add(new LifelyUs());

                        list.add(0, firstItem);

                        insertAds(iModels);
                        list.addAll(iModels);
                        ColorPalette.applyColors(list, 0);

                        view.showItems(list, true);
                    }
                }
            });
        }
    }

    /**
     * Works on indexes of the list without the leading item. Example with ten entries (nine
     * content plus LifelyUs): an ad at index 1 makes 11, more than 5 so one is appended, 12;
     * itemCount is 9, majority 3, minority 0, so ads go in at 5 and 9 and the loop stops at i = 3,
     * leaving ads at 1, 5, 9 and the end.
     */
    private void insertAds(List<IModel> list) {
        if (list.size() <= 1)
            return; // not enough items to show ads

        int interval = 3;

        list.add(1, new LockScreenAdPlacement("lock_screen"));

        if (list.size() > 5) {
            list.add(list.size(), new LockScreenAdPlacement("lock_screen"));
        }

        int itemCount = list.size() - 1 - 1 - 1; // excluding LifelyUs and the two added ads

        if (itemCount <= interval)
            return;

        int majority = itemCount / interval;
        int minority = itemCount % interval;
        if (majority > 0) {
            for (int i = 1; i <= majority; i++) {
                if (i == majority && minority == 0) {
                    break;
                }
                // Each earlier insertion shifts later positions by one, so i is added to i times
                // interval plus the offset of the first ad.
                int index1 = 1 + i * interval + i;
                list.add(index1, new LockScreenAdPlacement("lock_screen"));
            }
        }
    }

    @Override
    public void onSearchMoreClick() {
        LinkOpener.openSearch(view.getContext());
        RxBus.get().post(new LockScreenPlaceholder());
    }

    @Override
    public void onItemClick(IModel model) {
        // The flag is set before dispatch, including for models that match none of the types below
        // and so open nothing.
        model.fromLockScreen = true;
        if (model instanceof Edition) {
            EditionDetailActivity.start(view.getContext(), (Edition) model);
        } else if (model instanceof NoVideo) {
            EditionDetailActivity.startWithNoVideo(view.getContext(), (NoVideo) model);
        } else if (model instanceof WebUrl) {
            WebActivity.startWithWebUrl(view.getContext(), (WebUrl) model, true);
        } else if (model instanceof Video) {
            // The video is passed through a static field, so it must be set before start is
            // called.
            SeeMoreActivity.currentVideo = (Video)model;
            SeeMoreActivity.start(view.getContext(), 0L);
        }
    }

    @Override
    public void onStop() {

    }

}
