/*
 * Couples a comment presenter that loads comments with a list view that handles refresh, item and
 * card clicks, and per-comment actions such as like, reply, share, report, delete, more and
 * collapse.
 */
package com.sydetec.dailycast.zeus.contract;

import android.view.View;

import com.sydetec.dailycast.zeus.mvp.ActivityListContract;
import com.sydetec.dailycast.zeus.card2.SettingsState;
import com.sydetec.dailycast.zeus.view.ContextMvpView;

public interface CommentContract {

    interface CommentPresenter extends ContextMvpView<CommentView> {
        void loadComments();
    }

    interface CommentView extends ActivityListContract {
        /**
         * Event-handling methods
         * **/
        void onRefresh();
        void onItemClick(View view);
        void onCardClick(View view, SettingsState settings);

        /**
         * Action handlers
         * **/
        void setExpanded(boolean isMore);
        void onLikeClick();
        void onReplyClick();
        void onShareClick();
        void onReportClick();
        void onDeleteClick();
        void onMoreClick();
        void onCollapseClick();
    }
}
