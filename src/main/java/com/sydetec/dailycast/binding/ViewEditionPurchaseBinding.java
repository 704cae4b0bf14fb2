/*
 * Fills an edition purchase row, made of an image and three text views, from an
 * EditionItemViewModel, and sends a tap on the row to CardActionHandler2.openPurchase.
 * setHandler() and setModel() store their argument, OR a dirty bit and request a rebind.
 * executeBindings() takes the bits, rereads all four purchase properties when the model or a full
 * refresh is pending, and attaches the row's click listener only on a full refresh. The model is
 * observed under local id 0, so a notification with field id 0 rebinds the whole row. The click
 * callback reads handler and model at tap time.
 */
package com.sydetec.dailycast.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydetec.dailycast.zeus.card2.CardActionHandler2;
import com.sydetec.dailycast.zeus.card2.EditionItemViewModel;
import com.sydetec.dailycast.zeus.card2.ImageBindings;
import com.sydetec.dailycast.zeus.model.Image;

/**
 * Binds an edition purchase row to an EditionItemViewModel and opens the purchase through
 * CardActionHandler2 when the row is tapped. Dirty bits: 0x1 model set or wholly changed, 0x2
 * handler set, 0x4 full refresh from invalidateAll().
 */
public class ViewEditionPurchaseBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Read when the row is tapped. While it is null the tap does nothing.
     */
    private CardActionHandler2 handler;
    /**
     * May be null. The texts are then set to null, a null image goes to loadImageThumb, and taps
     * are ignored.
     */
    private EditionItemViewModel model;
    private long mDirtyFlags = -1L;
    public final TextView titleText;
    public final ImageView coverImage;
    private final LinearLayout rootLayout;
    public final TextView subtitleText;
    public final TextView priceText;

    private final android.view.View.OnClickListener clickListener;

    public ViewEditionPurchaseBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves local id 0 for the model.
        super(bindingComponent, root, 1);
        // Five slots found by tag. The casts pair slot 1 with coverImage, 2 with priceText, 3 with
        // subtitleText and 4 with titleText.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.titleText = (TextView) bindings[4];
        this.titleText.setTag(null);
        this.coverImage = (ImageView) bindings[1];
        this.coverImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleText = (TextView) bindings[3];
        this.subtitleText.setTag(null);
        this.priceText = (TextView) bindings[2];
        this.priceText.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Queues the pass that attaches the listener. Until that pass runs, the row has no click
        // listener from this binding.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x4 is in both masks of executeBindings(), so the texts, the image and
            // the click listener are all applied.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // Any id other than handler and model returns false.
            case com.lifelyus.android.BR.handler :
                setHandler((CardActionHandler2) variable);
                return true;
            case com.lifelyus.android.BR.model :
                setModel((EditionItemViewModel) variable);
                return true;
        }
        return false;
    }

    public void setHandler(CardActionHandler2 handler) {
        this.handler = handler;
        synchronized (this) {
            // 0x2 is in no mask in executeBindings(), so setting a handler updates no view. The listener reads
            // this.handler when tapped.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setModel(EditionItemViewModel model) {
        // Id 0 is the id that onFieldChange routes to onChangeModel. Registering before the field
        // is written means notifications from the new model are received.
        updateRegistration(0, model);
        this.model = model;
        synchronized (this) {
            // 0x1 is in the 0x5 mask, so a new model rewrites all four views but does not reattach
            // the listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    public EditionItemViewModel getModel() {
        return model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((EditionItemViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(EditionItemViewModel model, int fieldId) {
        // Only id 0 triggers a rebind. Any other property id is ignored, so a notification for a
        // single property does not refresh the row.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under one lock, so a change arriving mid-pass causes another
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field com.sydetec.dailycast.zeus.card2.CardActionHandler2 handler
        CardActionHandler2 handler = this.handler;
        // field com.sydetec.dailycast.zeus.card2.EditionItemViewModel model
        EditionItemViewModel model = this.model;

        String modelPurchaseActionText = null;
        String modelPurchasePrice = null;
        Image modelPurchaseImage = null;
        String modelPurchaseTitle = null;

        // 0x5 covers the model bit and a full refresh. A pass with only the handler bit 0x2
        // neither reads nor writes anything.
        if ((dirtyFlags & 0x5L) != 0) {
            if (model != null) {
                // read model.purchaseTitle
                modelPurchaseTitle = model.getPurchaseTitle();
                // read model.purchasePrice
                modelPurchasePrice = model.getPurchasePrice();
                // read model.purchaseActionText
                modelPurchaseActionText = model.getPurchaseActionText();
                // read model.purchaseImage
                modelPurchaseImage = model.getPurchaseImage();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // titleText receives purchaseActionText, subtitleText receives purchasePrice and
            // priceText receives purchaseTitle.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, modelPurchaseActionText);
            ImageBindings.loadImageThumb(this.coverImage, modelPurchaseImage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, modelPurchasePrice);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, modelPurchaseTitle);
        }
        // Only a full refresh attaches the listener: once after the constructor, and again on any
        // later invalidateAll().
        if ((dirtyFlags & 0x4L) != 0) {
            this.rootLayout.setOnClickListener(clickListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // model != null
        boolean modelJavaLangObjectNull = false;
        // handler
        CardActionHandler2 handler = ViewEditionPurchaseBinding.this.handler;
        // model
        EditionItemViewModel model = ViewEditionPurchaseBinding.this.model;

        handlerJavaLangObjectNull = (handler) != (null);
        modelJavaLangObjectNull = (model) != (null);

        // Both must be non-null, because the model is unwrapped with getItem() before it is passed
        // along with the tapped view.
        if (handlerJavaLangObjectNull) {
            if (modelJavaLangObjectNull) {
                handler.openPurchase(callbackArg_0, model.getItem());
            }
        }
    }

    public static ViewEditionPurchaseBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view with any other tag, including null, throws RuntimeException.
        if (!"layout/view_edition_purchase_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewEditionPurchaseBinding(bindingComponent, view);
    }
}
