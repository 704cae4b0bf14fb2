/*
 * Gives callers the daily-post header's title and enter button while binding no data to them. The
 * constructor locates the two child views by resource id, clears the root's binding tag, tags the
 * root with this binding and queues one pass. That pass only clears the dirty bit.
 */
package com.sydetec.dailycast.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.card.DailyPostHeaderLayout;
import com.sydetec.dailycast.zeus.widget.TextViewPlus;

/**
 * Binds the daily-post header layout, with the root in slot 0, the title in slot 1 and the enter
 * button in slot 2. There are no variables, so 0x1 from invalidateAll() is the only dirty bit.
 */
public class ViewDpAnimHeaderBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.dp_header_title, 1);
        sViewsWithIds.put(R.id.dp_enter, 2);
    }

    /**
     * Starts with every bit set. The constructor's invalidateAll() replaces it with 0x1.
     */
    private long mDirtyFlags = -1L;
    public final ImageView dpEnterButton;
    public final TextViewPlus dpHeaderTitle;
    private final DailyPostHeaderLayout rootLayout;

    public ViewDpAnimHeaderBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots. The casts below rely on the slot numbers set in the static map.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.dpEnterButton = (ImageView) bindings[2];
        this.dpHeaderTitle = (TextViewPlus) bindings[1];
        this.rootLayout = (DailyPostHeaderLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Queues the only pass this binding ever needs, since no variable can mark it dirty again.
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
        // The switch has no cases, so every id returns false.
        switch(variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so field changes never request a rebind.
        return false;
    }

    /**
     * Nothing is bound. This only clears the bits, so hasPendingBindings() reports false afterward.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ViewDpAnimHeaderBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view with any other tag, including null, throws RuntimeException.
        if (!"layout/view_dp_anim_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewDpAnimHeaderBinding(bindingComponent, view);
    }
}
