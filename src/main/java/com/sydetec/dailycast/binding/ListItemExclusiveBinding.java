/*
 * Binds an exclusive-list row to an ExclusiveViewModel and an ExclusiveContract.ExclusiveView
 * handler. setItem marks bit 0x1, setHandler 0x2 and invalidateAll 0x4. executeBindings loads the
 * item's list icon into the avatar and its name into the text view when 0x1 or 0x4 is set, and
 * attaches the single click listener on 0x4. A click forwards the item's page to the handler only
 * when both handler and item are non-null.
 */
package com.sydetec.dailycast.binding;

import android.view.View;

public class ListItemExclusiveBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Every bit is set until the constructor's invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1;
    public final android.widget.ImageView avatarImage;
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.LinearLayout mboundView1;
    private final com.sydetec.dailycast.zeus.widget.TextViewPlus nameText;
    // variables
    private com.sydetec.dailycast.zeus.card2.ExclusiveViewModel item;
    /**
     * Only the click callback reads the handler, so it needs no observation and no view refresh.
     */
    private com.sydetec.dailycast.zeus.contract.ExclusiveContract.ExclusiveView handler;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    public ListItemExclusiveBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable slot, which the item uses through updateRegistration(0, ...).
        super(bindingComponent, root, 1);
        // Collects the four tagged views into slots 0 to 3. The id table is null, so no view is
        // found by id alone.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.avatarImage = (android.widget.ImageView) bindings[2];
        this.avatarImage.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.nameText = (com.sydetec.dailycast.zeus.widget.TextViewPlus) bindings[3];
        this.nameText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Ensures the first pass fills the views and attaches the listener.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Variable ids other than item and handler return false and are left unset.
        switch(variableId) {
            case com.lifelyus.android.BR.item :
                setItem((com.sydetec.dailycast.zeus.card2.ExclusiveViewModel) variable);
                return true;
            case com.lifelyus.android.BR.handler :
                setHandler((com.sydetec.dailycast.zeus.contract.ExclusiveContract.ExclusiveView) variable);
                return true;
        }
        return false;
    }

    public void setItem(com.sydetec.dailycast.zeus.card2.ExclusiveViewModel Item) {
        // Moves observation on slot 0 to the new item, so its change notifications reach
        // onFieldChange.
        updateRegistration(0, Item);
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }
    public void setHandler(com.sydetec.dailycast.zeus.contract.ExclusiveContract.ExclusiveView Handler) {
        this.handler = Handler;
        synchronized(this) {
            // Bit 0x2 falls under neither mask in executeBindings (0x5 and 0x4), so no view
            // changes. The click callback simply sees the new handler.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public com.sydetec.dailycast.zeus.card2.ExclusiveViewModel getItem() {
        return item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.sydetec.dailycast.zeus.card2.ExclusiveViewModel) observable, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.sydetec.dailycast.zeus.card2.ExclusiveViewModel Item, int fieldId) {
        // Only field id 0 triggers a refresh. Other field ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copied and cleared under the lock, so a change that lands mid-pass schedules another
            // pass instead of being dropped.
            mDirtyFlags = 0;
        }
        final com.sydetec.dailycast.zeus.contract.ExclusiveContract.ExclusiveView handler = this.handler;
        final com.sydetec.dailycast.zeus.card2.ExclusiveViewModel item = this.item;
        com.sydetec.dailycast.zeus.model.Image itemListIcon = null;
        java.lang.String itemName = null;
        // 0x5 is the item bit plus full invalidation. For example, after invalidateAll (0x4) the
        // item is read again even though setItem was not called.
        if((dirtyFlags & 0x5L) != 0) {

            // A null item leaves both the name and the icon null for the bindings below.
            if(item != null) {
                // read item.name
                itemName = item.getName();
                // read item.listIcon
                itemListIcon = item.getListIcon();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            com.sydetec.dailycast.zeus.card2.ImageBindings.loadImageNoCache(this.avatarImage, itemListIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, itemName);
        }
        // Attached only on full invalidation. The callback looks up handler and item lazily, so it
        // stays valid across later setItem and setHandler calls.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // handler
        com.sydetec.dailycast.zeus.contract.ExclusiveContract.ExclusiveView handler = this.handler;
        // item
        com.sydetec.dailycast.zeus.card2.ExclusiveViewModel item = this.item;
        // item != null
        boolean itemJavaLangObjectNull = false;
        // handler != null
        boolean handlerJavaLangObjectNull = false;



        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {


            // The item must also be non-null, because item.getPage() is dereferenced. With either
            // one null the click does nothing.
            itemJavaLangObjectNull = (item) != (null);
            if (itemJavaLangObjectNull) {


                handler.onExclusiveClick(item.getPage());
            }
        }
    }
    public static ListItemExclusiveBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws instead of constructing when the root's tag does not match this layout's marker
        // string.
        if (!"layout/list_item_exclusive_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemExclusiveBinding(bindingComponent, view);
    }
}
