/*
 * Binds one comment row: a CommentViewModel supplies the avatar, name, reply text, content, time,
 * image and loading state, and a CommentActionHandler2 receives clicks. The comment is observed
 * under local id 0, and each field id it reports sets its own bit in dirtyFlags, so
 * executeBindings recomputes and rewrites only the views that depend on that field. The five click
 * listeners are attached once, on the pass after invalidateAll, and read the current comment and
 * listener at click time. setComment, setListener and model notifications can arrive in any order;
 * views change only when executeBindings runs.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.card2.CommentActionHandler2;
import com.sydetec.dailycast.zeus.card2.CommentViewModel;
import com.sydetec.dailycast.zeus.card2.ImageBindings;

public class ItemCommentBinding extends ViewDataBinding implements OnClickListener.Listener  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // textView is found by id at slot 11. The other views are found by tag, which is why only
        // they have their tags cleared in the constructor.
        sViewsWithIds.put(R.id.textView, 11);
    }
    private final LinearLayout rootLayout;
    private final ImageView avatarView;
    private final ProgressBar progressBar;
    private final TextView titleView;
    private final ImageView imageView;
    private final TextView timeView;
    private final LinearLayout replyLayout;
    private final TextView replyView;
    private final TextView contentView;
    private final LinearLayout actionLayout;
    public final FrameLayout imageContainer;
    public final TextView textView;

    private CommentViewModel comment;
    private CommentActionHandler2 listener;

    private final View.OnClickListener actionClickListener;
    private final View.OnClickListener imageClickListener;
    private final View.OnClickListener replyClickListener;
    private final View.OnClickListener avatarClickListener;
    private final View.OnClickListener titleClickListener;

    /**
     * Bit layout: 0x1 is a new comment or field id 0, 0x2 the listener, 0x4 field id 24, 0x8 field
     * id 23, 0x10 field id 37, 0x20 field id 35, and 0x40 a full invalidation.
     */
    private long dirtyFlags = -1;

    public ItemCommentBinding(DataBindingComponent bindingComponent, View root) {
        // One observable local field, the comment registered in setComment.
        super(bindingComponent, root, 1);

        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.avatarView = (ImageView) bindings[1];
        this.avatarView.setTag(null);

        this.progressBar = (ProgressBar) bindings[10];
        this.progressBar.setTag(null);

        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);

        this.imageView = (ImageView) bindings[3];
        this.imageView.setTag(null);

        this.timeView = (TextView) bindings[4];
        this.timeView.setTag(null);

        this.replyLayout = (LinearLayout) bindings[5];
        this.replyLayout.setTag(null);

        this.replyView = (TextView) bindings[6];
        this.replyView.setTag(null);

        this.contentView = (TextView) bindings[7];
        this.contentView.setTag(null);

        this.actionLayout = (LinearLayout) bindings[9];
        this.actionLayout.setTag(null);

        this.imageContainer = (FrameLayout) bindings[8];
        this.imageContainer.setTag(null);

        this.textView = (TextView) bindings[11];

        setRootTag(root);

        // Each number is the sourceId that _internalCallbackOnClick switches on: 1 avatar, 2
        // title, 3 image, 4 reply layout, 5 action layout, matching where executeBindings attaches
        // them.
        this.actionClickListener = new OnClickListener(this, 5);
        this.imageClickListener = new OnClickListener(this, 3);
        this.replyClickListener = new OnClickListener(this, 4);
        this.avatarClickListener = new OnClickListener(this, 1);
        this.titleClickListener = new OnClickListener(this, 2);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This replaces any pending bits with 0x40, which every mask in executeBindings
            // includes, so all views are rewritten and the click listeners are attached.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // Returns true only for the listener and comment ids; any other id is declined with
            // false.
            case BR.listener :
                setListener((CommentActionHandler2) variable);
                return true;
            case BR.comment :
                setComment((CommentViewModel) variable);
                return true;
        }
        return false;
    }

    public void setListener(CommentActionHandler2 listener) {
        this.listener = listener;
        synchronized(this) {
            // 0x2 is in no mask in executeBindings(), so setting a listener changes no view. Callbacks read
            // this.listener when clicked, so a listener set later still takes effect.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);

        super.requestRebind();
    }

    public void setComment(CommentViewModel comment) {
        // Registers the new comment under local id 0 so its notifications reach onChangeComment.
        updateRegistration(0, comment);

        this.comment = comment;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);

        super.requestRebind();
    }

    public CommentViewModel getComment() {
        return comment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeComment((CommentViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Example: a notification with field id 35 sets 0x20. Only the outer mask 0x7d and the mask
     * 0x61 include 0x20, so the next pass rereads isLoading and updates only the progress bar and
     * action layout visibility.
     */
    private boolean onChangeComment(CommentViewModel Comment, int fieldId) {
        switch (fieldId) {
        // Field id 0 sets the same bit as replacing the comment, and 0x1 is in every mask below,
        // so it rewrites every data-driven view.
        case 0: {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
            return true;
        }
        case 23: {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
            return true;
        }
        case 24: {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
            return true;
        }
        case 35: {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
                }
            return true;
        }
        case 37: {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
                }
            return true;
        }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the pending bits under the lock, so changes made while this pass runs
        // set fresh bits for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String CommentName = null;
        Drawable CommentImageDrawable = null;
        int ActionLayoutVisibility = 0;
        // These locals capture the fields once, so the whole pass works on one comment and
        // listener even if a setter runs meanwhile.
        CommentActionHandler2 listener = this.listener;
        int ProgressBarVisibility = 0;
        float CommentItemPadding = 0;
        int ImageContainerVisibility = 0;
        Image CommentHeadAvatar = null;
        CommentViewModel comment = this.comment;
        CharSequence CommentReplyContent;
        CharSequence CommentContent;
        float TitleAlpha;
        java.lang.String CommentTime;

        // 0x7d covers every bit except the listener bit 0x2. When none of them is set, the else
        // branch zeroes the locals, and no view uses them because each write below needs one of
        // these bits.
        if ((dirtyFlags & 0x7dL) != 0) {



            // Name, content, reply text, avatar, sub-comment state and active state are reread
            // only when the comment was replaced or everything was invalidated; no single field id
            // refreshes them.
            if ((dirtyFlags & 0x41L) != 0) {

                    boolean CommentSubComment;
                    boolean CommentActive;
                    if (comment != null) {
                        CommentSubComment = comment.isSubComment();
                        CommentName = comment.getName();
                        CommentActive = comment.isActive();
                        CommentContent = comment.getContent();
                        // read Comment.replyContent
                        CommentReplyContent = comment.getReplyContent();
                        // read Comment.headAvatar
                        CommentHeadAvatar = comment.getHeadAvatar();
                    } else {
                        // With no comment, both flags default to false, so the row falls back to
                        // top-level padding and a half-transparent title.
                        CommentContent = null;
                        CommentSubComment = false;
                        CommentReplyContent = null;
                        CommentHeadAvatar = null;
                        CommentActive = false;
                        CommentName = null;
                    }

                    if ((dirtyFlags & 0x41L) != 0) {
                        if (CommentSubComment) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }

                if ((dirtyFlags & 0x41L) != 0) {
                    if (CommentActive) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

                // sub comments are indented further than top level comments
                if (CommentSubComment) {
                    CommentItemPadding = rootLayout.getResources().getDimension(R.dimen.second_level_comment_padding);
                } else {
                    CommentItemPadding = rootLayout.getResources().getDimension(R.dimen.one_level_comment_padding);
                }
                // Example: an inactive comment gives the title alpha 0.5, and an active one gives
                // 1.0.
                TitleAlpha = CommentActive ? 1.0F : .5F;
            } else {
                // These defaults never reach a view, because the views they feed are only set
                // under the same 0x41 mask.
                CommentName = null;
                TitleAlpha = 0;
                CommentItemPadding = 0;
                CommentContent = null;
                CommentReplyContent = null;
                CommentHeadAvatar = null;
            }


            // Field id 24 (bit 0x4) rereads only the image drawable; with no comment it stays null
            // and clears the image.
            if ((dirtyFlags & 0x45L) != 0 && comment != null) {
                CommentImageDrawable = comment.getImageDrawable();
            }


            if ((dirtyFlags & 0x61L) != 0) {

                    boolean CommentLoading;
                    if (comment != null) {
                        CommentLoading = comment.isLoading();
                    } else {
                        CommentLoading = false;
                    }

                    if ((dirtyFlags & 0x61L) != 0) {
                        if (CommentLoading) {
                                dirtyFlags = dirtyFlags | 0x400L | 0x1000L;
                        }
                        else {
                                dirtyFlags = dirtyFlags | 0x200L | 0x800L;
                        }
                    }

                // while loading the progress bar replaces the action layout
                if (CommentLoading) {
                    // INVISIBLE keeps the action layout's space, so the row keeps its height while
                    // the progress bar shows; the progress bar itself uses GONE when hidden.
                    ActionLayoutVisibility = android.view.View.INVISIBLE;
                } else {
                    ActionLayoutVisibility = android.view.View.VISIBLE;
                }
                ProgressBarVisibility = CommentLoading ? android.view.View.VISIBLE : android.view.View.GONE;
            }


            // Field id 37 (0x10) changes only whether the image container is VISIBLE or GONE; a
            // null comment hides it.
            if ((dirtyFlags & 0x51L) != 0) {

                    boolean CommentImageContainerVisible;
                    if (comment != null) {
                        CommentImageContainerVisible = comment.isImageContainerVisible();
                    } else {
                        CommentImageContainerVisible = false;
                    }

                    if ((dirtyFlags & 0x51L) != 0) {
                        if (CommentImageContainerVisible) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                    }

                ImageContainerVisibility = CommentImageContainerVisible ? android.view.View.VISIBLE : android.view.View.GONE;
            }


            // Field id 23 (0x8) rereads only the time text.
            if ((dirtyFlags & 0x49L) != 0 && comment != null) {
                CommentTime = comment.getTime();
            } else {
                CommentTime = null;
            }
        } else {
            CommentReplyContent = null;
            CommentTime = null;
            CommentContent = null;
            ImageContainerVisibility = 0;
            ActionLayoutVisibility = 0;
            CommentImageDrawable = null;
            TitleAlpha = 0;
            ProgressBarVisibility = 0;
        }

        if ((dirtyFlags & 0x41L) != 0) {

            // getDimension returns pixels, which are applied as left padding so sub comments are
            // indented.
            android.databinding.adapters.ViewBindingAdapter.setPaddingLeft(this.rootLayout, CommentItemPadding);
            ImageBindings.loadImageCircle(this.avatarView, CommentHeadAvatar);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, CommentName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.replyView, CommentReplyContent);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.contentView, CommentContent);
            // View.setAlpha exists only from API level 11, so older platforms keep the title fully
            // opaque.
            if (getBuildSdkInt() >= 11) {
                this.titleView.setAlpha(TitleAlpha);
            }
        }
        // Only the full-invalidation bit attaches listeners, so they are set after construction
        // and are not replaced by later passes that change only data.
        if ((dirtyFlags & 0x40L) != 0) {

            this.avatarView.setOnClickListener(avatarClickListener);
            this.titleView.setOnClickListener(titleClickListener);
            this.imageView.setOnClickListener(imageClickListener);
            this.replyLayout.setOnClickListener(replyClickListener);
            this.actionLayout.setOnClickListener(actionClickListener);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.progressBar.setVisibility(ProgressBarVisibility);
            this.actionLayout.setVisibility(ActionLayoutVisibility);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imageView, CommentImageDrawable);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeView, CommentTime);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            this.imageContainer.setVisibility(ImageContainerVisibility);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Every case copies the comment and listener to locals first and does nothing when no
        // listener is set; a null comment is still passed on.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                // Comment
                CommentViewModel comment = this.comment;
                // listener
                CommentActionHandler2 listener = this.listener;
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {




                    listener.onAvatarClick(callbackArg_0, comment);
                }
                break;
            }
            // A title click is reported the same way as an avatar click, through onAvatarClick.
            case 2: {
                // localize variables for thread safety
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                // Comment
                CommentViewModel comment = this.comment;
                // listener
                CommentActionHandler2 listener = this.listener;
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {




                    listener.onAvatarClick(callbackArg_0, comment);
                }
                break;
            }
            // Source 3 is the image view; its click goes to onMoreClick.
            case 3: {
                // localize variables for thread safety
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                // Comment
                CommentViewModel comment = this.comment;
                // listener
                CommentActionHandler2 listener = this.listener;
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {





                    listener.onMoreClick(callbackArg_0, comment);
                }
                break;
            }
            // Source 4 is the reply layout; its click goes to onItemClick, which receives only the
            // comment and not the view.
            case 4: {
                // localize variables for thread safety
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                // Comment
                CommentViewModel comment = this.comment;
                // listener
                CommentActionHandler2 listener = this.listener;
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {



                    listener.onItemClick(comment);
                }
                break;
            }
            // Source 5 is the action layout; its click goes to onReplyClick.
            case 5: {
                // localize variables for thread safety
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                // Comment
                CommentViewModel comment = this.comment;
                // listener
                CommentActionHandler2 listener = this.listener;
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {



                    listener.onReplyClick(callbackArg_0, comment);
                }
                break;
            }
        }
    }
    public static ItemCommentBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view without this layout's tag, including one with a null tag, makes bind throw.
        if (!"layout/item_comment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCommentBinding(bindingComponent, view);
    }
}
