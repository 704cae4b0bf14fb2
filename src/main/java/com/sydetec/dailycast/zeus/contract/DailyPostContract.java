/*
 * Pairs a daily post presenter, which loads, shows and refreshes a DailyPost, reports whether it
 * is liked and opens its comments, with a view that handles share, like and more actions.
 */
package com.sydetec.dailycast.zeus.contract;

import com.sydetec.dailycast.zeus.view.ContextMvpView;
import com.sydetec.dailycast.zeus.model.DailyPost;

public interface DailyPostContract {
    interface DailyPostPresenter extends ContextMvpView<DailyPostView> {
        void loadPost();
        void showPost(DailyPost post);
        boolean isLiked();
        void refreshPost();
        void openComments();
    }

    interface DailyPostView extends BaseContract.BaseView {
        void onShare();
        void onLike();
        void onMore();
    }
}
