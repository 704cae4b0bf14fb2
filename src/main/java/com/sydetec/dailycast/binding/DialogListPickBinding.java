/*
 * Gives access to a single RecyclerView inside a root LinearLayout for a list-picking dialog. It
 * binds no variables and observes nothing. The constructor maps the two views and marks bit 1
 * dirty, and each rebind pass only clears that bit.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;

public class DialogListPickBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    public final RecyclerView recyclerView;
    private final LinearLayout rootContainer;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 1);
    }

    public DialogListPickBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: the root at index 0 and the recycler view, found by id, at index 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootContainer = (LinearLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Setting bit 1 keeps hasPendingBindings() true until executeBindings() runs.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) return true;
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is refused because the layout declares none.
        switch(variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so no field change is ever accepted.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is all the work there is. It lets hasPendingBindings() return false until the next
        // refresh.
        synchronized (this) {
            final long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

    }

    public static DialogListPickBinding bind(View view, DataBindingComponent component) {

        final Object tag = view.getTag();

        // A view without this layout's tag makes bind() throw instead of returning a binding.
        if (!"layout/dialog_list_pick_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }

        return new DialogListPickBinding(component, view);
    }

}
