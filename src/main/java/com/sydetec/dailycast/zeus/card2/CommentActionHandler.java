/*
 * Forwards actions from the comment screen's video card and reply box to a CommentListView
 * listener passed to the constructor. Card and reply actions read what they need from the view
 * model at call time. The reply target is stored in the CommentVideoViewModel, and
 * clearReplyTarget resets it there.
 */
package com.sydetec.dailycast.zeus.card2;

import android.view.View;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.contract.CommentListContract;
import com.sydetec.dailycast.zeus.model.Comment;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.utils.DimensionUtils;
import com.sydetec.dailycast.zeus.utils.ViewUtils;

public class CommentActionHandler {

    private CommentListContract.CommentListView listener;

    public CommentActionHandler(CommentListContract.CommentListView listener) {
        this.listener = listener;
    }

    public void onCommentCardShown(View view, VideoCardViewModel viewModel) {
        Video video = viewModel.getVideo();
        // A fixed 14dp offset, converted to pixels, goes to the listener together with the
        // card_view found under the shown view.
        int padding = DimensionUtils.dpToPx(
                view.getContext(), 14.0F);
        View card = ViewUtils.findView(view, R.id.card_view);
        listener.onVideoClick(card, video, padding);
    }

    public void onCommentBound(View view, CommentVideoViewModel viewModel) {
        // No-op
    }

    public void onCommentAttached(View view) {
        // No-op
    }

    public void onReplyClick(View view, CommentVideoViewModel viewModel) {
        // Only asks the listener to load. Neither the view nor the view model is read.
        listener.onLoad();
    }

    public void onCommentReply(View view, CommentVideoViewModel viewModel) {
        String replyText = viewModel.getReplyText();
        Video video = viewModel.getVideo();
        Comment replyTo = viewModel.getReplyComment();
        Comment rootComment = viewModel.getRootComment();
        // replyTo and rootComment are both null when no comment is targeted, for example after
        // clearReplyTarget.
        listener.onReplyAction(replyText, video, replyTo, rootComment);
    }

    public void clearReplyTarget(CommentVideoViewModel viewModel) {
        // Nulling both comments makes hasReplyComment false and getReplyHint empty, and
        // setReplyComments notifies the binding.
        viewModel.setReplyComments(null, null);
    }
}
