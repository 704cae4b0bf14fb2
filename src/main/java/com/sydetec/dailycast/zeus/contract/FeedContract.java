/*
 * Pairs a feed presenter, which exposes a title and whether a feed exists, with a view that shows
 * a list of FeedCard items under a feed id.
 */
package com.sydetec.dailycast.zeus.contract;

import com.sydetec.dailycast.zeus.view.ContextMvpView;
import com.sydetec.dailycast.zeus.model.FeedCard;

import java.util.List;

public interface FeedContract {
    interface FeedPresenter extends ContextMvpView<FeedView> {
        String getFeedTitle();
        boolean hasFeed();
    }

    interface FeedView extends BaseContract.BaseView {
        void showFeed(String feedId, List<FeedCard> cardList);
    }
}
