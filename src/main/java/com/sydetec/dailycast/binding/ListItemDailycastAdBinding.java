/*
 * Binds an ad card to an AdViewModel and an AdClickHandler. setItem marks bit 0x1, setHandler
 * marks 0x2 and invalidateAll sets 0x4, and each requests a rebind. executeBindings fills three
 * text views and the cover image whenever 0x1 or 0x4 is set. Only 0x4 attaches the single click
 * listener on the root layout. A click goes through _internalCallbackOnClick, which reads the
 * handler and item at that moment and calls onAdClick when a handler is set.
 */
package com.sydetec.dailycast.binding;

import android.view.View;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;

public class ListItemDailycastAdBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Some views carry no binding tag and are located by id instead. This table places them in
     * slots 5, 6 and 7 of the bindings array.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ad_content_view, 5);
        sViewsWithIds.put(R.id.cover_layout, 6);
        sViewsWithIds.put(R.id.title_layout, 7);
    }
    // views
    public final android.widget.LinearLayout adContentView;
    public final android.widget.TextView descriptionText;
    public final android.widget.FrameLayout coverLayout;
    public final com.sydetec.dailycast.zeus.image.view.DailyCastImageView coverImage;
    public final android.widget.FrameLayout rootLayout;
    public final android.widget.LinearLayout titleLayout;
    public final android.widget.TextView sourceText;
    public final android.widget.TextView titleText;
    // variables
    private com.sydetec.dailycast.zeus.card2.AdClickHandler handler;
    private com.sydetec.dailycast.zeus.card2.AdViewModel item;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Starts with every bit set until the constructor's invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1;

    public ListItemDailycastAdBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Eight slots in total: 0 to 4 come from tagged views and 5 to 7 from the id table above.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        // Views found by id have no binding tag to clear, so they get no setTag(null) call, unlike
        // the tagged views.
        this.adContentView = (android.widget.LinearLayout) bindings[5];
        this.descriptionText = (android.widget.TextView) bindings[4];
        this.descriptionText.setTag(null);
        this.coverLayout = (android.widget.FrameLayout) bindings[6];
        this.coverImage = (com.sydetec.dailycast.zeus.image.view.DailyCastImageView) bindings[1];
        this.coverImage.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleLayout = (android.widget.LinearLayout) bindings[7];
        this.sourceText = (android.widget.TextView) bindings[2];
        this.sourceText.setTag(null);
        this.titleText = (android.widget.TextView) bindings[3];
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Makes the first pass fill the views and attach the root listener.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls under both masks in executeBindings (0x5 and 0x4), so a full
                // invalidation refreshes content and attaches the listener.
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
        switch(variableId) {
            case BR.handler :
                setHandler((com.sydetec.dailycast.zeus.card2.AdClickHandler) variable);
                return true;
            case BR.item :
                setItem((com.sydetec.dailycast.zeus.card2.AdViewModel) variable);
                return true;
        }
        return false;
    }

    public void setHandler(com.sydetec.dailycast.zeus.card2.AdClickHandler Handler) {
        this.handler = Handler;
        synchronized(this) {
            // 0x2 falls under neither mask, so no view changes. The new handler is used from the
            // next click, because the callback reads this field when the click happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setItem(com.sydetec.dailycast.zeus.card2.AdViewModel Item) {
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
    public com.sydetec.dailycast.zeus.card2.AdViewModel getItem() {
        return item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered observable.
                return onChangeItem((com.sydetec.dailycast.zeus.card2.AdViewModel) observable, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.sydetec.dailycast.zeus.card2.AdViewModel Item, int fieldId) {
        // Only field id 0 triggers a refresh. Other field ids return false, so no rebind follows.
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
        java.lang.String itemDescription = null;
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taken and cleared under the lock the setters use, so updates that arrive during this
            // pass set fresh bits for the next pass.
            mDirtyFlags = 0;
        }
        final com.sydetec.dailycast.zeus.card2.AdClickHandler handler = this.handler;
        com.sydetec.dailycast.zeus.card2.AdViewModel item = null;
        java.lang.String itemTitle = null;
        com.sydetec.dailycast.zeus.model.Image itemCover = null;
        java.lang.String itemAction = null;
        item = this.item;
        // 0x5 covers item changes and full invalidation; a handler-only change skips the reads.
        if((dirtyFlags & 0x5L) != 0) {

            // A null item leaves every text and the cover null.
            if(item != null) {
                // read item.title
                itemTitle = item.getTitle();
                // read item.cover
                itemCover = item.getCover();
                // read item.action
                itemAction = item.getAction();
                // read item.description
                itemDescription = item.getDescription();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, itemAction);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemDescription);
            com.sydetec.dailycast.zeus.card2.ImageBindings.loadAdImage(this.coverImage, itemCover);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.sourceText, itemTitle);
        }
        // Listener attachment happens only on full invalidation. Since the callback reads handler
        // and item lazily, it never needs reattaching after setItem or setHandler.
        if ((dirtyFlags & 0x4L) != 0) {
            this.rootLayout.setOnClickListener(mCallback1);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // handler
        com.sydetec.dailycast.zeus.card2.AdClickHandler handler = this.handler;
        // item
        com.sydetec.dailycast.zeus.card2.AdViewModel item = this.item;
        // handler != null
        boolean handlerJavaLangObjectNull = false;



        handlerJavaLangObjectNull = (handler) != (null);
        // A null handler turns the click into a no-op. The item is passed even when it is null.
        if (handlerJavaLangObjectNull) {


            handler.onAdClick(callbackArg_0, item);
        }
    }
    public static ListItemDailycastAdBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws before construction when the root's tag is not this layout's marker string.
        if (!"layout/list_item_dailycast_ad_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemDailycastAdBinding(bindingComponent, view);
    }
}
