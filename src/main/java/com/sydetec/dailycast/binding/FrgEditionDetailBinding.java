/*
 * Wraps the edition-detail layout: a root FrameLayout holding a refresh layout, a PullNextLayout
 * and a RecyclerView found by id, plus an included view_common_loading_error layout bound as a
 * nested ViewCommonLoadingErrorBinding. The parent declares no variables. Its invalidateAll,
 * hasPendingBindings and executeBindings pass through to the included binding, so both are
 * refreshed in one pass. A change the child reports on property 0 marks the parent dirty.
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
import com.sydetec.dailycast.zeus.widget.PullNextLayout;

public class FrgEditionDetailBinding extends ViewDataBinding {
    /**
     * The size 5 matches the slot count passed to mapBindings.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ViewCommonLoadingErrorBinding loadingError;
    public final FrameLayout rootFrame;
    public final PullNextLayout pullLayout;
    public final RecyclerView recyclerView;
    public final ScrollChildSwipeRefreshLayout refreshLayout;
    private long mDirtyFlags = -1;

    static {
        // Declares that the root in slot 0 holds one include, whose binding is placed in slot 1.
        sIncludes.setIncludes(0, new String[]{"view_common_loading_error"}, new int[]{1}, new int[]{R.layout.view_common_loading_error});
        // The refresh, pull and list views sit in slots 2 to 4 and are looked up by id.
        sViewsWithIds.put(R.id.refresh_layout, 2);
        sViewsWithIds.put(R.id.pull_layout, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
    }

    public FrgEditionDetailBinding(DataBindingComponent bindingComponent, View root) {
        // One observable local field, which onFieldChange routes to loadingError.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.loadingError = (ViewCommonLoadingErrorBinding) bindings[1];
        // Makes this binding the child's container, so that rebind requests from the child go
        // through this one.
        setContainedBinding(this.loadingError);
        this.rootFrame = (FrameLayout) bindings[0];
        // Only the root carried a binding tag to clear; the views in slots 2 to 4 were found by
        // id.
        this.rootFrame.setTag(null);
        this.pullLayout = (PullNextLayout) bindings[3];
        this.recyclerView = (RecyclerView) bindings[4];
        this.refreshLayout = (ScrollChildSwipeRefreshLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        // The included binding is invalidated too, so its views stay in step with a full rebind of
        // this one.
        this.loadingError.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // With no local flags set, pending work is whatever the included binding still has.
        return this.loadingError.hasPendingBindings();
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
            case 0:
                return onChangeLoadingError((ViewCommonLoadingErrorBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeLoadingError(ViewCommonLoadingErrorBinding LoadingError, int fieldId) {
        // Property 0 on the child raises bit 1 and returns true so a rebind follows; other
        // properties return false.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Runs the included binding's pending work within this same pass.
        executeBindingsOn(this.loadingError);
    }

    public static FrgEditionDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FrgEditionDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates frg_edition_detail and builds the binding registered for it;
        // the cast relies on that layout mapping to this class.
        return (FrgEditionDetailBinding) DataBindingUtil.inflate(inflater, R.layout.frg_edition_detail, root, attachToRoot, bindingComponent);
    }

    public static FrgEditionDetailBinding bind(View view, DataBindingComponent component) {
        // Only a root tagged for this layout is accepted; any other tag, including none, throws
        // RuntimeException.
        if ("layout/frg_edition_detail_0".equals(view.getTag())) {
            return new FrgEditionDetailBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
