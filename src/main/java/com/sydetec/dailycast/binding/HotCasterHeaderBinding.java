/*
 * Binds the hot caster header row: a clickable area that asks a refresh handler to refresh, and a
 * text view showing the header item's name. setItem and setCasterHandler each store a variable,
 * set a dirty bit and request a rebind. The item is also registered as observed slot 0, so its
 * property changes come back through onFieldChange and onChangeItem as more dirty bits.
 * executeBindings reads and clears the bits under the lock and updates only the views the set bits
 * touch. Clicks arrive through mCallback1 in _internalCallbackOnClick, which reads the handler at
 * click time.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydetec.dailycast.zeus.card2.CasterRefreshHandler;
import com.sydetec.dailycast.zeus.card2.ExploreCasterHeaderViewModel;

public class HotCasterHeaderBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private CasterRefreshHandler mCasterHandler;
    private ExploreCasterHeaderViewModel mItem;
    // bit 1: item, bit 2: handler, bit 4: item property 41, bit 8: full rebind
    private long mDirtyFlags = -1;
    private final LinearLayout mBoundView0;
    private final LinearLayout mBoundView1;
    private final TextView mBoundView2;
    private final View.OnClickListener mCallback1;

    public HotCasterHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // The third argument 1 reserves one observed-field slot, which setItem fills through
        // updateRegistration(0, ...).
        super(bindingComponent, root, 1);
        // Three slots are read below: 0 is the root, 1 the clickable layout and 2 the name text.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mBoundView0 = (LinearLayout) bindings[0];
        this.mBoundView0.setTag(null);
        this.mBoundView1 = (LinearLayout) bindings[1];
        this.mBoundView1.setTag(null);
        this.mBoundView2 = (TextView) bindings[2];
        this.mBoundView2.setTag(null);
        setRootTag(root);
        // Source id 1 identifies this listener when it calls back into _internalCallbackOnClick;
        // it is attached to a view only on a full rebind.
        this.mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone marks a full rebind; executeBindings checks it under mask 8 for the
            // click listener and mask 0xd for the name text.
            this.mDirtyFlags = 8;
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
            // Ids other than casterHandler and item return false and leave both variables
            // unchanged.
            case com.lifelyus.android.BR.casterHandler :
                setCasterHandler((CasterRefreshHandler) variable);
                return true;
            case com.lifelyus.android.BR.item :
                setItem((ExploreCasterHeaderViewModel) variable);
                return true;
        }
        return false;
    }

    public void setCasterHandler(CasterRefreshHandler CasterHandler) {
        this.mCasterHandler = CasterHandler;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setItem(ExploreCasterHeaderViewModel Item) {
        // Registering before storing makes this binding observe the new item, so later
        // notifications from it reach onFieldChange with local id 0.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    public ExploreCasterHeaderViewModel getItem() {
        return this.mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItem((ExploreCasterHeaderViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeItem(ExploreCasterHeaderViewModel item, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            // Field id 41 sets bit 4, which is part of mask 0xd, so such a change refreshes the
            // name text on the next pass; any field id other than 0 and 41 is ignored and returns
            // false.
            case 41:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String itemName = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        CasterRefreshHandler casterHandler = this.mCasterHandler;
        ExploreCasterHeaderViewModel item = this.mItem;
        // 0xd is 1 + 4 + 8: the item was replaced, its field 41 changed, or a full rebind was
        // requested. A handler change alone (bit 2) skips this, so the name is not reread; a null
        // item leaves itemName null and the text view receives null below.
        if (!((0xdL & dirtyFlags) == 0 || item == null)) {
            itemName = item.getName();
        }
        if ((dirtyFlags & 8L) != 0) {
            // The listener object never changes, so it is attached once per full rebind.
            this.mBoundView1.setOnClickListener(this.mCallback1);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.mBoundView2, itemName);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // The handler is read when the click happens, so one set after the last binding pass still
        // receives it; with no handler the click does nothing. sourceId is not checked because
        // only one listener exists.
        CasterRefreshHandler CasterHandler = this.mCasterHandler;
        if (CasterHandler != null) {
            CasterHandler.refresh();
        }
    }

    public static HotCasterHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged with this layout's tag is accepted; any other tag, or none, throws a
        // RuntimeException.
        if ("layout/list_item_hot_caster_header_0".equals(view.getTag())) {
            return new HotCasterHeaderBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
