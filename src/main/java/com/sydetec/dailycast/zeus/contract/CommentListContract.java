/*
 * Splits comment-list work between a view that receives user events and a presenter that renders
 * state. The view handles loading, user, video and comment clicks, the binding of a Comment to its
 * CommentViewModel, replies, and video selection or toggling. The presenter adds, replaces and
 * removes comments and replies, shows lists of comments, marks reply loading and the end of
 * loading, and sets favorite, expanded and visible state.
 */
package com.sydetec.dailycast.zeus.contract;

import android.view.View;

import com.sydetec.dailycast.zeus.mvp.ActivityListContract;
import com.sydetec.dailycast.zeus.card2.CommentViewModel;
import com.sydetec.dailycast.zeus.view.ContextMvpView;
import com.sydetec.dailycast.zeus.model.Comment;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.model.Video;

import java.util.List;

public interface CommentListContract {

    interface CommentListView extends ActivityListContract {
        /**
         * Event-handling methods
         * **/
        void onLoad();
        void onUserClick(View view, User user);
        void onVideoClick(View view, Video video, int position, Object... args);
        void onCommentClick(Comment comment);
        void onCommentBind(Comment comment, CommentViewModel commentViewModel);
        /**
         * The reply comes before the comment here, followed by the view model.
         */
        void onCommentReply(Comment reply, Comment comment, CommentViewModel commentViewModel);

        void onVideoSelect(Video video);
        void onVideoToggle(Video video, boolean toggle);
        void onReplyAction(String name, Video video, Comment reply, Comment comment);
    }

    interface CommentListPresenter extends ContextMvpView<CommentListView> {
        void showPostFailed();
        void showLoading();
        void hideLoading();
        void loadComments();
        void addComment(Comment comment);
        void replaceComment(Comment oldComment, Comment newComment);
        void addReplies(Comment comment, List<Comment> list);
        /**
         * finishLoading and setRepliesLoading have the same (Comment, boolean) signature but are
         * separate methods, and each must be implemented.
         */
        void finishLoading(Comment comment, boolean noMore);
        void showComments(List<Comment> comments, boolean append);
        void showVideoActions(View view, Video model, int position);
        void refreshComments();

        /**
         * The arguments run comment then reply, the reverse of onCommentReply in the view;
         * swapping them still compiles because both are Comment.
         */
        void removeReply(Comment comment, Comment reply);
        void setRepliesLoading(Comment comment, boolean loading);
        void setFavorite(boolean favorite);
        void setExpanded(boolean expand);
        void setVisibleState(boolean visible);
    }
}
