/*
 * Holds references to the daily-post layout's root FrameLayout, its ScrollChildSwipeRefreshLayout
 * and its RecyclerView, and binds no values into them. It keeps one observable slot whose
 * whole-object change (field 0) only sets a dirty bit. executeBindings clears the bits without
 * touching any view, so the binding's work ends once the views are mapped.
 */
package com.sydetec.dailycast.binding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.component.ScrollChildSwipeRefreshLayout;
import com.sydetec.dailycast.zeus.card2.EmptyViewModel;

public class FragmentDailyPostBinding extends android.databinding.ViewDataBinding  {
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slot 1 is the refresh layout and slot 2 the recycler view; slot 0, the root, is found by its
     * layout tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.refresh_layout, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
    }

    private final FrameLayout root;
    public final RecyclerView recyclerView;
    public final ScrollChildSwipeRefreshLayout refreshLayout;
    // runtime
    // bit 0: state, bit 2: rebind everything
    private long mDirtyFlags = -1L;

    public FragmentDailyPostBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        this.refreshLayout = (ScrollChildSwipeRefreshLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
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
        // No variable ids are accepted, so every call returns false.
        switch(variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeState((EmptyViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Any field id other than 0 returns false, so only a whole-object change marks this binding
     * pending.
     */
    private boolean onChangeState(EmptyViewModel State, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot-and-clear under the lock is all this pass does, which leaves hasPendingBindings
        // false until another change arrives.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static FragmentDailyPostBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only a root tagged for fragment_daily_post; any other view throws
        // RuntimeException naming the tag it found.
        if (!"layout/fragment_daily_post_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentDailyPostBinding(bindingComponent, view);
    }
}
