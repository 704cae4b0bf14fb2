/*
 * Binds a bottom action bar, with share, like, like-count, favorite and more controls, to a
 * VideoDetailViewModel and a BottomActionListener. It observes the item under local id 1 and the
 * item's favorited ObservableBoolean under local id 0. The flag is registered again on each
 * relevant pass, so the observed flag follows the current item. executeBindings sets the like
 * count text, its color and the like icon from the item's liked state, and the favorite button's
 * selected state from the flag. The four clicks come back through _internalCallbackOnClick and go
 * to the presenter; every case but share also passes the current item.
 */
package com.sydetec.dailycast.binding;

import android.databinding.ObservableBoolean;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.card2.BottomActionListener;
import com.sydetec.dailycast.zeus.card2.VideoDetailViewModel;
import com.sydetec.dailycast.zeus.widget.BottomActionView;

public class WidgetSeeAllBottomActionBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There are no includes and no id-only views, so every bound view is found by its tag.
     */
    private static final SparseIntArray sViewsWithIds = null;
    public final BottomActionView bottomAction;
    private final ImageView favoriteButton;
    private final ImageView likeIcon;
    private final TextView likeCount;
    private final ImageView moreButton;
    private final ImageView shareButton;
    private final ImageView.OnClickListener onLikeClick;
    private VideoDetailViewModel item;
    private BottomActionListener presenter;
    /**
     * Bit meanings: 0x1 is a change to the favorited flag, 0x2 a new item or a whole-item change,
     * 0x4 a new presenter, and 0x8 a full invalidation. Bits 0x10 to 0x80 are only set on the
     * local copy.
     */
    private long dirtyFlags = -1L;
    private final ImageView.OnClickListener onFavoriteClick;
    private final ImageView.OnClickListener onMoreClick;
    private final ImageView.OnClickListener onShareClick;

    public WidgetSeeAllBottomActionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two local field ids: 0 for the favorited flag and 1 for the item.
        super(bindingComponent, root, 2);
        // Six slots: the root at 0 and the five bound children at 1 to 5.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        bottomAction = (BottomActionView) bindings[0];
        bottomAction.setTag(null);
        favoriteButton = (ImageView) bindings[4];
        favoriteButton.setTag(null);
        likeIcon = (ImageView) bindings[3];
        likeIcon.setTag(null);
        likeCount = (TextView) bindings[2];
        likeCount.setTag(null);
        moreButton = (ImageView) bindings[5];
        moreButton.setTag(null);
        shareButton = (ImageView) bindings[1];
        shareButton.setTag(null);
        setRootTag(root);
        // listeners
        onFavoriteClick = new android.databinding.generated.callback.OnClickListener(this, 3);
        onMoreClick = new android.databinding.generated.callback.OnClickListener(this, 4);
        onLikeClick = new android.databinding.generated.callback.OnClickListener(this, 2);
        onShareClick = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is in every mask tested (0xb, 0xa, 0x8), so this single bit reruns the whole
            // pass.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case BR.presenter :
                setPresenter((BottomActionListener) variable);
                return true;
            case BR.item :
                setItem((VideoDetailViewModel) variable);
                return true;
        }
        return false;
    }

    public void setPresenter(BottomActionListener presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // No mask in executeBindings() tests bit 0x4. The presenter is read only when a click arrives.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setItem(VideoDetailViewModel item) {
        // Only the item is registered here, under id 1. The favorited flag under id 0 is
        // registered in executeBindings, once the item is known.
        updateRegistration(1, item);
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onFavoriteChange((ObservableBoolean) object, fieldId);
            case 1:
                return onItemChange((VideoDetailViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onFavoriteChange(ObservableBoolean favorited, int fieldId) {
        // A flag change sets only 0x1. Then 0x1 & 0xb is nonzero but 0x1 & 0xa is 0, so the pass
        // rereads the flag and updates the favorite button only.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onItemChange(VideoDetailViewModel item, int fieldId) {
        // Only a whole-item change (fieldId 0) is handled. Any other field id returns false and
        // does not refresh the bar.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String likeCountLikesCountString = null;
        BottomActionListener presenter = this.presenter;
        Drawable likeIconVectorDrawable = null;
        VideoDetailViewModel item = this.item;

        boolean itemFavoriteGet = false;
        int likeCountColorRes = 0;
        // 0xb covers flag, item and full invalidation, the inputs to the favorite button.
        if ((dirtyFlags & 0xbL) != 0) {
            // 0xa covers item and full invalidation, the inputs to the like count and like icon. A
            // flag-only change skips this block.
            if ((dirtyFlags & 0xaL) != 0) {
                boolean itemLiked = false;

                if (item != null) {
                    likeCountLikesCountString = item.getLikesCountText();
                    itemLiked = item.isLiked();
                }
                if ((dirtyFlags & 0xaL) != 0) {
                    if (itemLiked) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                    }
                }

                // A null item leaves liked false, so the secondary text color and the unliked icon
                // are used.
                if (itemLiked) {
                    // Despite its name, likeCountColorRes holds a color value resolved through the
                    // view, not a resource id, and it goes straight to setTextColor.
                    likeCountColorRes = getColorFromResource(likeCount, R.color.common_selected);
                } else {
                    likeCountColorRes = getColorFromResource(likeCount, R.color.textColorSecondary);
                }

                if (itemLiked) {
                    likeIconVectorDrawable = getDrawableFromResource(likeIcon, R.drawable.ic_card_liked);
                } else {
                    likeIconVectorDrawable = getDrawableFromResource(likeIcon, R.drawable.ic_card_like);
                }
            }
            // The favorited flag is fetched again on every item or favorite change and handed to
            // updateRegistration(0, ...). It is null when there is no item.
            ObservableBoolean itemFavorited = null;
            if (item != null) {
                itemFavorited = item.favorited;
            }
            // Passing a different instance here stops observation of the previous item's flag, so
            // an old item's flag can no longer trigger onFavoriteChange.
            updateRegistration(0, itemFavorited);

            // A missing flag leaves itemFavoriteGet false, so the favorite button is not selected.
            if (itemFavorited != null) {
                itemFavoriteGet = itemFavorited.get();
            }
        }
        // The four listeners are final, so they are only attached on a full invalidation.
        if ((dirtyFlags & 0x8L) != 0) {
            this.shareButton.setOnClickListener(this.onShareClick);
            this.likeIcon.setOnClickListener(this.onLikeClick);
            this.favoriteButton.setOnClickListener(this.onFavoriteClick);
            this.moreButton.setOnClickListener(this.onMoreClick);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.likeCount, likeCountLikesCountString);
            this.likeCount.setTextColor(likeCountColorRes);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.likeIcon, likeIconVectorDrawable);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // Runs on a flag, item or full change. The selected state follows the flag read in
            // this pass.
            this.favoriteButton.setSelected(itemFavoriteGet);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // Each case reads the presenter at tap time and does nothing when it is null. Cases 2 to 4
        // pass the current item to the presenter even when it is null.
        switch (sourceId) {
            case 1: {
                BottomActionListener presenter = this.presenter;
                boolean varPresenterDef = false;
                varPresenterDef = (presenter != null);

                if (varPresenterDef) {
                    presenter.onShareTap();
                }
                break;
            }
            case 2: {
                BottomActionListener presenter = this.presenter;
                VideoDetailViewModel item = this.item;
                boolean varPresenterDef = false;
                varPresenterDef = (presenter != null);

                if (varPresenterDef) {
                    presenter.onLikeTap(view, item);
                }
                break;
            }
            case 3: {
                BottomActionListener presenter = this.presenter;
                VideoDetailViewModel item = this.item;
                boolean varPresenterDef = false;
                varPresenterDef = (presenter != null);

                if (varPresenterDef) {
                    presenter.onFavoriteTap(view, item);
                }
                break;
            }
            case 4: {
                BottomActionListener presenter = this.presenter;
                VideoDetailViewModel item = this.item;
                boolean varPresenterDef = false;
                varPresenterDef = (presenter != null);

                if (varPresenterDef) {
                    presenter.onMoreTap(view, item);
                }
                break;
            }
        }
    }

    public static WidgetSeeAllBottomActionBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted. Any other tag, including null, throws.
        if (!"layout/widget_see_all_bottom_action_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WidgetSeeAllBottomActionBinding(bindingComponent, view);
    }
}
