/*
 * Binds a followed-caster row: an avatar image loaded from the item's avatar and a container that
 * reports clicks on the row. setItem registers the item as observed slot 0 and marks bit 1, and
 * setHandler marks bit 2. Each requests a rebind that ends in executeBindings. That pass reads and
 * clears the flags under the lock and reloads the avatar when the item changed or on a full
 * rebind. A click passes the item's user to the handler, both read at the moment of the click.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.sydetec.dailycast.zeus.card2.ImageBindings;
import com.sydetec.dailycast.zeus.card2.UserClickHandler;
import com.sydetec.dailycast.zeus.card2.UserInfoViewModel;
import com.sydetec.dailycast.zeus.image.view.DailyCastImageView;
import com.sydetec.dailycast.zeus.model.Image;

public class ListItemMineFollowingCasterBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final DailyCastImageView mAvatar;
    private UserClickHandler mHandler;
    private UserInfoViewModel mItem;
    // bit 1: item, bit 2: handler, bit 4: full rebind
    private long mDirtyFlags = -1;
    private final LinearLayout mContainer;
    private final View.OnClickListener mClickCallback;

    public ListItemMineFollowingCasterBinding(DataBindingComponent bindingComponent, View root) {
        // One observed-field slot is reserved; it holds the item registered in setItem.
        super(bindingComponent, root, 1);
        // Two slots are read below: 0 is the container root and 1 is the avatar.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mAvatar = (DailyCastImageView) bindings[1];
        this.mAvatar.setTag(null);
        this.mContainer = (LinearLayout) bindings[0];
        this.mContainer.setTag(null);
        setRootTag(root);
        this.mClickCallback = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone means full rebind; it satisfies mask 5 for the avatar and mask 4 for the
            // click listener.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // Any other id returns false and leaves the handler and item unchanged.
            case com.lifelyus.android.BR.handler :
                setHandler((UserClickHandler) variable);
                return true;
            case com.lifelyus.android.BR.item :
                setItem((UserInfoViewModel) variable);
                return true;
        }
        return false;
    }

    public void setHandler(UserClickHandler Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setItem(UserInfoViewModel Item) {
        // Registering the new item replaces any earlier observed item in slot 0, so only the
        // current item's notifications mark the row dirty.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    public UserInfoViewModel getItem() {
        return this.mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItem((UserInfoViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeItem(UserInfoViewModel Item, int fieldId) {
        switch (fieldId) {
            // Only field id 0 is handled, and it marks the item dirty; notifications for any other
            // field return false and change nothing.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        Image ItemAvatar = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        UserClickHandler Handler = this.mHandler;
        UserInfoViewModel Item = this.mItem;
        // Mask 5 is bit 1 (item) or bit 4 (full rebind). A handler change alone does not reread
        // the avatar; a null item leaves ItemAvatar null, and loadImageCover is still called with
        // null.
        if (!((5L & dirtyFlags) == 0 || Item == null)) {
            ItemAvatar = Item.getAvatar();
        }
        if ((dirtyFlags & 5L) != 0) {
            ImageBindings.loadImageCover(this.mAvatar, ItemAvatar);
        }
        if ((dirtyFlags & 4L) != 0) {
            // Attached only on a full rebind since the listener object is fixed; handler and item
            // are looked up when the click happens.
            this.mContainer.setOnClickListener(this.mClickCallback);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        UserClickHandler Handler = this.mHandler;
        UserInfoViewModel Item = this.mItem;
        // Both the handler and the item must be present at click time; otherwise the click is
        // dropped without any call.
        if (Handler != null && Item != null) {
            Handler.onUserClick(Item.getUser());
        }
    }

    public static ListItemMineFollowingCasterBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged with this layout's tag is accepted; anything else throws a
        // RuntimeException naming the tag.
        if ("layout/list_item_mine_following_caster_0".equals(view.getTag())) {
            return new ListItemMineFollowingCasterBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
