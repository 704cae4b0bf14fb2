/*
 * Exposes the views of the splash-ad layout as fields, with no variables and no expressions to
 * bind. The constructor maps eight slots, clears the root's binding tag and triggers one rebind.
 * executeBindings only resets mDirtyFlags, setVariable rejects every id and onFieldChange reports
 * no change. As a result, this binding never changes a view by itself; callers work with the
 * exposed fields directly.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.lifelyus.android.BR;
import com.lifelyus.android.R;

import io.codetail.widget.RevealFrameLayout;

public class FragmentSplashAdBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Each non-root view is located by id into slots 1 to 7; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final FrameLayout adContainer;
    public final RevealFrameLayout animLayout;
    public final LinearLayout bottomLayout;
    private final RevealFrameLayout rootAnimLayout;
    public final LinearLayout skipLayout;
    public final SpinKitView spinKit;
    public final TextView timeText;
    public final LinearLayout triggerView;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.anim_layout, 1);
        sViewsWithIds.put(R.id.trigger_view, 2);
        sViewsWithIds.put(R.id.time, 3);
        sViewsWithIds.put(R.id.skip, 4);
        sViewsWithIds.put(R.id.bottom_layout, 5);
        sViewsWithIds.put(R.id.spin_kit, 6);
        sViewsWithIds.put(R.id.ad_container, 7);
    }

    public FragmentSplashAdBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable local fields, since the layout declares no variables.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.adContainer = (FrameLayout) bindings[7];
        this.animLayout = (RevealFrameLayout) bindings[1];
        this.bottomLayout = (LinearLayout) bindings[5];
        this.rootAnimLayout = (RevealFrameLayout) bindings[0];
        // Only the root carries a binding tag to clear; every other view was found by id.
        this.rootAnimLayout.setTag(null);
        this.skipLayout = (LinearLayout) bindings[4];
        this.spinKit = (SpinKitView) bindings[6];
        this.timeText = (TextView) bindings[3];
        this.triggerView = (LinearLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks work as pending, and the pass that follows only resets it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int localFieldId) {
        // No fields are observed, so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static FragmentSplashAdBinding bind(View view, DataBindingComponent component) {
        // Only a root tagged for this layout is accepted; anything else throws RuntimeException.
        if ("layout/fragment_splash_ad_0".equals(view.getTag())) {
            return new FragmentSplashAdBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
