/*
 * Holds the views of a list screen, a swipe-refresh container with a recycler view plus an
 * included loading-error layout, and keeps that included binding in step with this one. Inflation
 * or bind() builds the binding, and the constructor maps the views and marks everything dirty.
 * Each rebind pass only runs the included binding's own pass. There are no variables to set, and a
 * change reported by the included binding only raises a dirty bit.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.component.ScrollChildSwipeRefreshLayout;

public class BaseListFragmentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    public final ViewCommonLoadingErrorBinding loadingError;
    public final FrameLayout containerView;
    public final RecyclerView recyclerView;
    public final ScrollChildSwipeRefreshLayout refreshLayout;
    private long mDirtyFlags = -1L;

    static {
        // The included layout sits under slot 0 (the root) and takes index 1 of the bindings
        // array, which is why bindings[1] is cast to ViewCommonLoadingErrorBinding. The 4 is the
        // size of that array.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"view_common_loading_error"}, new int[]{1}, new int[]{R.layout.view_common_loading_error});
        sViewsWithIds = new SparseIntArray();
        // Views found by id fill indexes 2 and 3 of the array that mapBindings returns.
        sViewsWithIds.put(R.id.refresh_layout, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
    }

    public BaseListFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.loadingError = (ViewCommonLoadingErrorBinding) bindings[1];
        setContainedBinding(this.loadingError);
        this.containerView = (FrameLayout) bindings[0];
        // Clears the layout tag that mapBindings used to find this view.
        this.containerView.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        this.refreshLayout = (ScrollChildSwipeRefreshLayout) bindings[2];
        setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }

        // The included binding is invalidated too, so a full refresh of this screen also redraws
        // the loading-error views.
        this.loadingError.invalidateAll();
        this.requestRebind();
    }

    // Pending when this binding or the included loading-error binding has dirty flags.
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) return true;
        }
        return this.loadingError.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
        }
        return false;
    }

    /**
     * Local field 0 is the only observed slot, since the constructor passes 1, and it belongs to
     * the included binding. Any other id reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object boundField, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeLoadingError((ViewCommonLoadingErrorBinding) boundField, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeLoadingError(ViewCommonLoadingErrorBinding LoadingError, int fieldId) {
        // Only field id 0 marks this binding dirty and returns true, so a rebind follows. Other
        // field ids are ignored.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            final long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // The flags are cleared, but no view of this layout is bound directly. The only work is
        // running the included binding's pending bindings.
        executeBindingsOn(this.loadingError);
    }

    public static BaseListFragmentBinding inflate(LayoutInflater inflater, ViewGroup group, boolean attach) {
        // Uses the app-wide default DataBindingComponent.
        return inflate(inflater, group, attach, DataBindingUtil.getDefaultComponent());
    }

    public static BaseListFragmentBinding inflate(LayoutInflater inflater, ViewGroup group, boolean attach, DataBindingComponent component) {
        return (BaseListFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.base_list_frg, group, attach, component);
    }

    public static BaseListFragmentBinding bind(View view, DataBindingComponent component) {
        final Object tag = view.getTag();

        // bind() accepts only a root whose tag is exactly this layout's tag. A null or different
        // tag throws instead of building a binding on the wrong view tree.
        if (!"layout/base_list_frg_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }

        return new BaseListFragmentBinding(component, view);
    }

}
