/*
 * Binds an EditionViewModel and an EditionCardHandler to the views of the list_item_card_edition
 * layout. The setters and the item's change callbacks set bits in dirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits under the lock and writes only the affected
 * values into the views. Eight click listeners are built once in the constructor and attached on
 * the first pass. They route through _internalCallbackOnClick, which reads the handler and item
 * current at click time, so a handler set later still receives clicks without a rebind.
 */
package com.sydetec.dailycast.binding;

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
import com.sydetec.dailycast.zeus.image.view.ReSizeDailyCastImageView;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.card2.EditionCardHandler;
import com.sydetec.dailycast.zeus.card2.EditionViewModel;
import com.sydetec.dailycast.zeus.card2.ImageBindings;
import com.sydetec.dailycast.zeus.widget.FollowStatusButton;
import com.sydetec.dailycast.zeus.widget.TextViewPlus;
import com.sydetec.dailycast.zeus.widget.animview.LikeButton;

/**
 * One instance serves as the Listener for all eight generated OnClickListener objects; each
 * listener carries its own callback id, which selects the case in _internalCallbackOnClick.
 */
public class ListItemCardEditionBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
  private static final android.databinding.ViewDataBinding.IncludedLayouts viewBindingIncludes = null;
  /**
   * Both are null: no layouts are included, and every view is found through its layout binding tag
   * rather than by id.
   */
  private static final SparseIntArray viewsWithIds = null;
  // views
  public final ImageView avatarView;
  private final TextView summaryText;
  private final TextViewPlus titleText;
  public final TextView timeText;
  public final FollowStatusButton followButton;
  public final LikeButton likeButton;
  public final ImageView moreButton;
  public final ReSizeDailyCastImageView coverImage;
  private final TextViewPlus headlineText;
  private final ImageView sourceIcon;
  public final ImageView thumbnail;
  private final FrameLayout overlayLayout;
  public final TextView sourceText;
  public final CardView cardView;
  private final LinearLayout footerLayout;
  private final LinearLayout contentLayout;
  // variables
  private EditionCardHandler handler;
  private EditionViewModel item;
  // bit 0: item, bit 1: handler, bit 2: item follow state, bit 3: initial binding
  private long dirtyFlags = -1;
  // listeners
  private final android.view.View.OnClickListener followClickListener;
  private final android.view.View.OnClickListener likeClickListener;
  private final android.view.View.OnClickListener avatarClickListener;
  private final android.view.View.OnClickListener sourceClickListener;
  private final android.view.View.OnClickListener timeClickListener;
  private final android.view.View.OnClickListener overlayClickListener;
  private final android.view.View.OnClickListener thumbnailClickListener;
  private final android.view.View.OnClickListener moreClickListener;

  public ListItemCardEditionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    // One observed-field slot, slot 0, is reserved; setEdition registers the item there.
    super(bindingComponent, root, 1);
    // Sixteen tagged views are collected; index 0 is the root CardView and 1 and 2 are the content
    // and footer layouts.
    final Object[] bindings = mapBindings(bindingComponent, root, 16, viewBindingIncludes, viewsWithIds);
    this.avatarView = (ImageView) bindings[10];
    // Clearing the tag on each mapped view removes the binding tag that mapBindings used to find
    // it.
    this.avatarView.setTag(null);
    this.summaryText = (TextView) bindings[13];
    this.summaryText.setTag(null);
    this.titleText = (TextViewPlus) bindings[8];
    this.titleText.setTag(null);
    this.timeText = (TextView) bindings[11];
    this.timeText.setTag(null);
    this.followButton = (FollowStatusButton) bindings[12];
    this.followButton.setTag(null);
    this.likeButton = (LikeButton) bindings[14];
    this.likeButton.setTag(null);
    this.moreButton = (ImageView) bindings[15];
    this.moreButton.setTag(null);
    this.coverImage = (ReSizeDailyCastImageView) bindings[5];
    this.coverImage.setTag(null);
    this.headlineText = (TextViewPlus) bindings[3];
    this.headlineText.setTag(null);
    this.sourceIcon = (ImageView) bindings[9];
    this.sourceIcon.setTag(null);
    this.thumbnail = (ImageView) bindings[7];
    this.thumbnail.setTag(null);
    this.overlayLayout = (FrameLayout) bindings[4];
    this.overlayLayout.setTag(null);
    this.sourceText = (TextView) bindings[6];
    this.sourceText.setTag(null);
    this.cardView = (CardView) bindings[0];
    this.cardView.setTag(null);
    this.footerLayout = (LinearLayout) bindings[2];
    this.footerLayout.setTag(null);
    this.contentLayout = (LinearLayout) bindings[1];
    this.contentLayout.setTag(null);
    // Stores this binding on the root view so the binding can be looked up from the view later.
    setRootTag(root);
    // listeners
    followClickListener = new android.databinding.generated.callback.OnClickListener(this, 6);
    likeClickListener = new android.databinding.generated.callback.OnClickListener(this, 7);
    avatarClickListener = new android.databinding.generated.callback.OnClickListener(this, 4);
    sourceClickListener = new android.databinding.generated.callback.OnClickListener(this, 3);
    timeClickListener = new android.databinding.generated.callback.OnClickListener(this, 5);
    overlayClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
    thumbnailClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
    moreClickListener = new android.databinding.generated.callback.OnClickListener(this, 8);
    // Sets bit 3, so the first executeBindings both attaches the listeners and binds every item
    // value, because 0x8 matches the 0xd, 0x9 and 0x8 masks.
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
        // Assignment rather than OR drops any pending bits, but 0x8 alone already makes every
        // block in executeBindings run.
        dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // The lock matches the one the setters and executeBindings use, so a flag set on another
      // thread is seen here.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // An unknown variable id returns false and leaves this binding unchanged, which lets the
    // caller tell that the layout has no such variable.
    switch(variableId) {
      case BR.handler :
        setHandler((EditionCardHandler) variable);
        return true;
      case BR.edition :
        setEdition((EditionViewModel) variable);
        return true;
    }
    return false;
  }

  public void setHandler(EditionCardHandler handler) {
    // Bit 0x2 is in none of the masks in executeBindings, so a new handler rewrites no views; the
    // click callbacks pick up this.handler when they fire.
    this.handler = handler;
    synchronized(this) {
            dirtyFlags |= 0x2L;
        }
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  public void setEdition(EditionViewModel item) {
    // Moves the slot-0 observer from the previous item to this one; later notifications from the
    // item come back through onFieldChange with localFieldId 0.
    updateRegistration(0, item);
    this.item = item;
    synchronized(this) {
            dirtyFlags |= 0x1L;
        }
    notifyPropertyChanged(47);
    super.requestRebind();
  }
  public EditionViewModel getEdition() {
    return item;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onEditionChanged((EditionViewModel) object, fieldId);
    }
    return false;
  }
  /**
   * fieldId 0 is the whole-object notification and marks everything from the item dirty. fieldId
   * 17 sets only bit 2, so the next pass re-reads just the follow state. Any other field returns
   * false and triggers no rebind.
   */
  private boolean onEditionChanged(EditionViewModel item, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
                dirtyFlags |= 0x1L;
            }
        return true;
      }
      case 17: {
        synchronized(this) {
                dirtyFlags |= 0x4L;
            }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copying the flags and clearing them inside the lock means a change that arrives during
    // binding sets fresh bits for another pass instead of being wiped.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    int itemShowCommentVisibility = 0;
    java.lang.String itemTitle = null;
    Image itemSourceIcon = null;
    Drawable itemSourceLogoBackground = null;
    Image itemSourceLogo = null;
    FollowStatusButton.FollowState itemFollowState = null;
    java.lang.String itemSourceName = null;
    java.lang.String itemSourceSummary = null;
    float urgentPadding = 0f;
    int itemHasSourceVisibility = 0;
    EditionCardHandler handler = this.handler;
    java.lang.String itemRecommendation = null;
    int itemFooterSeparatorVisibility = 0;
    Drawable itemContent = null;
    Image itemCoverImage = null;
    boolean itemLiked = false;
    java.lang.String itemSourceInfo = null;
    EditionViewModel item = this.item;

    // 0xd covers the item, follow state and initial bits, while the inner 0x9 covers the item and
    // initial bits. For example, a follow-only change with flags 0x4 skips the inner block, reads
    // only getFollowState and updates only followButton.
    if ((dirtyFlags & 0xdL) != 0) {
        if ((dirtyFlags & 0x9L) != 0) {
            boolean itemHasUrgentStatus = false;
            boolean itemHasSource = false;
            boolean itemShowComment = false;
            // With a null item the defaults stand. Texts and images are null, liked is false and
            // the urgent flag is false, so the no-padding dimension is used; source and comment
            // visibility become GONE, while the footer visibility stays 0, which is VISIBLE.
            if (item != null) {
                itemTitle = item.getTitle();
                itemSourceIcon = item.getSourceIcon();
                itemSourceLogoBackground = item.getSourceLogoBackground();
                itemSourceLogo = item.getSourceLogo();
                itemSourceName = item.getSourceName();
                itemSourceSummary = item.getSourceSummary();
                itemHasUrgentStatus = item.hasUrgentStatus();
                itemRecommendation = item.getRecommendation();
                itemFooterSeparatorVisibility = item.getFooterSeparatorVisibility();
                itemContent = item.getContent();
                itemCoverImage = item.getCoverImage();
                itemHasSource = item.hasSource();
                itemLiked = item.isLiked();
                itemSourceInfo = item.getSourceInfo();
                itemShowComment = item.isShowComment();
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (itemHasUrgentStatus) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (itemHasSource) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (itemShowComment) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

            // The padding is a dimension in pixels read from contentLayout's resources, chosen by
            // the urgent flag.
            urgentPadding = itemHasUrgentStatus ? this.contentLayout.getResources().getDimension(R.dimen.urgent_padding) : this.contentLayout.getResources().getDimension(R.dimen.urgent_no_padding);
            itemShowCommentVisibility = itemShowComment ? android.view.View.VISIBLE : android.view.View.GONE;
            itemHasSourceVisibility = itemHasSource ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if (item != null) {
            itemFollowState = item.getFollowState();
        }
    }
    // Listeners are set only on the initial pass; they stay attached across later item rebinds
    // because they never change.
    if ((dirtyFlags & 0x8L) != 0) {
        this.avatarView.setOnClickListener(avatarClickListener);
        this.followButton.setOnClickListener(followClickListener);
        this.likeButton.setOnClickListener(likeClickListener);
        this.moreButton.setOnClickListener(moreClickListener);
        this.overlayLayout.setOnClickListener(overlayClickListener);
        this.sourceIcon.setOnClickListener(sourceClickListener);
        this.timeText.setOnClickListener(timeClickListener);
        this.thumbnail.setOnClickListener(thumbnailClickListener);
    }
    // Every item-derived view is rewritten together, so with flags 0x1 all of them refresh even if
    // only one getter's value changed.
    if ((dirtyFlags & 0x9L) != 0) {
        this.avatarView.setVisibility(itemHasSourceVisibility);
        ImageBindings.loadImageCircle(this.avatarView, itemSourceLogo);
        this.likeButton.setLiked(itemLiked);
        android.databinding.adapters.ViewBindingAdapter.setBackground(this.coverImage, itemSourceLogoBackground);
        ImageBindings.loadImageCover(this.coverImage, itemCoverImage);
        android.databinding.adapters.ViewBindingAdapter.setBackground(this.contentLayout, itemContent);
        android.databinding.adapters.ViewBindingAdapter.setPadding(this.contentLayout, urgentPadding);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.summaryText, itemSourceInfo);
        this.footerLayout.setVisibility(itemFooterSeparatorVisibility);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.headlineText, itemRecommendation);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemTitle);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, itemSourceName);
        // timeText shares the source visibility with avatarView: both are GONE when the item has
        // no source.
        this.timeText.setVisibility(itemHasSourceVisibility);
        this.thumbnail.setVisibility(itemShowCommentVisibility);
        ImageBindings.loadImageCover(this.thumbnail, itemSourceIcon);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.sourceText, itemSourceSummary);
    }
    // The follow state runs for item, follow-state and initial changes, so it is refreshed both by
    // a full item rebind and by the field-17 notification alone.
    if ((dirtyFlags & 0xdL) != 0) {
        this.followButton.setFollowState(itemFollowState);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int callbackId, android.view.View callbackArg_0) {
    // Each case reads the handler and item at click time. A null handler drops the click, and a
    // null item is passed through as is, except in case 2, which needs the item to get its related
    // item.
    switch(callbackId) {
        case 1: {
            EditionCardHandler handler = this.handler;
            EditionViewModel item = this.item;
            if (handler != null) {
                handler.onCardClick(callbackArg_0, item);
            }
            break;
        }
        case 2: {
            EditionCardHandler handler = this.handler;
            EditionViewModel item = this.item;
            if (handler != null && item != null) {
                handler.onBadgeClick(callbackArg_0, item.getRelatedItem());
            }
            break;
        }
        case 3: {
            EditionCardHandler handler = this.handler;
            EditionViewModel item = this.item;
            if (handler != null) {
                handler.trackClick(callbackArg_0, item, true);
            }
            break;
        }
        case 4: {
            EditionCardHandler handler = this.handler;
            EditionViewModel item = this.item;
            if (handler != null) {
                handler.onAvatarClick(callbackArg_0, item);
            }
            break;
        }
        case 5: {
            EditionCardHandler handler = this.handler;
            EditionViewModel item = this.item;
            if (handler != null) {
                handler.onButtonClick(callbackArg_0, item);
            }
            break;
        }
        case 6: {
            EditionCardHandler handler = this.handler;
            EditionViewModel item = this.item;
            if (handler != null) {
                // This path passes only the item to the handler, not the clicked view.
                handler.onAvatarLongClick(item);
            }
            break;
        }
        case 7: {
            EditionCardHandler handler = this.handler;
            EditionViewModel item = this.item;
            if (handler != null) {
                handler.onCardLongClick(callbackArg_0, item);
            }
            break;
        }
        case 8: {
            EditionCardHandler handler = this.handler;
            EditionViewModel item = this.item;
            if (handler != null) {
                handler.onEditionClick(item);
            }
            break;
        }
    }
  }

  public static ListItemCardEditionBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // The root must still carry the layout's own tag, which the constructor's setRootTag later
    // replaces. Any other tag, including null, throws.
    if (!"layout/list_item_card_edition_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ListItemCardEditionBinding(bindingComponent, view);
  }
}
