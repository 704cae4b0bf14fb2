/*
 * Binds the explore layout: a root FrameLayout holding a swipe-refresh layout, a RecyclerView and
 * an included loading-error layout with its own ViewCommonLoadingErrorBinding. This binding has no
 * variables of its own. Its job is to keep the included binding in step, so invalidateAll,
 * hasPendingBindings and executeBindings each pass through to loadingError after handling the
 * local flags.
 */
package com.sydetec.dailycast.binding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.component.ScrollChildSwipeRefreshLayout;

public class FragmentExploreBinding extends android.databinding.ViewDataBinding  {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four binding slots; at slot 0, the root, one include is declared whose binding lands in
        // slot 1, and slots 2 and 3 hold the refresh layout and recycler view.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[] {"view_common_loading_error"}, new int[] {1}, new int[] {R.layout.view_common_loading_error});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refresh_layout, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
    }
    public final ViewCommonLoadingErrorBinding loadingError;
    private final FrameLayout container;
    public final RecyclerView recyclerView;
    public final ScrollChildSwipeRefreshLayout refreshLayout;
    // bit 0: loading error include, bit 1: rebind everything
    private long mDirtyFlags = -1L;

    public FragmentExploreBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.loadingError = (ViewCommonLoadingErrorBinding) bindings[1];
        // Links the include to this binding, so the include's rebind requests are handled through
        // this binding's pass.
        setContainedBinding(this.loadingError);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        this.refreshLayout = (ScrollChildSwipeRefreshLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The include is invalidated too, so a full rebind here also refreshes everything in the
        // loading-error layout.
        loadingError.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts as pending here, since this binding's executeBindings
        // is what runs it.
        if (loadingError.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onLoadingErrorChanged((ViewCommonLoadingErrorBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only field 0 sets bit 0, and executeBindings does not test that bit, so its effect is to
     * mark this binding pending until the next pass.
     */
    private boolean onLoadingErrorChanged(ViewCommonLoadingErrorBinding LoadingError, int fieldId) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The include is executed on every pass, whatever the local bits, so its views are updated
        // in the same call as this binding.
        executeBindingsOn(loadingError);
    }
    public static FragmentExploreBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentExploreBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentExploreBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_explore, root, attachToRoot, bindingComponent);
    }
    public static FragmentExploreBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Requires the root's tag to be the fragment_explore layout tag, else throws
        // RuntimeException naming the tag it found.
        if (!"layout/fragment_explore_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentExploreBinding(bindingComponent, view);
    }
}
