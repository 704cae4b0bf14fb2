/*
 * Binds a caster-list card to a CasterListViewModel; the card has no handler and no click
 * listeners. setItem marks bit 0x1 and invalidateAll sets 0x2, and either one requests a rebind.
 * executeBindings then copies the item's slogan, title, caster list, badge visibility, card
 * background and urgency padding into the views. Observing the item on slot 0 lets a whole-object
 * change from the item trigger the same refresh as setItem.
 */
package com.sydetec.dailycast.binding;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.model.User;

public class ListItemCasterListBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Starts with every bit set until invalidateAll narrows it to 0x2 in the constructor.
     */
    private long mDirtyFlags = -1;
    private final android.support.v7.widget.CardView mboundView0;
    // views
    private final android.widget.LinearLayout mboundView1;
    private final android.widget.LinearLayout mboundView2;
    private final com.sydetec.dailycast.zeus.widget.TextViewPlus mboundView3;
    private final com.sydetec.dailycast.zeus.widget.TextViewPlus mboundView4;
    public final com.sydetec.dailycast.zeus.widget.UserListLayout userList;
    // variables
    private com.sydetec.dailycast.zeus.card2.CasterListViewModel item;

    public ListItemCasterListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable slot, which the item uses through updateRegistration(0, ...).
        super(bindingComponent, root, 1);
        // Maps the six tagged views into slots 0 to 5. Both lookup tables are null, so no view is
        // found by id alone.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.support.v7.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.sydetec.dailycast.zeus.widget.TextViewPlus) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.sydetec.dailycast.zeus.widget.TextViewPlus) bindings[4];
        this.mboundView4.setTag(null);
        this.userList = (com.sydetec.dailycast.zeus.widget.UserListLayout) bindings[5];
        this.userList.setTag(null);
        setRootTag(root);
        // Ensures the first pass binds everything even when setItem is never called.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full refresh. It is under mask 0x3 together with the item bit
                // 0x1.
                mDirtyFlags = 0x2L;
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
            case BR.item :
                setItem((com.sydetec.dailycast.zeus.card2.CasterListViewModel) variable);
                return true;
        }
        return false;
    }

    public void setItem(com.sydetec.dailycast.zeus.card2.CasterListViewModel Item) {
        // Moves observation on slot 0 to the new item, so its notifications reach onFieldChange.
        updateRegistration(0, Item);
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }
    public com.sydetec.dailycast.zeus.card2.CasterListViewModel getItem() {
        return item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // Slot 0 is the only observable, so every other local id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.sydetec.dailycast.zeus.card2.CasterListViewModel) observable, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.sydetec.dailycast.zeus.card2.CasterListViewModel Item, int fieldId) {
        // Only field id 0 triggers a refresh. Any other field id returns false, so a change to a
        // single property does not trigger a rebind.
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
        int itemBadgeVisibility = 0;
        Drawable itemCardBackground = null;
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clears under the lock so a change during this pass schedules a new pass instead of
            // being lost.
            mDirtyFlags = 0;
        }
        final com.sydetec.dailycast.zeus.card2.CasterListViewModel item = this.item;
        java.lang.String itemTitle = null;
        java.util.List<User> itemCasters = null;
        java.lang.String itemSlogan = null;
        float containerPadding = 0.0F;
        // 0x3 covers both bits. The binding has no other inputs, so any pass that finds a bit set
        // re-reads everything.
        if((dirtyFlags & 0x3L) != 0) {
            boolean itemIsUrgent = false;
            // With a null item the strings and caster list stay null, badge visibility stays 0
            // (View.VISIBLE), and the urgency flag stays false.
            if (item != null) {
                // read item.title
                itemTitle = item.getTitle();
                // read item.casters
                itemCasters = item.getCasters();
                // read item.isUrgent
                itemIsUrgent = item.getIsUrgent();
                // read item.slogan
                itemSlogan = item.getSlogan();
                itemBadgeVisibility = item.getBadgeVisibility();
                itemCardBackground = item.getCardBackground();
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemIsUrgent) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read itemIsUrgent ? @dimen/urgent_padding : @dimen/urgent_no_padding
                containerPadding = itemIsUrgent ? mboundView1.getResources().getDimension(R.dimen.urgent_padding) : mboundView1.getResources().getDimension(R.dimen.urgent_no_padding);
        }
        // Bindings apply for either bit. For example, invalidateAll (0x2) alone still refreshes
        // every view.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView1, itemCardBackground);
            // Applied to all four sides. An urgent item uses R.dimen.urgent_padding, and any other
            // item, or a null one, uses urgent_no_padding.
            android.databinding.adapters.ViewBindingAdapter.setPadding(this.mboundView1, containerPadding);
            this.mboundView2.setVisibility(itemBadgeVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemSlogan);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, itemTitle);
            // Receives null when the item is null.
            this.userList.setUserList(itemCasters);
        }
    }
    public static ListItemCasterListBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/list_item_caster_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemCasterListBinding(bindingComponent, view);
    }
}
