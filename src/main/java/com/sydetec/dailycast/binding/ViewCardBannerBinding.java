/*
 * Holds direct references to a banner card's root view and its ConvenientBanner, and binds no data
 * to either. The constructor maps the two views, tags the root and queues one pass, and
 * executeBindings() only clears the bit that invalidateAll() set.
 */
package com.sydetec.dailycast.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.widget.BannerCardView;

/**
 * Binds the banner card layout. It has no variables, so the only dirty bit is 0x1, set by invalidateAll().
 */
public class ViewCardBannerBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The banner is found by resource id and placed in slot 1. The root comes from its binding
        // tag in slot 0.
        sViewsWithIds.put(R.id.convenient_banner, 1);
    }

    private long mDirtyFlags = -1L;
    public final ConvenientBanner convenientBanner;
    private final BannerCardView bannerCardView;

    public ViewCardBannerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero local observable ids, since nothing is observed.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.convenientBanner = (ConvenientBanner) bindings[1];
        this.bannerCardView = (BannerCardView) bindings[0];
        // Only the root's tag is cleared, because the banner is located by id, not by a tag.
        this.bannerCardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        // The switch has no cases, so every variable id returns false.
        switch(variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so no field change ever marks this binding dirty.
        return false;
    }

    /**
     * There are no expressions to apply. Clearing the bits makes hasPendingBindings() return false afterward.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ViewCardBannerBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any view whose tag is not this layout's tag, including null, throws RuntimeException.
        if (!"layout/view_card_banner_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewCardBannerBinding(bindingComponent, view);
    }
}
