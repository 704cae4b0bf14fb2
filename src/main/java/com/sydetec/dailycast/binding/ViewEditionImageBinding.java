/*
 * Exposes an edition's resizable image view through a public field and binds no data to it. The
 * constructor finds the image by resource id, clears the root's binding tag and queues one pass.
 * executeBindings() checks no bits, so a model-change bit from onChangeModel and a full refresh
 * have the same effect: the bits are simply cleared.
 */
package com.sydetec.dailycast.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.card2.EditionItemViewModel;
import com.sydetec.dailycast.zeus.widget.EditionReSizeImageView;

/**
 * Exposes the edition image view. It has a model getter and model-change handling but no
 * expressions, so executeBindings() writes nothing to the views.
 */
public class ViewEditionImageBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The image is found by resource id and placed in slot 1. The root is slot 0, found by its
        // tag.
        sViewsWithIds.put(R.id.image_view, 1);
    }

    private EditionItemViewModel model;
    private long mDirtyFlags = -1L;
    public final EditionReSizeImageView imageView;
    private final FrameLayout rootLayout;

    public ViewEditionImageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves local id 0, which onFieldChange routes to onChangeModel.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.imageView = (EditionReSizeImageView) bindings[1];
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Full-refresh bit 0x2, separate from the model bit 0x1 that onChangeModel sets.
            mDirtyFlags = 0x2L;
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
        // The switch has no cases, so every id returns false, including the model id.
        switch(variableId) {
        }
        return false;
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
        // Only field id 0 sets a bit. Other ids return false, so no rebind is requested.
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

    /**
     * Only clears pending bits, so hasPendingBindings() returns false after a pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ViewEditionImageBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view with any other tag, including null, throws RuntimeException.
        if (!"layout/view_edition_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewEditionImageBinding(bindingComponent, view);
    }
}
