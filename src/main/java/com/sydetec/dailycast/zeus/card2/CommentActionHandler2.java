/*
 * Turns taps on a comment row into calls on a CommentListView, passing the row's Comment and, for
 * some taps, its view model.
 */
package com.sydetec.dailycast.zeus.card2;

import android.view.View;

import com.sydetec.dailycast.zeus.contract.CommentListContract.CommentListView;
import com.sydetec.dailycast.zeus.model.Comment;

/**
 * Handle comment actions
 */
public class CommentActionHandler2 {
    private CommentListView listener;

    public CommentActionHandler2(CommentListView listener) {
        this.listener = listener;
    }

    public void onReplyClick(View view, CommentViewModel viewModel) {
        Comment comment = viewModel.getComment();
        listener.onCommentClick(comment);
    }

    public void onAvatarClick(View view, CommentViewModel viewModel) {
        // Avatar taps are forwarded only when the comment's author is a caster; a missing user
        // makes isCaster false, so nothing happens.
        if (viewModel.isCaster()) {
            Comment comment = viewModel.getComment();
            listener.onUserClick(view, comment.user);
        }
    }

    public void onMoreClick(View view, CommentViewModel viewModel) {
        Comment comment = viewModel.getComment();
        listener.onCommentBind(comment, viewModel);
    }

    public void onItemClick(CommentViewModel viewModel) {
        Comment comment = viewModel.getComment();
        // A top-level comment is replied to with a null parent, while a second-level one also
        // passes its parentComment.
        Comment parentComment = null;
        if (comment.isSecondLevel) {
            parentComment = viewModel.getParentComment();
        }
        listener.onCommentReply(comment, parentComment, viewModel);
    }
}
