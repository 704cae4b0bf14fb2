/*
 * Binds the caster detail screen layout to typed view references. It holds no data variables, so
 * its binding pass only clears pending state. The constructor maps the root into a seven-slot
 * array and calls invalidateAll to schedule a first pass. In that array, slot 0 is the root and
 * slots 1 to 6 follow the ids registered in the static table. Callers get an instance through
 * bind, which checks the root view's layout tag first.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;

public class ActivityCasterDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout id to its slot in the array returned by mapBindings; for example
     * content_frame lands in slot 1 and becomes mContentFrame.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView mBtnBack;
    public final ImageView mBtnShare;
    public final FrameLayout mContentFrame;
    public final View mShadow;
    public final TextView mTitle;
    public final RelativeLayout mToolbar;
    /**
     * Starts at -1 so every bit reads as dirty until invalidateAll narrows it to bit 1 in the
     * constructor.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout mRoot;

    static {
        sViewsWithIds.put(R.id.content_frame, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.btn_back, 4);
        sViewsWithIds.put(R.id.btn_share, 5);
        sViewsWithIds.put(R.id.shadow, 6);
    }

    public ActivityCasterDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count of 7 must be the highest slot index plus one, since the casts below read slots
        // 0 through 6.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mBtnBack = (ImageView) bindings[4];
        this.mBtnShare = (ImageView) bindings[5];
        this.mContentFrame = (FrameLayout) bindings[1];
        this.mRoot = (LinearLayout) bindings[0];
        // The root's tag is cleared here; setRootTag below then ties this binding to the root
        // view.
        this.mRoot.setTag(null);
        this.mShadow = (View) bindings[6];
        this.mTitle = (TextView) bindings[3];
        this.mToolbar = (RelativeLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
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
        // No variables are declared, so every id falls through and false tells the caller the
        // variable was not accepted.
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
        synchronized (this) {
            // The flags are read and reset under the lock, so a rebind requested during the pass
            // sets fresh bits for the next one; with no bound expressions the read value is not
            // otherwise used.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static ActivityCasterDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view whose tag equals this layout's tag is accepted; any other view, including
        // one with a null tag, throws a RuntimeException naming the tag.
        if ("layout/activity_caster_detail_0".equals(view.getTag())) {
            return new ActivityCasterDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
