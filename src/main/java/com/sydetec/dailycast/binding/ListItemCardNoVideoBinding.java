/*
 * Binds a CardNoVideoItem and a CardNoVideoPresenter to the 16 views of the
 * list_item_card_no_video layout. Setters and the item's change events set bits in dirtyFlags
 * under the object lock and request a rebind. executeBindings takes and clears those bits, then
 * chooses among three refresh scopes: listener attachment, the full set of item values, or the
 * follow state alone. A property-17 change on the item can therefore update the follow button
 * without reloading text or images. Eight click listeners, each with its own source id, route taps
 * through _internalCallbackOnClick to the matching presenter method, with the view and, where
 * passed, the current item.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.card2.CardNoVideoItem;
import com.sydetec.dailycast.zeus.card2.CardNoVideoPresenter;
import com.sydetec.dailycast.zeus.card2.ImageBindings;
import com.sydetec.dailycast.zeus.image.view.ReSizeDailyCastImageView;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.widget.FollowStatusButton;
import com.sydetec.dailycast.zeus.widget.TextViewPlus;
import com.sydetec.dailycast.zeus.widget.animview.LikeButton;

public class ListItemCardNoVideoBinding extends ViewDataBinding implements OnClickListener.Listener {
    // Bit 0: item, bit 1: presenter, bit 2: item field 17 (follow state), bit 3: click listeners not yet attached.
    private long dirtyFlags = -1;
    public final ImageView avatar;
    public final FollowStatusButton followButton;
    public final LikeButton likeButton;
    public final CardView card;
    public final ImageView shareIcon;
    public final ReSizeDailyCastImageView coverImage;
    public final TextView commentText;
    public final ImageView badgeImage;
    private CardNoVideoItem item;
    public final TextView timeText;
    private final LinearLayout contentLayout;
    private final TextView sourceText;
    private final LinearLayout footerLayout;
    private final TextViewPlus titleView;
    private CardNoVideoPresenter presenter;
    private final FrameLayout imageFrame;
    private final TextViewPlus summaryView;
    private final ImageView playIcon;
    private final View.OnClickListener followClickListener;
    private final View.OnClickListener likeClickListener;
    private final View.OnClickListener imageClickListener;
    private final View.OnClickListener commentClickListener;
    private final View.OnClickListener badgeClickListener;
    private final View.OnClickListener playClickListener;
    private final View.OnClickListener shareClickListener;
    private final View.OnClickListener imageFrameClickListener;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id table, each of the 16 views is found by its binding tag alone.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public ListItemCardNoVideoBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed locals; the item uses local 0 through setItem.
        super(bindingComponent, root, 1);
        // Each index below must match the view's position in the layout, or the cast throws
        // ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.avatar = (ImageView) bindings[10];
        this.avatar.setTag(null);
        this.followButton = (FollowStatusButton) bindings[12];
        this.followButton.setTag(null);
        this.likeButton = (LikeButton) bindings[14];
        this.likeButton.setTag(null);
        this.card = (CardView) bindings[0];
        this.card.setTag(null);
        this.shareIcon = (ImageView) bindings[15];
        this.shareIcon.setTag(null);
        this.coverImage = (ReSizeDailyCastImageView) bindings[5];
        this.coverImage.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.sourceText = (TextView) bindings[13];
        this.sourceText.setTag(null);
        this.footerLayout = (LinearLayout) bindings[2];
        this.footerLayout.setTag(null);
        this.titleView = (TextViewPlus) bindings[3];
        this.titleView.setTag(null);
        this.imageFrame = (FrameLayout) bindings[4];
        this.imageFrame.setTag(null);
        this.summaryView = (TextViewPlus) bindings[8];
        this.summaryView.setTag(null);
        this.playIcon = (ImageView) bindings[9];
        this.playIcon.setTag(null);
        this.commentText = (TextView) bindings[11];
        this.commentText.setTag(null);
        this.badgeImage = (ImageView) bindings[7];
        this.badgeImage.setTag(null);
        this.timeText = (TextView) bindings[6];
        this.timeText.setTag(null);
        // Stores this binding on the root, so the binding can be recovered from the view.
        setRootTag(root);
        // Source ids: 1 imageFrame, 2 badgeImage, 3 playIcon, 4 avatar, 5 commentText, 6
        // followButton, 7 likeButton, 8 shareIcon; executeBindings attaches each listener to that
        // view, and _internalCallbackOnClick switches on the id.
        this.followClickListener = new OnClickListener(this, 6);
        this.likeClickListener = new OnClickListener(this, 7);
        this.imageClickListener = new OnClickListener(this, 4);
        this.commentClickListener = new OnClickListener(this, 5);
        this.badgeClickListener = new OnClickListener(this, 2);
        this.playClickListener = new OnClickListener(this, 3);
        this.shareClickListener = new OnClickListener(this, 8);
        this.imageFrameClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 3 alone drives a full pass: executeBindings attaches listeners under mask 8,
            // reads item values under mask 9 (bits 0 and 3) and the follow state under mask 13
            // (bits 0, 2 and 3).
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case BR.presenter :
                setPresenter((CardNoVideoPresenter) variable);
                return true;
            case BR.item :
                setItem((CardNoVideoItem) variable);
                return true;
        }
        return false;
    }

    public void setPresenter(CardNoVideoPresenter presenter) {
        // Bit 1 appears in no binding mask, so setting only the presenter redraws nothing; each
        // tap reads the field when it happens.
        this.presenter = presenter;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setItem(CardNoVideoItem item) {
        // Registers the new item as observed local 0, so its notifications reach onFieldChange;
        // null only removes the previous registration.
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    public CardNoVideoItem getItem() {
        return this.item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onItemFieldChanged((CardNoVideoItem) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onItemFieldChanged(CardNoVideoItem CardNoVideoItem, int fieldId) {
        // Field 0, the library's all-properties id, marks the whole item dirty (bit 0); field 17
        // sets only bit 2, which refreshes just the follow state; any other id returns false and
        // causes no rebind.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            case 17:
                synchronized (this) {
                    this.dirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Clearing under the lock means a change that arrives mid-pass sets new bits and gets
            // its own pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int item_badgeVisibility = 0;
        String item_summary = null;
        Image item_badgeImage = null;
        Image item_avatarImage = null;
        FollowStatusButton.FollowState item_followState = null;
        Image item_coverImage = null;
        String item_message = null;
        String item_publishTime = null;
        float item_contentPadding = 0.0f;
        int item_avatarVisibility = 0;
        CardNoVideoPresenter presenter = this.presenter;
        String item_title = null;
        int item_repostVisibility = 0;
        Drawable item_coverBackground = null;
        Drawable item_background = null;
        boolean item_liked = false;
        String item_repost = null;
        CardNoVideoItem item = this.item;
        // Worked case: field 17 fires, so dirtyFlags is 4; 4 & 13 is nonzero but 4 & 9 is zero, so
        // only getFollowState is read and only followButton.setFollowState runs below.
        if ((dirtyFlags & 13) != 0) {
            if ((dirtyFlags & 9) != 0) {
                boolean item_urgent;
                boolean item_badgeVisible;
                boolean item_avatarVisible;
                // With a null item the booleans are false, so the padding uses urgent_no_padding,
                // avatar and badge visibility become 8 (View.GONE), repost visibility stays 0
                // (View.VISIBLE), and liked stays false.
                if (item != null) {
                    item_summary = item.getSummary();
                    item_badgeImage = item.getBadgeImage();
                    item_avatarImage = item.getAvatarImage();
                    item_coverImage = item.getCoverImage();
                    item_message = item.getMessage();
                    item_publishTime = item.getPublishTime();
                    item_urgent = item.isUrgent();
                    item_title = item.getTitle();
                    item_repostVisibility = item.getRepostVisibility();
                    item_coverBackground = item.getCoverBackground();
                    item_background = item.getBackground();
                    item_avatarVisible = item.isAvatarVisible();
                    item_liked = item.isLiked();
                    item_repost = item.getRepost();
                    item_badgeVisible = item.isBadgeVisible();
                } else {
                    item_urgent = false;
                    item_avatarVisible = false;
                    item_badgeVisible = false;
                }
                if ((dirtyFlags & 9) != 0) {
                    if (item_urgent) {
                        dirtyFlags |= 128;
                    } else {
                        dirtyFlags |= 64;
                    }
                }
                if ((dirtyFlags & 9) != 0) {
                    if (item_avatarVisible) {
                        dirtyFlags |= 512;
                    } else {
                        dirtyFlags |= 256;
                    }
                }
                if ((dirtyFlags & 9) != 0) {
                    if (item_badgeVisible) {
                        dirtyFlags |= 32;
                    } else {
                        dirtyFlags |= 16;
                    }
                }
                // The padding is read in pixels from the content layout's resources;
                // ViewBindingAdapter.setPadding applies this one value to all four sides.
                item_contentPadding = item_urgent ? this.contentLayout.getResources().getDimension(R.dimen.urgent_padding) : this.contentLayout.getResources().getDimension(R.dimen.urgent_no_padding);
                // 0 is View.VISIBLE and 8 is View.GONE.
                item_badgeVisibility = item_badgeVisible ? 0 : 8;
                item_avatarVisibility = item_avatarVisible ? 0 : 8;
            }
            // This is read for any of bits 0, 2 and 3; with a null item it stays null and
            // setFollowState receives null.
            if (item != null) {
                item_followState = item.getFollowState();
            }
        }
        // Only invalidateAll sets bit 3, so the eight final listeners are attached once and then
        // left in place.
        if ((dirtyFlags & 8) != 0) {
            this.avatar.setOnClickListener(this.imageClickListener);
            this.followButton.setOnClickListener(this.followClickListener);
            this.likeButton.setOnClickListener(this.likeClickListener);
            this.shareIcon.setOnClickListener(this.shareClickListener);
            this.imageFrame.setOnClickListener(this.imageFrameClickListener);
            this.playIcon.setOnClickListener(this.playClickListener);
            this.commentText.setOnClickListener(this.commentClickListener);
            this.badgeImage.setOnClickListener(this.badgeClickListener);
        }
        if ((dirtyFlags & 9) != 0) {
            this.avatar.setVisibility(item_avatarVisibility);
            // The avatar image goes through loadImageCover, while the cover and badge images use
            // loadImageNoCache; each receives null when the item is null.
            ImageBindings.loadImageCover(this.avatar, item_avatarImage);
            this.likeButton.setLiked(item_liked);
            ViewBindingAdapter.setBackground(this.coverImage, item_coverBackground);
            ImageBindings.loadImageNoCache(this.coverImage, item_coverImage);
            ViewBindingAdapter.setBackground(this.contentLayout, item_background);
            ViewBindingAdapter.setPadding(this.contentLayout, item_contentPadding);
            TextViewBindingAdapter.setText(this.sourceText, item_repost);
            // The repost getter controls the footer layout's visibility, and the repost text goes
            // into sourceText inside it.
            this.footerLayout.setVisibility(item_repostVisibility);
            TextViewBindingAdapter.setText(this.titleView, item_title);
            TextViewBindingAdapter.setText(this.summaryView, item_summary);
            TextViewBindingAdapter.setText(this.commentText, item_message);
            // The comment text shares the avatar's visibility, so it is GONE whenever
            // isAvatarVisible is false.
            this.commentText.setVisibility(item_avatarVisibility);
            this.badgeImage.setVisibility(item_badgeVisibility);
            ImageBindings.loadImageNoCache(this.badgeImage, item_badgeImage);
            TextViewBindingAdapter.setText(this.timeText, item_publishTime);
        }
        if ((dirtyFlags & 13) != 0) {
            this.followButton.setFollowState(item_followState);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // In the cases that change it, z records whether a presenter is set; a tap with no
        // presenter does nothing.
        boolean z = true;
        CardNoVideoPresenter presenter;
        CardNoVideoItem item;
        boolean z2;
        switch (sourceId) {
            case 1:
                presenter = this.presenter;
                item = this.item;
                if (presenter == null) {
                    z = false;
                }
                if (z) {
                    presenter.onImageFrameClick(callbackArg_0, item);
                    return;
                }
                return;
            case 2:
                presenter = this.presenter;
                item = this.item;
                if (presenter != null) {
                    z2 = true;
                } else {
                    z2 = false;
                }
                // z is never cleared in this case, so the test is presenter and item both
                // non-null; the item is required because getBadgeTarget is read from it. Example:
                // presenter set, item null, a badge tap does nothing.
                if (z2 && (item == null ? false : z)) {
                    presenter.onBadgeClick(callbackArg_0, item.getBadgeTarget());
                    return;
                }
                return;
            case 3:
                presenter = this.presenter;
                item = this.item;
                if (presenter != null) {
                    z2 = true;
                } else {
                    z2 = false;
                }
                if (z2) {
                    // The play tap passes the view, the item, which may be null, and the literal
                    // true.
                    presenter.onPlayClick(callbackArg_0, item, true);
                    return;
                }
                return;
            case 4:
                presenter = this.presenter;
                item = this.item;
                if (presenter == null) {
                    z = false;
                }
                if (z) {
                    presenter.onImageClick(callbackArg_0, item);
                    return;
                }
                return;
            case 5:
                presenter = this.presenter;
                item = this.item;
                if (presenter == null) {
                    z = false;
                }
                if (z) {
                    presenter.onCommentClick(callbackArg_0, item);
                    return;
                }
                return;
            case 6:
                presenter = this.presenter;
                item = this.item;
                if (presenter == null) {
                    z = false;
                }
                if (z) {
                    presenter.onFollowClick(callbackArg_0, item);
                    return;
                }
                return;
            case 7:
                presenter = this.presenter;
                item = this.item;
                if (presenter == null) {
                    z = false;
                }
                if (z) {
                    presenter.onLikeClick(callbackArg_0, item);
                    return;
                }
                return;
            case 8:
                presenter = this.presenter;
                item = this.item;
                if (presenter == null) {
                    z = false;
                }
                if (z) {
                    // Share passes only the item, not the tapped view.
                    presenter.onShareClick(item);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public static ListItemCardNoVideoBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for list_item_card_no_video is accepted; any other tag, null
        // included, throws RuntimeException with that tag in the message.
        if ("layout/list_item_card_no_video_0".equals(view.getTag())) {
            return new ListItemCardNoVideoBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
