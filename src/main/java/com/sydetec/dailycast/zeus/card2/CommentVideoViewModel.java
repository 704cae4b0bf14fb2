/*
 * Backs a video card on the comment screen that also carries a reply box. On top of
 * VideoCardViewModel it keeps the typed reply text and the comment being answered. It holds its
 * own video reference and keeps it in step with the parent's by overriding setVideo. The reply
 * setters notify the binding after each change. The comment action handler reads the reply text
 * and targets from here when sending, and clears the targets through setReplyComments(null, null).
 */
package com.sydetec.dailycast.zeus.card2;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.model.Comment;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.utils.DateUtils2;

public class CommentVideoViewModel extends VideoCardViewModel implements CardLifecycle {

    private String replyText;
    /**
     * Mirrors the parent's video. setVideo updates both, so getVideo and the inherited getters see
     * the same object.
     */
    private Video video;
    // Reply comment
    private Comment replyComment = null;
    /**
     * Top comment of the thread being answered. It is set together with replyComment and may be
     * null.
     */
    private Comment rootComment;

    public CommentVideoViewModel(Video item) {
        super(item);
        video = item;
    }

    @Override
    public void setVideo(Video item) {
        // The parent's model and notification are updated first, then the local copy is replaced.
        super.setVideo(item);
        this.video = item;
    }

    @Override
    public Video getVideo() {
        return video;
    }

    public String getReplyText() {
        return replyText;
    }

    public void setReplyText(String replyText) {
        this.replyText = replyText;
        notifyPropertyChanged(33);
    }

    public boolean hasReplyText() {
        // False for both null and empty text.
        return !TextUtils.isEmpty(replyText);
    }

    public String getCommentCountText() {
        // Plain decimal text with no formatting, e.g. a commentCount of 0 gives "0".
        return String.valueOf(video.commentCount);
    }

    public void notifyCommentsChanged() {
        notifyPropertyChanged(8);
    }

    public Image getUserAvatar() {
        Image image = null;
        // A logged-out user gets null. So does a logged-in user with no user record or no avatar.
        if (AccountManager.isLoggedIn()) {
            User currentUser = AccountManager.getUser();
            image = currentUser == null || currentUser.avatar == null
                    ? null
                    : currentUser.avatar;
        }
        return image;
    }

    public boolean hasReplyComment() {
        return replyComment != null;
    }

    public String getReplyHint() {
        // Empty when no comment is targeted or the comment has no user. Otherwise it is the
        // comment_comment_hint string formatted with that user's name.
        return replyComment == null || replyComment.user == null
                ? ""
                : DailyCastApplication.getInstance().getResources().getString(
                        R.string.comment_comment_hint, replyComment.user.name);
    }

    public void setReplyComments(Comment replyComment, Comment rootComment) {
        this.replyComment = replyComment;
        this.rootComment = rootComment;
        // Both notifications fire only after both fields are set, so observers never see one
        // target updated without the other.
        notifyPropertyChanged(31);
        notifyPropertyChanged(30);
    }

    public Comment getReplyComment() {
        return replyComment;
    }

    public Comment getRootComment() {
        return rootComment;
    }

    public Image getImage() {
        return video.thumbnail;
    }

    public String getContent() {
        return video.description;
    }

    public Image getAvatar() {
        return getCasterAvatar();
    }

    /**
     * The reply hint ("reply to ...") above the input, empty when not replying to a comment; the
     * binding reads it again when the reply target changes.
     */
    public String getAuthorName() {
        return getReplyHint();
    }

    public String getDateText() {
        // A publishedAt of 0 or less shows no date, and getDateVisibility applies the same test.
        return video.publishedAt > 0 ? DateUtils2.formatDateTime(video.publishedAt) : "";
    }

    public Drawable getDateDrawable() {
        return getUrgentBackground();
    }

    public int getDateVisibility() {
        return video.publishedAt > 0 ? View.VISIBLE : View.GONE;
    }

    public String getSubtitle() {
        return getCasterName();
    }

    public String getInputText() {
        return replyText;
    }

    /**
     * The action row is hidden while a reply to a comment is being written.
     */
    public boolean isActionVisible() {
        return !hasReplyComment();
    }

    public boolean isRepliesVisible() {
        // Replies show only for a positive commentCount.
        return video.commentCount > 0;
    }
}
