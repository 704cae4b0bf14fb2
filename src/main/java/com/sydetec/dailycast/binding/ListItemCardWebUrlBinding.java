/*
 * Binds a web-URL card layout to a WebUrlViewModel item and a WebUrlActionHandler. The setters
 * record which input changed as bits in mDirtyFlags and request a rebind. executeBindings later
 * reads the item's getters and pushes the values into the views. Bit 0x1 marks the item, 0x2 the
 * handler, 0x4 a field-17 change on the item, and 0x8 a full invalidation, which also attaches the
 * eight click listeners. Each listener carries an id from 1 to 8 and goes through
 * _internalCallbackOnClick, which reads the current handler and item when the click happens. bind
 * checks the root view's tag before constructing.
 */
package com.sydetec.dailycast.binding;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;

/**
 * Implements the callback listener interface so the eight shared click listeners can report back
 * here, each with its own source id.
 */
public class ListItemCardWebUrlBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x8 before
     * the first pass.
     */
    private long mDirtyFlags = -1;
    public final android.widget.ImageView coverImage;
    public final com.sydetec.dailycast.zeus.widget.FollowStatusButton followButton;
    public final com.sydetec.dailycast.zeus.widget.animview.LikeButton likeButton;
    public final android.support.v7.widget.CardView mboundView0;
    public final android.widget.ImageView moreIcon;
    public final com.sydetec.dailycast.zeus.image.view.ReSizeDailyCastImageView thumbnailView;
    // views
    private final android.widget.LinearLayout mboundView1;
    private final android.widget.TextView mboundView10;
    private final android.widget.LinearLayout mboundView2;
    private final com.sydetec.dailycast.zeus.widget.TextViewPlus mboundView3;
    private final com.sydetec.dailycast.zeus.widget.TextViewPlus mboundView6;
    private final android.widget.ImageView mboundView8;
    public final android.widget.TextView shareText;
    public final android.widget.ImageView mediaImage;
    public final android.widget.TextView dateText;
    // variables
    private com.sydetec.dailycast.zeus.card2.WebUrlViewModel item;
    /**
     * Only the click callbacks read the handler; executeBindings never applies it to a view.
     */
    private com.sydetec.dailycast.zeus.card2.WebUrlActionHandler handler;
    // listeners
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;

    public ListItemCardWebUrlBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 tells the base class there is one observable slot. updateRegistration(0, ...) uses
        // that slot for the item.
        super(bindingComponent, root, 1);
        // Collects the 15 tagged views into an array indexed by binding slot. Both lookup tables
        // are null, so every view is found by its tag.
        Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.coverImage = (android.widget.ImageView) bindings[9];
        // Clears the binding tag once the view has been captured into its field. Every tagged view
        // below does the same.
        this.coverImage.setTag(null);
        this.followButton = (com.sydetec.dailycast.zeus.widget.FollowStatusButton) bindings[11];
        this.followButton.setTag(null);
        this.likeButton = (com.sydetec.dailycast.zeus.widget.animview.LikeButton) bindings[13];
        this.likeButton.setTag(null);
        this.mboundView0 = (android.support.v7.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.moreIcon = (android.widget.ImageView) bindings[14];
        this.moreIcon.setTag(null);
        this.thumbnailView = (com.sydetec.dailycast.zeus.image.view.ReSizeDailyCastImageView) bindings[4];
        this.thumbnailView.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[12];
        this.mboundView10.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.sydetec.dailycast.zeus.widget.TextViewPlus) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (com.sydetec.dailycast.zeus.widget.TextViewPlus) bindings[7];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.shareText = (android.widget.TextView) bindings[10];
        this.shareText.setTag(null);
        this.mediaImage = (android.widget.ImageView) bindings[6];
        this.mediaImage.setTag(null);
        this.dateText = (android.widget.TextView) bindings[5];
        this.dateText.setTag(null);
        // Associates this binding with the root view.
        setRootTag(root);
        // listeners
        mCallback7 = new android.databinding.generated.callback.OnClickListener(this, 7);
        mCallback8 = new android.databinding.generated.callback.OnClickListener(this, 8);
        mCallback5 = new android.databinding.generated.callback.OnClickListener(this, 5);
        mCallback6 = new android.databinding.generated.callback.OnClickListener(this, 6);
        mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 4);
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Forces the first pass to fill every view and attach all listeners.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any earlier bits are dropped. 0x8 alone falls under
                // every mask in executeBindings (0xd, 0x9 and 0x8), so nothing is skipped.
                mDirtyFlags = 0x8L;
        }
        // Schedules an executeBindings pass instead of touching views now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown variable ids return false, so the caller can tell the value was not taken.
        switch(variableId) {
            case BR.handler :
                setHandler((com.sydetec.dailycast.zeus.card2.WebUrlActionHandler) variable);
                return true;
            case BR.item :
                setItem((com.sydetec.dailycast.zeus.card2.WebUrlViewModel) variable);
                return true;
        }
        return false;
    }

    public void setHandler(com.sydetec.dailycast.zeus.card2.WebUrlActionHandler Handler) {
        // The handler is not registered for observation, unlike the item.
        this.handler = Handler;
        synchronized(this) {
            // Bit 0x2 falls under no mask in executeBindings, so the pass it triggers changes no
            // view. The new handler takes effect at the next click, because the listeners read
            // this field when the click happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setItem(com.sydetec.dailycast.zeus.card2.WebUrlViewModel Item) {
        // Moves observation on slot 0 to the new item, so its change notifications reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Item);
        this.item = Item;
        synchronized(this) {
            // 0x1 falls under both 0xd and 0x9, so every item-driven view is refreshed, including
            // the follow button. Listeners are not reattached, because 0x1 & 0x8 is 0.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }
    public com.sydetec.dailycast.zeus.card2.WebUrlViewModel getItem() {
        return item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // Slot 0 is the only registered observable, so every other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.sydetec.dailycast.zeus.card2.WebUrlViewModel) observable, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.sydetec.dailycast.zeus.card2.WebUrlViewModel Item, int fieldId) {
        // Field id 0 dirties the whole item, the same way setItem does.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Other field ids report no change, so no rebind follows.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the same lock the setters use. Changes that
            // arrive during this pass set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int mediaVisibility = 0;
        java.lang.String itemCasterProfile = null;
        com.sydetec.dailycast.zeus.model.Image itemMedia = null;
        com.sydetec.dailycast.zeus.model.Image itemCover = null;
        com.sydetec.dailycast.zeus.widget.FollowStatusButton.FollowState itemFollowState = null;
        com.sydetec.dailycast.zeus.model.Image itemThumbnail = null;
        java.lang.String itemCaster = null;
        java.lang.String itemDate = null;
        float containerPadding = 0.0F;
        int coverImageVisibility = 0;
        final com.sydetec.dailycast.zeus.card2.WebUrlActionHandler handler = this.handler;
        java.lang.String itemSource = null;
        int itemBadgeVisibility = 0;
        Drawable itemThumbnailBackground = null;
        Drawable itemCardBackground = null;
        boolean itemIsLiked = false;
        java.lang.String itemResourceId = null;
        final com.sydetec.dailycast.zeus.card2.WebUrlViewModel item = this.item;
        // 0xd combines item (0x1), follow state (0x4) and full invalidation (0x8). A handler-only
        // change skips every read.
        if((dirtyFlags & 0xdL) != 0) {
            // Limits the bulk getter reads and derived values to item or full changes. A
            // follow-state-only change reads nothing but getFollowState.
            if((dirtyFlags & 0x9L) != 0) {
                boolean itemIsUrgent = false;
                boolean itemHasCoverImage = false;
                boolean itemHasMedia = false;
                // With a null item every getter is skipped. Strings and images stay null, liked
                // stays false and badge visibility stays 0 (View.VISIBLE). The three flags stay
                // false, which hides cover and media (View.GONE) and picks the no-urgent padding.
                if (item != null) {
                    itemCasterProfile = item.getCasterProfile();
                    itemMedia = item.getMedia();
                    itemCover = item.getCover();
                    itemThumbnail = item.getThumbnail();
                    itemCaster = item.getCaster();
                    itemDate = item.getDate();
                    // read item.isUrgent
                    itemIsUrgent = item.getIsUrgent();
                    itemSource = item.getSource();
                    itemBadgeVisibility = item.getBadgeVisibility();
                    itemThumbnailBackground = item.getThumbnailBackground();
                    itemCardBackground = item.getCardBackground();
                    // read item.hasCoverImage
                    itemHasCoverImage = item.getHasCoverImage();
                    itemIsLiked = item.getIsLiked();
                    itemResourceId = item.getResourceId();
                    // read item.hasMedia
                    itemHasMedia = item.getHasMedia();
                }
                if((dirtyFlags & 0x9L) != 0) {
                    if(itemIsUrgent) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0x9L) != 0) {
                    if(itemHasCoverImage) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0x9L) != 0) {
                    if(itemHasMedia) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                    // read itemIsUrgent ? @dimen/urgent_padding : @dimen/urgent_no_padding
                    containerPadding = itemIsUrgent ? mboundView1.getResources().getDimension(R.dimen.urgent_padding) : mboundView1.getResources().getDimension(R.dimen.urgent_no_padding);
                    // read itemHasMedia ? View.VISIBLE : View.GONE
                    mediaVisibility = itemHasMedia ? android.view.View.VISIBLE : android.view.View.GONE;
                    // read itemHasCoverImage ? View.VISIBLE : View.GONE
                    coverImageVisibility = itemHasCoverImage ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // Sits under 0xd rather than 0x9, so it also runs when only the follow state changed.
            if (item != null) {
                // read item.followState
                itemFollowState = item.getFollowState();
            }
        }
        // Only a full invalidation attaches listeners. They look up handler and item when clicked,
        // so later setItem or setHandler calls never need them reattached.
        if((dirtyFlags & 0x8L) != 0) {
            // Listener ids by view: 4 cover, 6 follow, 7 like, 8 more, 1 thumbnail, 3 mboundView8,
            // 5 shareText, 2 media.
            this.coverImage.setOnClickListener(mCallback4);
            this.followButton.setOnClickListener(mCallback6);
            this.likeButton.setOnClickListener(mCallback7);
            this.moreIcon.setOnClickListener(mCallback8);
            this.thumbnailView.setOnClickListener(mCallback1);
            this.mboundView8.setOnClickListener(mCallback3);
            this.shareText.setOnClickListener(mCallback5);
            this.mediaImage.setOnClickListener(mCallback2);
        }
        // Applies the values computed under 0x9. Under a follow-state-only change this whole block
        // is skipped, and the views keep their earlier contents.
        if((dirtyFlags & 0x9L) != 0) {
            // The same cover visibility is applied to shareText below, so the two always show or
            // hide together.
            this.coverImage.setVisibility(coverImageVisibility);
            com.sydetec.dailycast.zeus.card2.ImageBindings.loadImageCover(this.coverImage, itemCover);
            this.likeButton.setLiked(itemIsLiked);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.thumbnailView, itemThumbnailBackground);
            com.sydetec.dailycast.zeus.card2.ImageBindings.loadImageNoCache(this.thumbnailView, itemThumbnail);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView1, itemCardBackground);
            // ViewBindingAdapter.setPadding applies one value to all four sides. An urgent item
            // gets R.dimen.urgent_padding, and any other item, or a null one, gets
            // urgent_no_padding.
            android.databinding.adapters.ViewBindingAdapter.setPadding(this.mboundView1, containerPadding);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, itemResourceId);
            // Badge visibility is taken from the item as a raw View visibility constant, with no
            // mapping.
            this.mboundView2.setVisibility(itemBadgeVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemSource);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, itemCasterProfile);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.shareText, itemCaster);
            this.shareText.setVisibility(coverImageVisibility);
            this.mediaImage.setVisibility(mediaVisibility);
            com.sydetec.dailycast.zeus.card2.ImageBindings.loadImageNoCache(this.mediaImage, itemMedia);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, itemDate);
        }
        if((dirtyFlags & 0xdL) != 0) {
            // Runs for any bit under 0xd. With a null item it passes a null state.
            this.followButton.setFollowState(itemFollowState);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Every case reads handler and item when the click happens. A null handler turns the click
        // into a no-op, while a null item is passed on unchanged except in case 2.
        switch(sourceId) {
            case 1: {
                // handler
                com.sydetec.dailycast.zeus.card2.WebUrlActionHandler handler = this.handler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // item
                com.sydetec.dailycast.zeus.card2.WebUrlViewModel item = this.item;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.onUrlCardClick(callbackArg_0, item);
                }
                break;
            }
            case 2: {
                // handler
                com.sydetec.dailycast.zeus.card2.WebUrlActionHandler handler = this.handler;
                // item
                com.sydetec.dailycast.zeus.card2.WebUrlViewModel item = this.item;
                // item != null
                boolean itemJavaLangObjectNull = false;
                // handler != null
                boolean handlerJavaLangObjectNull = false;



                handlerJavaLangObjectNull = (handler) != (null);
                // Case 2 also needs a non-null item, because it dereferences item.getMediaLink()
                // before calling the handler.
                if (handlerJavaLangObjectNull) {


                    itemJavaLangObjectNull = (item) != (null);
                    if (itemJavaLangObjectNull) {


                        handler.onBadgeClick(callbackArg_0, item.getMediaLink());
                    }
                }
                break;
            }
            case 3: {
                // handler
                com.sydetec.dailycast.zeus.card2.WebUrlActionHandler handler = this.handler;
                // item
                com.sydetec.dailycast.zeus.card2.WebUrlViewModel item = this.item;
                // handler != null
                boolean handlerJavaLangObjectNull = false;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    // The true argument is fixed for the view wired to id 3.
                    handler.onCardBehavior(callbackArg_0, item, true);
                }
                break;
            }
            case 4: {
                // handler
                com.sydetec.dailycast.zeus.card2.WebUrlActionHandler handler = this.handler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // item
                com.sydetec.dailycast.zeus.card2.WebUrlViewModel item = this.item;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.onAvatarClick(callbackArg_0, item);
                }
                break;
            }
            case 5: {
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.sydetec.dailycast.zeus.card2.WebUrlActionHandler handler = this.handler;
                // item
                com.sydetec.dailycast.zeus.card2.WebUrlViewModel item = this.item;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.onNameClick(callbackArg_0, item);
                }
                break;
            }
            case 6: {
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // item
                com.sydetec.dailycast.zeus.card2.WebUrlViewModel item = this.item;
                // handler
                com.sydetec.dailycast.zeus.card2.WebUrlActionHandler handler = this.handler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    // Only the item is passed here; the clicked view is dropped, as in case 8.
                    handler.onCasterTap(item);
                }
                break;
            }
            case 7: {
                // handler
                com.sydetec.dailycast.zeus.card2.WebUrlActionHandler handler = this.handler;
                // item
                com.sydetec.dailycast.zeus.card2.WebUrlViewModel item = this.item;
                // handler != null
                boolean handlerJavaLangObjectNull = false;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.onUrlClick(callbackArg_0, item);
                }
                break;
            }
            case 8: {
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.sydetec.dailycast.zeus.card2.WebUrlActionHandler handler = this.handler;
                // item
                com.sydetec.dailycast.zeus.card2.WebUrlViewModel item = this.item;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.onUrlAction(item);
                }
                break;
            }
        }
    }
    public static ListItemCardWebUrlBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Compares the root's tag with this layout's marker string and throws instead of
        // constructing. For example, a root inflated from another layout fails here rather than at
        // a later cast.
        if (!"layout/list_item_card_web_url_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemCardWebUrlBinding(bindingComponent, view);
    }
}
