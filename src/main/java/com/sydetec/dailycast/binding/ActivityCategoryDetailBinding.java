/*
 * Wraps the category-detail activity layout: the constructor resolves its views and the included
 * loading/error layout from one mapBindings pass into fixed slots, then schedules a first binding.
 * The layout has no variables of its own, so setVariable accepts none and executeBindings only
 * forwards to the included ViewCommonLoadingErrorBinding. invalidateAll and hasPendingBindings
 * both cascade into that child, so a rebind request or a pending-state check on this object also
 * covers the loading/error view.
 */
package com.sydetec.dailycast.binding;

import android.view.View;

public class ActivityCategoryDetailBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight slots: 0 is the root frame, 1 the coordinator, 2 the included loading/error
        // binding, and 3 to 7 the views listed below by id.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(8);
        // Inside the view at slot 1, the view_common_loading_error layout is included, and its
        // binding lands in slot 2.
        sIncludes.setIncludes(1, new String[]{"view_common_loading_error"}, new int[]{2}, new int[]{com.lifelyus.android.R.layout.view_common_loading_error});

        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to the slot the constructor casts from; for example, the view with id
        // refresh_layout ends up in bindings[3] as refreshLayout.
        sViewsWithIds.put(com.lifelyus.android.R.id.refresh_layout, 3);
        sViewsWithIds.put(com.lifelyus.android.R.id.app_bar_layout, 4);
        sViewsWithIds.put(com.lifelyus.android.R.id.toolbar, 5);
        sViewsWithIds.put(com.lifelyus.android.R.id.tabs, 6);
        sViewsWithIds.put(com.lifelyus.android.R.id.view_pager, 7);
    }

    // views
    public final android.support.design.widget.AppBarLayout appBarLayout;

    public final ViewCommonLoadingErrorBinding loadingErrorBinding;

    public final android.support.design.widget.CoordinatorLayout coordinatorLayout;

    private final android.widget.FrameLayout rootFrame;

    public final android.support.v4.widget.SwipeRefreshLayout refreshLayout;

    public final android.support.design.widget.TabLayout tabLayout;

    public final android.support.v7.widget.Toolbar toolbar;

    public final com.sydetec.dailycast.module.base.widget.NoSlidableViewPager viewPager;

    // values
    private long mDirtyFlags = -1;

    public ActivityCategoryDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable local field, id 0, which onFieldChange uses for the
        // included binding.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.appBarLayout = (android.support.design.widget.AppBarLayout) bindings[4];
        this.loadingErrorBinding = (ViewCommonLoadingErrorBinding) bindings[2];
        // Registers the child with this binding so that it is managed as part of this binding.
        setContainedBinding(this.loadingErrorBinding);
        this.coordinatorLayout = (android.support.design.widget.CoordinatorLayout) bindings[1];
        // Slots 0 and 1 were found by binding tags during mapBindings, and clearing the tags here
        // leaves those views untagged.
        this.coordinatorLayout.setTag(null);
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.refreshLayout = (android.support.v4.widget.SwipeRefreshLayout) bindings[3];
        this.tabLayout = (android.support.design.widget.TabLayout) bindings[6];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[5];
        this.viewPager = (com.sydetec.dailycast.module.base.widget.NoSlidableViewPager) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the full-rebind bit; 0x1 is set only by a change reported for the included
            // binding.
            mDirtyFlags = 0x2L;
        }
        loadingErrorBinding.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending here, because executeBindings runs
        // it.
        if (loadingErrorBinding.hasPendingBindings()) {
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
                return onChangeLoadingErrorBinding((ViewCommonLoadingErrorBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Field id 0 marks a change of the whole child object; any other id is ignored and returns
     * false, so no rebind is requested.
     */
    private boolean onChangeLoadingErrorBinding(ViewCommonLoadingErrorBinding loadingErrorBinding, int fieldId) {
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
            // Flags are read and cleared under the lock, so a change arriving during binding sets
            // fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(loadingErrorBinding);
    }

    public static ActivityCategoryDetailBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; an untagged view or one from another layout
        // throws instead of being cast into the wrong slots.
        if (!"layout/activity_category_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCategoryDetailBinding(bindingComponent, view);
    }
}
