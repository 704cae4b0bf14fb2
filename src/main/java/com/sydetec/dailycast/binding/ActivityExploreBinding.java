/*
 * Binds the explore activity layout, which has a root frame, a drawer, a navigation view and a
 * header frame that hosts two included layouts. The constructor maps the inflated tree into a
 * six-slot array, keeps typed references to the views, and registers both included bindings as
 * contained bindings. This binding declares no variables of its own. invalidateAll,
 * hasPendingBindings and executeBindings forward to the two included bindings, and the change
 * handlers only set bits in a dirty mask guarded by the instance lock.
 */
package com.sydetec.dailycast.binding;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.card2.UserCardViewModel;

public class ActivityExploreBinding extends android.databinding.ViewDataBinding {
    /**
     * Sized 6 to match the six slots mapBindings fills. Slot 1 (the header frame) hosts both
     * includes, which land at slots 2 and 3 in the order the name, slot and layout arrays list
     * them.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(6);
    /**
     * Views that carry ids but no binding expressions. drawer_layout and nav_view are mapped to
     * slots 4 and 5.
     */
    private static final SparseIntArray sViewsWithIds;
    public final DrawerLayout drawerLayout;
    public final ViewDpAnimHeaderBinding animHeader;
    public final IncludeExploreContentBinding exploreContent;
    public final NavigationView navView;
    private final FrameLayout contentContainer;
    private final FrameLayout headerContainer;
    /**
     * Starting at -1 sets every bit, so a binding is pending from construction until the first
     * pass clears it.
     */
    private long dirtyFlags = -1L;

    static {
        sIncludes.setIncludes(1, new String[]{"include_explore_content", "view_dp_anim_header"}, new int[]{2, 3}, new int[]{R.layout.include_explore_content, R.layout.view_dp_anim_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.drawer_layout, 4);
        sViewsWithIds.put(R.id.nav_view, 5);
    }

    public ActivityExploreBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 3 is the count of local observable field ids, matching cases 0 to 2 in
        // onFieldChange.
        super(bindingComponent, root, 3);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        exploreContent = (IncludeExploreContentBinding) bindings[2];
        // Registering the include as contained routes its rebind requests through this binding, so
        // both layouts update in the same pass.
        setContainedBinding(exploreContent);
        drawerLayout = (DrawerLayout) bindings[4];
        animHeader = (ViewDpAnimHeaderBinding) bindings[3];
        setContainedBinding(animHeader);
        contentContainer = (FrameLayout) bindings[0];
        // The layout tags are only needed for mapping and are cleared here. setRootTag then
        // attaches this binding to the root view.
        contentContainer.setTag(null);
        headerContainer = (FrameLayout) bindings[1];
        headerContainer.setTag(null);
        navView = (NavigationView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is a bit that no change handler sets (they use 0x1, 0x2 and 0x4). Any nonzero
            // value is enough to make hasPendingBindings report work.
            dirtyFlags = 0x10L;
        }
        // The includes are invalidated too, so a full rebind reaches their views as well as this
        // one's.
        exploreContent.invalidateAll();
        animHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (exploreContent.hasPendingBindings()) {
            return true;
        }
        if (animHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The switch is empty, so no variable id is accepted and every call returns false.
        switch(variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0, 1 and 2 select the header, the content and a UserCardViewModel. In each
        // handler only fieldId 0, a whole-object change, sets a bit; any other field id returns
        // false.
        switch (localFieldId) {
            case 0:
                return onAnimHeaderChange((ViewDpAnimHeaderBinding) object, fieldId);
            case 1:
                return onExploreContentChange((IncludeExploreContentBinding) object, fieldId);
            case 2:
                return onUserCardChange((UserCardViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onAnimHeaderChange(ViewDpAnimHeaderBinding header, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onExploreContentChange(IncludeExploreContentBinding content, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onUserCardChange(UserCardViewModel userCard, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The mask is copied and cleared under the lock, so a change that arrives during the pass
        // sets a bit for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Each pass executes both included bindings, whatever bits were set.
        executeBindingsOn(exploreContent);
        executeBindingsOn(animHeader);
    }

    public static ActivityExploreBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted. Any other tag, including null,
        // throws, and the message shows the tag it found.
        if (!"layout/activity_explore_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityExploreBinding(bindingComponent, view);
    }
}
