/*
 * Binds the comments-detail layout to a CommentVideoViewModel and a CommentActionHandler. It looks
 * up 21 views once, watches the comment for property changes, and pushes comment values into text,
 * images and visibility. Setters and change callbacks only OR bits into mDirtyFlags and request a
 * rebind. executeBindings later takes a snapshot of those bits and updates only the views whose
 * masks match. Six click listeners all route to _internalCallbackOnClick, which reads the handler
 * and comment at click time and forwards the event, so with no handler set a click does nothing.
 */
package com.sydetec.dailycast.binding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.image.view.ReSizeDailyCastImageView;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.card2.CommentActionHandler;
import com.sydetec.dailycast.zeus.card2.CommentVideoViewModel;
import com.sydetec.dailycast.zeus.card2.ImageBindings;
import com.sydetec.dailycast.zeus.card2.VideoCardViewModel;

public class FragmentCommentsDetailBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Views with no binding expression that are still exposed as fields, keyed by resource id and
     * mapped to slots 14 to 20 of the array mapBindings returns; slots 0 to 13 are the bound views
     * found through their layout tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.comment_enter, 14);
        sViewsWithIds.put(R.id.view, 15);
        sViewsWithIds.put(R.id.card_view, 16);
        sViewsWithIds.put(R.id.btn_play, 17);
        sViewsWithIds.put(R.id.bottom_layout, 18);
        sViewsWithIds.put(R.id.loading_view, 19);
        sViewsWithIds.put(R.id.recycler_view, 20);
    }

    public final FrameLayout bottomLayout;
    public final ImageView playButton;
    public final FrameLayout cardView;
    public final LinearLayout commentEnter;
    public final ReSizeDailyCastImageView image;

    private final RelativeLayout contentLayout;
    private final LinearLayout actionLayout;
    private final TextView author;
    private final ImageView avatar;
    private final ImageView bookmarkButton;
    private final View divider;
    public final EditText commentInput;
    public final ProgressBar loadingView;
    public final TextView title;
    public final RecyclerView recyclerView;
    private final View.OnClickListener onReplyClickListener;
    private final View.OnClickListener onShareClickListener;
    public final TextView repliesLabel;
    public final TextView timestamp;
    public final View overlayView;
    private final View.OnClickListener onLikeClickListener;
    public final TextView content;
    private final ImageView shareButton;
    private final View.OnClickListener onReplyViewClickListener;
    private final View.OnClickListener onAvatarClickListener;
    private final TextView subtitle;
    private final View.OnClickListener onImageClickListener;
    // values
    private CommentActionHandler handler;
    /**
     * Observed through observable slot 0 (see setComment), so its property changes reach
     * onCommentChanged; it may be null, in which case executeBindings writes null text and default
     * visibilities.
     */
    private CommentVideoViewModel comment;
    // runtime
    // bit 0: comment, bit 1: handler, bits 2-7: comment properties, bit 8: rebind everything
    private long mDirtyFlags = -1L;

    /**
     * The 1 passed to super reserves one observable slot, which setComment uses for the comment.
     * Each bound view has its tag cleared after lookup, and setRootTag stores this binding on the
     * root view.
     */
    public FragmentCommentsDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.bottomLayout = (FrameLayout) bindings[18];
        this.playButton = (ImageView) bindings[17];
        this.cardView = (FrameLayout) bindings[16];
        this.commentEnter = (LinearLayout) bindings[14];
        this.image = (ReSizeDailyCastImageView) bindings[8];
        this.image.setTag(null);
        this.title = (TextView) bindings[11];
        this.title.setTag(null);
        this.commentInput = (EditText) bindings[6];
        this.commentInput.setTag(null);
        this.loadingView = (ProgressBar) bindings[19];
        this.contentLayout = (RelativeLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.actionLayout = (LinearLayout) bindings[1];
        this.actionLayout.setTag(null);
        this.author = (TextView) bindings[2];
        this.author.setTag(null);
        this.avatar = (ImageView) bindings[5];
        this.avatar.setTag(null);
        this.bookmarkButton = (ImageView) bindings[3];
        this.bookmarkButton.setTag(null);
        this.divider = (View) bindings[4];
        this.divider.setTag(null);
        this.recyclerView = (RecyclerView) bindings[20];
        this.repliesLabel = (TextView) bindings[7];
        this.repliesLabel.setTag(null);
        this.timestamp = (TextView) bindings[9];
        this.timestamp.setTag(null);
        this.overlayView = (View) bindings[15];
        this.content = (TextView) bindings[10];
        this.content.setTag(null);
        this.shareButton = (ImageView) bindings[13];
        this.shareButton.setTag(null);
        this.subtitle = (TextView) bindings[12];
        this.subtitle.setTag(null);
        setRootTag(root);
        // listeners
        onReplyClickListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        onShareClickListener = new android.databinding.generated.callback.OnClickListener(this, 6);
        onLikeClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        onReplyViewClickListener = new android.databinding.generated.callback.OnClickListener(this, 4);
        onAvatarClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        onImageClickListener = new android.databinding.generated.callback.OnClickListener(this, 5);
        // Sets only the full-rebind bit, so the first executeBindings runs every section: it
        // attaches the listeners and fills every bound view.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs the flags, since 0x100 is part of every mask tested in
     * executeBindings and so already covers any pending bit.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case BR.handler :
                setHandler((CommentActionHandler) variable);
                return true;
            case BR.comment :
                setComment((CommentVideoViewModel) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onCommentChanged((CommentVideoViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Translates a property id reported by the comment into the dirty bit that executeBindings
     * tests: 0, a whole-object change, maps to bit 0, while 31, 30, 9, 33, 40 and 8 map to bits 2
     * to 7 in that order. Any other id returns false and leaves the views untouched.
     */
    private boolean onCommentChanged(CommentVideoViewModel Comment, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 9: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 40: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 30: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 31: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 33: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 8: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Only bit 1 is set, and no mask in executeBindings reacts to it alone: the listeners read
     * this.handler on each click, so a new handler takes effect without updating any view.
     */
    public void setHandler(CommentActionHandler Handler) {
        this.handler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * updateRegistration moves observation slot 0 from the previous comment to this one before it
     * is stored, so later property changes arrive through onCommentChanged; bit 0 then makes every
     * comment-driven section of executeBindings run.
     */
    public void setComment(CommentVideoViewModel Comment) {
        updateRegistration(0, Comment);
        this.comment = Comment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared in one locked step, then values are computed only for
        // sections whose mask matches and applied after; a bit set during the pass stays in
        // mDirtyFlags for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int replyCommentCountViewVISIBLEVISIBLEGONE = 0;
        java.lang.String commentDate = null;
        Image commentDelegateImageImageUrl = null;
        java.lang.String commentDelegateContentTextEllipsize = null;
        int commentDateVISIBLEVISIBLEGONE = 0;
        java.lang.String commentDelegateReplyText = null;
        CommentActionHandler handler = this.handler;
        Image commentDelegateAuthorImageUrl = null;
        CommentVideoViewModel comment = this.comment;
        int commentActionViewVISIBLEVISIBLEGONE = 0;
        java.lang.String commentDelegateDateSimpleStr = null;
        Drawable commentDelegateDateDrawable = null;
        java.lang.String commentDelegateTitleText = null;
        java.lang.String commentDelegateInputText = null;

        // 0x1fd is every bit except the handler bit 0x2, so a handler-only change skips reading
        // the comment altogether.
        if ((dirtyFlags & 0x1fd) != 0) {


            // A null comment leaves these locals null, so the views below receive null text, a
            // null background and a null Image.
            if (((dirtyFlags & 0x101) != 0) && (comment != null)) {
                commentDelegateTitleText = comment.getTitle();
                commentDelegateDateDrawable = comment.getDateDrawable();
                commentDelegateImageImageUrl = comment.getImage();
                commentDelegateContentTextEllipsize = comment.getContent();
                commentDelegateDateSimpleStr = comment.getDateText();
                commentDelegateAuthorImageUrl = comment.getAvatar();
            }
            if ((dirtyFlags & 0x105) != 0) {
                boolean commentActionVisible = false;
                if (comment != null) {
                    commentActionVisible = comment.isActionVisible();
                }
                if ((dirtyFlags & 0x105) != 0) {
                    if (commentActionVisible) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                // actionLayout and divider both get this value, so they show or hide together;
                // with no comment it is GONE.
                commentActionViewVISIBLEVISIBLEGONE = commentActionVisible ? View.VISIBLE : View.GONE;
            }
            // Example: property id 33 sets 0x20; 0x20 matches 0x1fd and 0x121, so only
            // isRepliesVisible is read and only repliesLabel visibility changes, while 0x101 fails
            // and no image is reloaded.
            if ((dirtyFlags & 0x121) != 0) {
                boolean repliesVisible = false;
                if (comment != null) {
                    repliesVisible = comment.isRepliesVisible();
                }
                if ((dirtyFlags & 0x121) != 0) {
                    if (repliesVisible) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
                replyCommentCountViewVISIBLEVISIBLEGONE = repliesVisible ? View.VISIBLE : View.GONE;
            }
            if (((dirtyFlags & 0x109) != 0) && (comment != null)) {
                commentDate = comment.getAuthorName();
            }
            if (((dirtyFlags & 0x141) != 0) && (comment != null)) {
                // With a null comment the value stays 0, which is View.VISIBLE, so the timestamp
                // stays shown even when its text is null.
                commentDateVISIBLEVISIBLEGONE = comment.getDateVisibility();
            }
            if (((dirtyFlags & 0x181) != 0) && (comment != null)) {
                commentDelegateReplyText = comment.getSubtitle();
            }
            if (((dirtyFlags & 0x111) != 0) && (comment != null)) {
                commentDelegateInputText = comment.getInputText();
            }
        }
        // Listeners are attached only on a full rebind, because they never change: each one
        // resolves the handler and comment at click time.
        if ((dirtyFlags & 0x100) != 0) {

            this.image.setOnClickListener(onImageClickListener);
            this.bookmarkButton.setOnClickListener(onLikeClickListener);
            this.avatar.setOnClickListener(onAvatarClickListener);
            this.repliesLabel.setOnClickListener(onReplyViewClickListener);
            this.commentInput.setOnClickListener(onReplyClickListener);
            this.shareButton.setOnClickListener(onShareClickListener);
        }
        // Images, title, timestamp text and background, and content are refreshed only when the
        // comment object itself is replaced or all is invalidated, not on any single property id.
        if ((dirtyFlags & 0x101) != 0) {

            ImageBindings.loadImageNoCache(this.image, commentDelegateImageImageUrl);
            TextViewBindingAdapter.setText(this.title, commentDelegateTitleText);
            ImageBindings.loadImageCover(this.avatar, commentDelegateAuthorImageUrl);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.timestamp, commentDelegateDateDrawable);
            TextViewBindingAdapter.setText(this.timestamp, commentDelegateDateSimpleStr);
            TextViewBindingAdapter.setText(this.content, commentDelegateContentTextEllipsize);
        }
        // Each remaining section pairs bit 0 and bit 8 with one property bit: 0x10 (id 9) input
        // text, 0x4 (id 31) action views, 0x80 (id 8) subtitle, 0x8 (id 30) author, 0x20 (id 33)
        // replies label, 0x40 (id 40) timestamp visibility.
        if ((dirtyFlags & 0x111) != 0) {

            TextViewBindingAdapter.setText(this.commentInput, commentDelegateInputText);
        }
        if ((dirtyFlags & 0x105) != 0) {

            this.actionLayout.setVisibility(commentActionViewVISIBLEVISIBLEGONE);
            this.divider.setVisibility(commentActionViewVISIBLEVISIBLEGONE);
        }
        if ((dirtyFlags & 0x181) != 0) {

            TextViewBindingAdapter.setText(this.subtitle, commentDelegateReplyText);
        }
        if ((dirtyFlags & 0x109) != 0) {

            TextViewBindingAdapter.setText(this.author, commentDate);
        }
        if ((dirtyFlags & 0x121) != 0) {

            this.repliesLabel.setVisibility(replyCommentCountViewVISIBLEVISIBLEGONE);
        }
        if ((dirtyFlags & 0x141) != 0) {

            this.timestamp.setVisibility(commentDateVISIBLEVISIBLEGONE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to each listener in the constructor: 1 bookmarkButton, 2
        // avatar, 3 commentInput, 4 repliesLabel, 5 image, 6 shareButton. With no handler the
        // click is dropped; the comment is passed on even when null.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                CommentActionHandler handler = this.handler;
                CommentVideoViewModel commentVideo = comment;
                // handler != null
                boolean handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.clearReplyTarget(commentVideo);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                CommentActionHandler handler = this.handler;
                CommentVideoViewModel commentVideo = comment;
                // handler != null
                boolean handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onReplyClick(callbackArg_0, commentVideo);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                CommentActionHandler handler = this.handler;
                // handler != null
                boolean handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    // Only the clicked view is forwarded here; the comment is not read.
                    handler.onCommentAttached(callbackArg_0);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                CommentActionHandler handler = this.handler;
                CommentVideoViewModel commentVideo = comment;
                // handler != null
                boolean handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onCommentBound(callbackArg_0, commentVideo);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                CommentActionHandler handler = this.handler;
                CommentVideoViewModel commentVideoViewModel = comment;
                // handler != null
                boolean handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    // The comment is cast to VideoCardViewModel for this call; a null comment
                    // passes through the cast as null.
                    handler.onCommentCardShown(callbackArg_0, ((VideoCardViewModel) (commentVideoViewModel)));
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                CommentActionHandler handler = this.handler;
                CommentVideoViewModel commentVideoViewModel = comment;
                // handler != null
                boolean handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onCommentReply(callbackArg_0, commentVideoViewModel);
                }
                break;
            }
        }
    }
    public static FragmentCommentsDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent set for the app.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCommentsDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates fragment_comments_detail and returns the binding it creates for
        // the inflated root.
        return (FragmentCommentsDetailBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_comments_detail, root, attachToRoot, bindingComponent);
    }
    public static FragmentCommentsDetailBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view, or one with no tag, raises
        // RuntimeException naming the tag it found.
        if (!"layout/fragment_comments_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCommentsDetailBinding(bindingComponent, view);
    }
}
