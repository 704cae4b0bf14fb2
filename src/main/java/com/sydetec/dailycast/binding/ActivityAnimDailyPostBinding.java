/*
 * Holds the three views of the animated daily post layout, found by id when the binding is made.
 * No variable or observable exists, so the dirty-flag cycle only records that a first pass is
 * pending and then clears it.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lifelyus.android.R;

/**
 * Views of the daily post banner screen. The layout has no variables, so nothing is bound: the
 * activity sets the hint and runs the animation itself.
 */
public class ActivityAnimDailyPostBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, which is
     * why mapBindings is asked for 4 slots.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.anim_layout, 1);
        sViewsWithIds.put(R.id.anim_bird_view, 2);
        sViewsWithIds.put(R.id.hint_view, 3);
    }

    public final LinearLayout animLayout;
    public final ImageView animBirdView;
    public final TextView hintView;
    private final FrameLayout rootLayout;

    /**
     * Starts at -1 so hasPendingBindings is true before the constructor's invalidateAll narrows it
     * to the single full-rebind bit 0x1.
     */
    private long dirtyFlags = -1;

    public ActivityAnimDailyPostBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 tells the base class there are no observable local fields to register.
        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);

        this.animLayout = (LinearLayout) bindings[1];
        this.animBirdView = (ImageView) bindings[2];
        this.hintView = (TextView) bindings[3];
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the tag that mapBindings read from the root; setRootTag below then links the root
        // view to this binding.
        this.rootLayout.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // No layout variable exists, so every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound here, so clearing the flags is all a pass does, and hasPendingBindings
        // is false afterwards.
        synchronized(this) {
            dirtyFlags = 0;
        }
        // batch finished
    }

    public static ActivityAnimDailyPostBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivityAnimDailyPostBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityAnimDailyPostBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_anim_daily_post, root, attachToRoot, bindingComponent);
    }

    public static ActivityAnimDailyPostBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view inflated from this layout carries this tag; any other view, or one with no
        // tag, throws before a binding is built.
        if (!"layout/activity_anim_daily_post_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAnimDailyPostBinding(bindingComponent, view);
    }
}
