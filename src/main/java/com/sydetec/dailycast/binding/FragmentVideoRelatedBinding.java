/*
 * Wraps the related-videos layout, which includes a base_list_frg layout as a nested
 * BaseListFragmentBinding inside contentFrame. sIncludes tells mapBindings to build that child
 * binding into slot 2, and setContainedBinding makes this binding its container. Invalidation,
 * pending checks and execution all pass through to the child: invalidateAll invalidates it,
 * hasPendingBindings asks it when this binding has nothing pending, and executeBindings runs its
 * pending bindings. This binding has no variables of its own.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;

public class FragmentVideoRelatedBinding extends ViewDataBinding {
    /**
     * The size 5 matches the slot count passed to mapBindings.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final BaseListFragmentBinding baseList;
    public final ImageView closeButton;
    public final FrameLayout contentFrame;
    private final LinearLayout contentLayout;
    public final RelativeLayout titleBar;
    private long mDirtyFlags = -1;

    static {
        // Declares that the view in slot 1 (contentFrame) holds one include of base_list_frg,
        // whose binding is placed in slot 2.
        sIncludes.setIncludes(1, new String[]{"base_list_frg"}, new int[]{2}, new int[]{R.layout.base_list_frg});
        sViewsWithIds.put(R.id.title_bar, 3);
        sViewsWithIds.put(R.id.btn_close, 4);
    }

    public FragmentVideoRelatedBinding(DataBindingComponent bindingComponent, View root) {
        // One observable local field; onFieldChange routes field 0 to baseList.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.baseList = (BaseListFragmentBinding) bindings[2];
        // Makes this binding the child's container, so that rebind requests from the child go
        // through this one.
        setContainedBinding(this.baseList);
        this.closeButton = (ImageView) bindings[4];
        this.contentFrame = (FrameLayout) bindings[1];
        this.contentFrame.setTag(null);
        this.contentLayout = (LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.titleBar = (RelativeLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        // The child is invalidated as well, so a full rebind also refreshes the included list
        // layout.
        this.baseList.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when this binding's flags are clear, so the answer is true whenever either
        // this binding or the child has work pending.
        return this.baseList.hasPendingBindings();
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
                return onChangeBaseList((BaseListFragmentBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeBaseList(BaseListFragmentBinding BaseList, int fieldId) {
        // Property 0 on the child raises bit 1 and returns true so a rebind follows; other ids
        // return false.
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
        // Runs the child's pending bindings in the same pass, after this binding's flags have been
        // cleared.
        executeBindingsOn(this.baseList);
    }

    public static FragmentVideoRelatedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentVideoRelatedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates fragment_video_related and builds the binding registered for
        // it; the cast relies on that layout mapping to this class.
        return (FragmentVideoRelatedBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_video_related, root, attachToRoot, bindingComponent);
    }

    public static FragmentVideoRelatedBinding bind(View view, DataBindingComponent component) {
        // Only a root tagged for this layout is accepted; anything else throws RuntimeException
        // with the tag it found.
        if ("layout/fragment_video_related_0".equals(view.getTag())) {
            return new FragmentVideoRelatedBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
