/*
 * Binds an EditionItemViewModel and a CardActionHandler2 to a video card: a cover view with a
 * background and a thumbnail, two text fields, a like-state image and four clickable views.
 * onItemChanged maps the item's per-property notifications to separate dirty bits. executeBindings
 * tests one mask per view, so a single property change updates only the view built from that
 * property. The handler is never read while binding: listeners attached on the initial pass read
 * it, together with the item, when a click arrives. Instances come from inflate, which inflates
 * view_edition_video through DataBindingUtil, or from bind on a root that is already tagged.
 */
package com.sydetec.dailycast.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.card2.CardActionHandler2;
import com.sydetec.dailycast.zeus.card2.EditionItemViewModel;
import com.sydetec.dailycast.zeus.image.view.VideoCoverView;
import com.sydetec.dailycast.zeus.model.Image;

public class ViewEditionVideoBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds views that have an id but no binding tag; the static block puts btn_play at index 8,
     * which the constructor reads as coverImage and, having no tag to clear, leaves untouched.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView coverImage;
    public final LinearLayout rootLayout;
    public final VideoCoverView videoCover;
    private final ImageView likeButton;
    private final ImageView shareButton;
    private final ImageView moreButton;
    private final FrameLayout playButtonLayout;
    private final TextView titleText;
    private final TextView subtitleText;
    private final android.view.View.OnClickListener likeClick;
    private final android.view.View.OnClickListener playClick;
    private final android.view.View.OnClickListener shareClick;
    private final android.view.View.OnClickListener moreClick;
    // 0x1: item, 0x2: handler, 0x4/0x8/0x10/0x20: item properties, 0x40: initial binding of the click listeners
    private long m_dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.btn_play, 8);
    }

    public ViewEditionVideoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observed-field slot, filled by setItem with the item.
        super(bindingComponent, root, 1);
        // Nine slots: indices 0 to 7 hold tagged views and index 8 holds the id-only view from
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.coverImage = (ImageView) bindings[8];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.videoCover = (VideoCoverView) bindings[2];
        this.videoCover.setTag(null);
        this.playButtonLayout = (FrameLayout) bindings[1];
        this.playButtonLayout.setTag(null);
        this.titleText = (TextView) bindings[3];
        this.titleText.setTag(null);
        this.likeButton = (ImageView) bindings[4];
        this.likeButton.setTag(null);
        this.subtitleText = (TextView) bindings[5];
        this.subtitleText.setTag(null);
        this.shareButton = (ImageView) bindings[6];
        this.shareButton.setTag(null);
        this.moreButton = (ImageView) bindings[7];
        this.moreButton.setTag(null);
        setRootTag(root);
        // listeners
        likeClick = new android.databinding.generated.callback.OnClickListener(this, 4);
        playClick = new android.databinding.generated.callback.OnClickListener(this, 1);
        shareClick = new android.databinding.generated.callback.OnClickListener(this, 2);
        moreClick = new android.databinding.generated.callback.OnClickListener(this, 3);
        // initialize all dirty flags
        invalidateAll();
    }

    /**
     * Sets only 0x40; every view mask in executeBindings includes 0x40, so the pass that follows
     * refreshes every view and attaches the listeners.
     */
    public void invalidateAll() {
        synchronized(this) {
                m_dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (m_dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case BR.handler :
                setHandler((CardActionHandler2) variable);
                return true;
            case BR.item :
                setItem((EditionItemViewModel) variable);
                return true;
        }
        return false;
    }

    private CardActionHandler2 handler;

    public CardActionHandler2 getHandler() {
        return handler;
    }
    private EditionItemViewModel item;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onItemChanged((EditionItemViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Bit 0x2 is in no mask of executeBindings, so a handler change alone updates no view.
     */
    public void setHandler(CardActionHandler2 Handler) {
        this.handler = Handler;
        synchronized(this) {
            m_dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Re-registers slot 0 on the new item and sets 0x1, which every view mask includes, so
     * replacing the item refreshes all item-driven views.
     */
    public void setItem(EditionItemViewModel Item) {
        updateRegistration(0, Item);
        this.item = Item;
        synchronized(this) {
            m_dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    public EditionItemViewModel getItem() {
        return item;
    }

    // fieldId is the id of the item property that changed
    private boolean onItemChanged(EditionItemViewModel item, int fieldId) {
        // Each recognised id sets a bit found in only one view mask: 14 sets 0x8 (titleText), 46
        // sets 0x10 (like image), 45 sets 0x4 (thumbnail), 23 sets 0x20 (subtitleText). Id 0 sets
        // 0x1 and refreshes them all, and unlisted ids return false without scheduling anything.
        switch (fieldId) {
            case 14: {
                synchronized(this) {
                        m_dirtyFlags |= 0x8L;
                }
                return true;
            }
            case 23: {
                synchronized(this) {
                        m_dirtyFlags |= 0x20L;
                }
                return true;
            }
            case 46: {
                synchronized(this) {
                        m_dirtyFlags |= 0x10L;
                }
                return true;
            }
            case 0: {
                synchronized(this) {
                        m_dirtyFlags |= 0x1L;
                }
                return true;
            }
            case 45: {
                synchronized(this) {
                        m_dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so bits set by a notification during this
        // pass survive for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = m_dirtyFlags;
            m_dirtyFlags = 0;
        }
        String itemDurationText = null;
        Drawable itemCoverBackground = null;
        Image drawableVideoCover = null;
        CardActionHandler2 handler = this.handler;
        EditionItemViewModel item = this.item;
        String itemFavoriteCountText;
        Drawable likeDrawable;

        // 0x7d is every bit except the handler's 0x2. For example, an id 46 notification gives
        // flags 0x10; only the 0x51 tests pass, so isVideoFavorited is read and just the like
        // image is replaced.
        if ((dirtyFlags & 0x7dL) != 0) {
            // 0x49 is the item, initial and 0x8 bits; a null item or a clear mask leaves the text
            // null.
            if ((dirtyFlags & 0x49L) != 0 && item != null) {
                        itemDurationText = item.getDurationText();
            } else {
                        itemDurationText = null;
            }
            // A null item counts as not favorited, so the like button then shows ic_card_like.
            if ((dirtyFlags & 0x51L) != 0) {
                boolean videoFavorited;
                if (item != null) {
                        videoFavorited = item.isVideoFavorited();
                } else {
                        videoFavorited = false;
                }
                if((dirtyFlags & 0x51L) != 0) {
                    if(videoFavorited) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                // The drawable is looked up through likeButton's context on each pass that reaches
                // this branch.
                likeDrawable = videoFavorited ? getDrawableFromResource(likeButton, R.drawable.ic_card_liked) : getDrawableFromResource(likeButton, R.drawable.ic_card_like);
            } else {
                likeDrawable = null;
            }
            // The background changes only with the whole item or the initial pass, because its
            // mask 0x41 contains no per-property bit.
            if ((dirtyFlags & 0x41L) != 0 && item != null) {
                        itemCoverBackground = item.getCoverBackground();
            }
            // 0x45 adds the 0x4 bit set by property id 45, so a thumbnail change reloads only the
            // cover image.
            if ((dirtyFlags & 0x45L) != 0 && item != null) {
                        drawableVideoCover = item.getThumbnail();
            }
            if ((dirtyFlags & 0x61L) != 0 && item != null) {
                        itemFavoriteCountText = item.getFavoriteCountText();
            } else {
                        itemFavoriteCountText = null;
            }
        } else {
            drawableVideoCover = null;
            itemCoverBackground = null;
            likeDrawable = null;
            itemFavoriteCountText = null;
        }
        // Each view update repeats the mask used to compute its value, so a value left null
        // because its mask was clear is never written.
        if ((dirtyFlags & 0x41L) != 0) {
                    android.databinding.adapters.ViewBindingAdapter.setBackground(this.videoCover, itemCoverBackground);
        }
        if ((dirtyFlags & 0x45L) != 0) {
                    // Receives null when the item is null and the mask is set.
                    com.sydetec.dailycast.zeus.card2.ImageBindings.loadImageNoCache(this.videoCover, drawableVideoCover);
        }
        // Runs only after invalidateAll; the same listener objects stay attached and read the
        // fields at click time.
        if (((dirtyFlags & 0x40L) != 0)) {
                    playButtonLayout.setOnClickListener(playClick);
                    likeButton.setOnClickListener(shareClick);
                    shareButton.setOnClickListener(moreClick);
                    moreButton.setOnClickListener(likeClick);
        }
        if ((dirtyFlags & 0x49L) != 0) {
                    android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemDurationText);
        }
        if ((dirtyFlags & 0x51L) != 0) {
                    android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.likeButton, likeDrawable);
        }
        if ((dirtyFlags & 0x61L) != 0) {
                    android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, itemFavoriteCountText);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                EditionItemViewModel item = this.item;
                CardActionHandler2 handler = this.handler;
                boolean itemNull = false;
                boolean handlerNullitem = false;

                handlerNullitem = (handler) != (null);
                itemNull = (item) == (null);
                if (handlerNullitem) {
                    if (!itemNull) {
                        handler.onPrimaryClick(callbackArg_0, item.getItem());
                    }
                }
                break;
            }
            case 2: {
                EditionItemViewModel item = this.item;
                CardActionHandler2 handler = this.handler;
                boolean itemNull = false;
                boolean handlerNullitem = false;

                handlerNullitem = (handler) != (null);
                itemNull = (item) == (null);
                if (handlerNullitem) {
                    if (!itemNull) {
                        handler.onPrimaryClick(callbackArg_0, item.getVideo());
                    }
                }
                break;
            }
            case 3: {
                EditionItemViewModel item = this.item;
                CardActionHandler2 handler = this.handler;
                boolean itemNull = false;
                boolean handlerNullitem = false;

                handlerNullitem = (handler) != (null);
                itemNull = (item) == (null);
                if (handlerNullitem) {
                    if (!itemNull) {
                        handler.onSecondaryClick(callbackArg_0, item.getVideo());
                    }
                }
                break;
            }
            case 4: {
                EditionItemViewModel item = this.item;
                CardActionHandler2 handler = this.handler;
                boolean itemNull = false;
                boolean handlerNullitem = false;

                handlerNullitem = (handler) != (null);
                itemNull = (item) == (null);
                if (handlerNullitem) {
                    if (!itemNull) {
                        handler.onMoreClick(callbackArg_0, item.getVideo());
                    }
                }
                break;
            }
        }
    }
    public static ViewEditionVideoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates with the DataBindingComponent currently set as the default on DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewEditionVideoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ViewEditionVideoBinding>inflate(inflater, R.layout.view_edition_video, root, attachToRoot, bindingComponent);
    }
    public static ViewEditionVideoBinding bind(View view, android.databinding.DataBindingComponent component) {
        // Rejects a root that lacks this layout's tag with a RuntimeException naming the tag it
        // found.
        if (!"layout/view_edition_video_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewEditionVideoBinding(component, view);
    }
}
