/*
 * Shows an edition's cover image, with a default background behind it, from an
 * EditionItemViewModel. setModel() registers the model under local id 0, so its change
 * notifications reach onChangeModel, which ORs bits that executeBindings() then consumes. Each
 * pass reads the image whenever any bit is set, but reads and applies the background only when the
 * model was replaced or a full refresh is pending. The image goes through
 * ImageBindings.loadImageNoCache.
 */
package com.sydetec.dailycast.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.sydetec.dailycast.zeus.card2.EditionItemViewModel;
import com.sydetec.dailycast.zeus.card2.ImageBindings;
import com.sydetec.dailycast.zeus.image.view.ReSizeDailyCastImageView;
import com.sydetec.dailycast.zeus.model.Image;

/**
 * Binds an edition cover to an EditionItemViewModel. Dirty bits: 0x1 model set or wholly changed,
 * 0x2 model field 10 changed, 0x4 full refresh from invalidateAll().
 */
public class ViewEditionCoverBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null, so both views are found by their binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * May be null. A pass then passes null both to setBackground and to the image loader.
     */
    private EditionItemViewModel model;
    private long mDirtyFlags = -1L;
    private final FrameLayout rootLayout;
    private final ReSizeDailyCastImageView coverImage;

    public ViewEditionCoverBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves local id 0 for the model.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.coverImage = (ReSizeDailyCastImageView) bindings[1];
        this.coverImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits. 0x4 is in both masks of executeBindings(), so both the background and
            // the image are applied.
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
            case com.lifelyus.android.BR.model :
                // Any id other than model returns false.
                setModel((EditionItemViewModel) variable);
                return true;
        }
        return false;
    }

    public void setModel(EditionItemViewModel model) {
        // Id 0 is the id that onFieldChange(int, Object, int) routes to onChangeModel.
        updateRegistration(0, model);
        this.model = model;
        synchronized (this) {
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
        // Id 0 counts as a whole-model change. Id 10 sets 0x2, which refreshes only the image. Any
        // other id returns false and requests nothing.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 10: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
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
        // field com.sydetec.dailycast.zeus.card2.EditionItemViewModel model
        EditionItemViewModel model = this.model;

        Drawable modelDefaultBackground = null;
        Image modelImage = null;

        // Example: with only 0x2 set after a field-10 change, 0x2 & 0x7 is nonzero, so the image
        // is read and loaded. 0x2 & 0x5 is zero, so the background is neither read nor applied and
        // keeps its current value.
        if ((dirtyFlags & 0x7L) != 0) {
            if (model != null) {
                // read model.image
                modelImage = model.getImage();
                if ((dirtyFlags & 0x5L) != 0) {
                    // read model.defaultBackground
                    modelDefaultBackground = model.getDefaultBackground();
                }
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // With a null model or a null default, this sets a null background, which clears any
            // previous one.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.coverImage, modelDefaultBackground);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // 0x7 covers all three bits, so the image is reloaded on every pass.
            ImageBindings.loadImageNoCache(this.coverImage, modelImage);
        }
    }

    public static ViewEditionCoverBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view with any other tag, including null, throws RuntimeException.
        if (!"layout/view_edition_cover_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewEditionCoverBinding(bindingComponent, view);
    }
}
