/*
 * Holds typed references to the views of a screen with an app bar, a toolbar, tabs, a fragment
 * container and a bottom navigation bar, and binds no data to them. setVariable accepts no
 * variable and onFieldChange observes nothing. The only state is therefore the single full-refresh
 * bit that invalidateAll sets and executeBindings clears.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.widget.menu.BottomNavigationView;

public class IncludeExploreContentBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings returns. The root coordinator layout
     * takes slot 0 and is found by tag, so it is the only view whose tag is cleared.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.app_bar_layout, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.tabs, 3);
        sViewsWithIds.put(R.id.fragment_container, 4);
        sViewsWithIds.put(R.id.bottom_nav, 5);
    }
    public final AppBarLayout appBarLayout;
    public final BottomNavigationView bottomNav;
    public final CoordinatorLayout coordinatorLayout;
    public final FrameLayout fragmentContainer;
    public final TabLayout tabs;
    public final Toolbar toolbar;

    private long dirtyFlags = -1;

    public IncludeExploreContentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // Six slots: the root plus the five views listed in the static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);

        this.appBarLayout = (AppBarLayout) bindings[1];

        this.bottomNav = (BottomNavigationView) bindings[5];

        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);

        this.fragmentContainer = (FrameLayout) bindings[4];

        this.tabs = (TabLayout) bindings[3];

        this.toolbar = (Toolbar) bindings[2];

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets the one bit this binding uses; hasPendingBindings stays true until the next
            // pass clears it.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The switch is empty, so every variable id falls through and the method returns false for
        // all of them.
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
        synchronized(this) {
            // There is nothing to bind. A pass only clears the pending flag, so hasPendingBindings() reports false
            // afterwards.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static IncludeExploreContentBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view lacking the expected layout tag, including one with a null tag, makes bind throw.
        if (!"layout/include_explore_content_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeExploreContentBinding(bindingComponent, view);
    }
}
