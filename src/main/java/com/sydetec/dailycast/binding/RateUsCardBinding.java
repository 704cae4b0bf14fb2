/*
 * Binds a "rate us" card layout with three clickable views to a RateUsActionHandler and forwards
 * their clicks to it. The constructor pulls the four tagged views out of the inflated layout and
 * creates one numbered click listener each for the yes text, no text and icon, then schedules a
 * first binding pass. That pass, executeBindings, only attaches the listeners; it does not read
 * the handler. Each click lands in _internalCallbackOnClick, which looks up the handler field at
 * that moment. Setting a new handler therefore takes effect on the next click without the
 * listeners being attached again.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydetec.dailycast.zeus.card2.RateUsActionHandler;

public class RateUsCardBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final CardView cardView;
    private final ImageView iconView;
    private RateUsActionHandler rateUsItem;
    /**
     * Bit 2 means the click listeners still have to be attached and bit 1 means a new handler was
     * set; the starting value of -1 is overwritten by the constructor's call to invalidateAll.
     */
    private long mDirtyFlags = -1;
    private final View.OnClickListener clickListener2;
    private final View.OnClickListener clickListener3;
    private final View.OnClickListener clickListener1;
    private final TextView rateNoView;
    private final TextView rateYesView;

    public RateUsCardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills four slots from the views' layout tags; no slot is found by view id because
        // sViewsWithIds is null.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cardView = (CardView) bindings[0];
        // The tag was only needed so mapBindings could find the view, so it is cleared to leave
        // the view's tag free.
        this.cardView.setTag(null);
        this.rateYesView = (TextView) bindings[1];
        this.rateYesView.setTag(null);
        this.rateNoView = (TextView) bindings[2];
        this.rateNoView.setTag(null);
        this.iconView = (ImageView) bindings[3];
        this.iconView.setTag(null);
        setRootTag(root);
        // The number given to each listener comes back as sourceId in _internalCallbackOnClick: 1
        // for the yes text, 2 for the no text, 3 for the icon.
        this.clickListener2 = new OnClickListener(this, 2);
        this.clickListener3 = new OnClickListener(this, 3);
        this.clickListener1 = new OnClickListener(this, 1);
        // Marks everything dirty so that the first executeBindings pass attaches the three
        // listeners.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, replacing any pending bits with bit 2, the only bit
            // executeBindings acts on.
            this.mDirtyFlags = 2;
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
            case com.lifelyus.android.BR.rateUsItem :
                setRateUsItem((RateUsActionHandler) variable);
                return true;
        }
        return false;
    }

    public void setRateUsItem(RateUsActionHandler rateUsItem) {
        this.rateUsItem = rateUsItem;
        synchronized (this) {
            // executeBindings never tests bit 1; the new handler takes effect because the click
            // callback reads this field each time it fires.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public RateUsActionHandler getRateUsItem() {
        return this.rateUsItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so any change made during the pass sets
            // fresh bits and schedules another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        RateUsActionHandler rateUsActionHandler = this.rateUsItem;
        // Listeners are attached only on a full invalidation (bit 2), which happens once at
        // construction unless invalidateAll is called again.
        if ((dirtyFlags & 2) != 0) {
            this.rateYesView.setOnClickListener(this.clickListener1);
            this.rateNoView.setOnClickListener(this.clickListener2);
            this.iconView.setOnClickListener(this.clickListener3);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean z = true;
        boolean z2;
        switch (sourceId) {
            case 1:
                if (this.rateUsItem == null) {
                    z = false;
                }
                if (z) {
                    // Each case does nothing when no handler has been set, so a click before
                    // setRateUsItem is ignored.
                    this.rateUsItem.onRateYesClick();
                    return;
                }
                return;
            case 2:
                if (this.rateUsItem == null) {
                    z2 = false;
                } else {
                    z2 = true;
                }
                if (z2) {
                    this.rateUsItem.onRateNoClick();
                    return;
                }
                return;
            case 3:
                if (this.rateUsItem == null) {
                    z2 = false;
                } else {
                    z2 = true;
                }
                if (z2) {
                    this.rateUsItem.onIconClick();
                    return;
                }
                return;
            default:
                return;
        }
    }

    public static RateUsCardBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root view carrying this exact layout tag is accepted; any other tag, including
        // none, throws.
        if ("layout/list_item_card_rate_us_0".equals(view.getTag())) {
            return new RateUsCardBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
