/*
 * Binds a dialog layout that has no variables and no observers: five views are found by id and
 * exposed as fields for callers to fill in and wire up. The constructor maps the views, and
 * invalidateAll schedules a first pass. executeBindings only clears the pending flag, because no
 * view takes a bound value.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;

public class DlgDailycastBinding extends ViewDataBinding {

    /**
     * Null because no other bound layouts are included.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    private long dirtyFlags = -1L;

    private final LinearLayout root;

    public final LinearLayout messageContainer;

    public final TextView messageView;

    public final TextView negativeButton;

    public final TextView positiveButton;

    public final TextView titleView;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each id is mapped to its own slot in the 6-element array, and the root takes slot 0.
        sViewsWithIds.put(R.id.message_container, 1);
        sViewsWithIds.put(R.id.title_view, 2);
        sViewsWithIds.put(R.id.message_view, 3);
        sViewsWithIds.put(R.id.negative_button, 4);
        sViewsWithIds.put(R.id.positive_button, 5);
    }

    public DlgDailycastBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observer slots, since nothing in this layout is observed.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.root = (LinearLayout) bindings[0];
        // Only the root carries a binding tag to clear; the id-mapped views are left as they are.
        this.root.setTag(null);
        this.messageContainer = (LinearLayout) bindings[1];
        this.messageView = (TextView) bindings[3];
        this.negativeButton = (TextView) bindings[4];
        this.positiveButton = (TextView) bindings[5];
        this.titleView = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings true until the next pass clears it.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;

        // The pass only takes and clears the flags.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static DlgDailycastBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag is null or differs from this layout's marker throws instead of being
        // bound.
        if (!"layout/dlg_dailycast_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DlgDailycastBinding(bindingComponent, view);
    }
}
