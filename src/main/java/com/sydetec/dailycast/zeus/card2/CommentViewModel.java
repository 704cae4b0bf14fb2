/*
 * Presents one Comment in a comment row: author, HTML content, relative time, like state and
 * reply-thread flags. Views read the getters. The notify methods and setters fire numbered
 * property changes that refresh only those bindings, while setComment refreshes all of them. The
 * expanded, repliesEnabled and loading flags live only in this object, not in the Comment, so a
 * newly built view model starts with its defaults again.
 */
package com.sydetec.dailycast.zeus.card2;

import android.content.Context;
import android.databinding.BaseObservable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;

import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.model.Comment;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.utils.DateUtils2;

/**
 * ViewModel for {@link Comment}
 */
public class CommentViewModel extends BaseObservable implements CardLifecycle {

    private Comment comment;
    private boolean expanded = false;
    private boolean repliesEnabled = true;
    private boolean loading = false;

    public CommentViewModel(Comment comment) {
        this.comment = comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
        notifyChange();
    }

    public Comment getComment() {
        return comment;
    }

    public Comment getParentComment() {
        return comment.parentComment;
    }

    public Image getAvatar() {
        // Null-safe for both a missing comment and a missing user; most other getters assume a
        // comment is set.
        return comment == null || comment.user == null ? null : comment.user.avatar;
    }

    public String getUserName() {
        return comment.user == null ? null : comment.user.name;
    }

    public boolean isCaster() {
        return comment.user == null ? false : comment.user.isCaster;
    }

    public String getLikeCountText() {
        return String.valueOf(comment.likeCount);
    }

    /**
     * Nothing here watches the Comment, so this must be called after likeCount changes in the
     * model. The count text is the plain number, so 0 shows as "0".
     */
    public void notifyLikeCountChanged() {
        notifyPropertyChanged(23);
    }

    public CharSequence getContentHtml() {
        // Prefix the mentioned user once; an already styled content is left as it is
        if (comment.atUser != null) {
            if (!TextUtils.isEmpty(comment.atUser.name) &&
                    !comment.content.contains("<font color=\"")) {
                Context context = DailyCastApplication.getAppContext();
                String highLightText = context.getResources()
                        .getString(R.string.comment_at_style_msg, comment.atUser.name, comment
                                .content);
                // The styled text is written back into comment.content, changing the shared
                // Comment that any other holder of it also sees.
                comment.content = highLightText;
            }
        }
        return Html.fromHtml(comment.content);
    }

    public CharSequence getCreatedAtText() {
        return DateUtils2.getRelativeTimeSpan(DailyCastApplication.getAppContext(), comment
                .createdAt);
    }

    public boolean isLiked() {
        return comment.uped;
    }

    public void notifyUpvoteChanged() {
        notifyPropertyChanged(24);
    }

    public Drawable getLikeIcon() {
        return DailyCastApplication.getAppContext().getResources()
                .getDrawable(isLiked() ? R.mipmap.ic_up_red : R.mipmap.ic_up);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyPropertyChanged(35);
    }

    public boolean hasMoreReplies() {
        // True only when replies are enabled, the comment is top-level and it has at least two
        // children. For example, childCount 2 gives true and childCount 1 gives false.
        return repliesEnabled && comment.childCount > 1 && !isSecondLevel();
    }

    public boolean isSecondLevel() {
        return comment == null ? false : comment.isSecondLevel;
    }

    public void setRepliesEnabled(boolean repliesEnabled) {
        this.repliesEnabled = repliesEnabled;
        notifyPropertyChanged(37);
    }

    public boolean isSubComment() {
        return isSecondLevel();
    }

    public String getName() {
        return getUserName();
    }

    public Image getHeadAvatar() {
        return getAvatar();
    }

    /**
     * A comment whose author is gone is shown with a dimmed name.
     */
    public boolean isActive() {
        return comment.user != null;
    }

    public CharSequence getContent() {
        return getContentHtml();
    }

    /**
     * For a reply, the comment it answers; empty for a top-level comment.
     */
    public CharSequence getReplyContent() {
        Comment parent = comment.parentComment;
        return parent == null || parent.content == null ? "" : Html.fromHtml(parent.content);
    }

    public String getTime() {
        return getCreatedAtText().toString();
    }

    /**
     * The up-vote image.
     */
    public Drawable getImageDrawable() {
        return getLikeIcon();
    }

    public boolean isImageContainerVisible() {
        // The image container is hidden only when no comment is set.
        return comment != null;
    }

    /**
     * True while replies of this comment are being loaded; the row shows its spinner then.
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Field 35 is the one the row re-reads its spinner visibility on.
     */
    public void setRepliesLoading(boolean loading) {
        // setExpanded notifies the same property number, so both calls refresh the same bindings.
        this.loading = loading;
        notifyPropertyChanged(35);
    }

    /**
     * The comment list's setRepliesLoading(comment, loading) state: replies of this comment are loading.
     */
    public void setLikedState(boolean loading) {
        // Only forwards to setRepliesLoading; it reads and changes no like state.
        setRepliesLoading(loading);
    }

    @Override
    public void register() {

    }

    @Override
    public void unregister() {

    }
}
