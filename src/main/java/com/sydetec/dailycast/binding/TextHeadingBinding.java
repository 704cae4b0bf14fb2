/*
 * Maps a layout whose FrameLayout root contains a TextViewPlus with id text, and keeps
 * pending-update bits that its binding pass consumes without writing values. viewsWithIds makes
 * mapBindings place the root at index 0 and the text view at index 1. The constructor clears the
 * root's tag, attaches the binding to the root and calls invalidateAll, which sets bit 2 and
 * requests a pass. Change events for local field 0 go through onFieldChange to onChangeData. bind
 * requires the matching layout tag before constructing.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.card2.EditionItemViewModel;
import com.sydetec.dailycast.zeus.widget.TextViewPlus;

public class TextHeadingBinding extends ViewDataBinding  {

    /**
     * Null because no layouts are included.
     */
    private static final IncludedLayouts includedLayouts = null;

    /**
     * Routes view id text to index 1 of the mapBindings array. Index 0 is the root.
     */
    private static final SparseIntArray viewsWithIds =
            new SparseIntArray();
    static {
        viewsWithIds.put(R.id.text, 1);
    }

    /**
     * The child found by id and cast to TextViewPlus. No code in this binding writes to it.
     */
    public final TextViewPlus text;

    /**
     * The FrameLayout root at index 0, kept so its tag can be cleared.
     */
    private final FrameLayout root;
    private EditionItemViewModel data;

    /**
     * Every bit is pending until the constructor's invalidateAll replaces the initial -1.
     */
    private long dirtyFlags = -1L;

    public void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits with 2, so hasPendingBindings() stays true until executeBindings() clears them.
            dirtyFlags = 2L;
        }
        // Only schedules a binding pass.
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
        }
        return false;
    }

    public TextHeadingBinding(DataBindingComponent bindingComponent, View root) {
        // One observed object, paired with local field id 0.
        super(bindingComponent, root, 1);
        // Two slots are needed: one for the root and one for the child mapped by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, viewsWithIds);
        this.root = (FrameLayout) bindings[0];
        // Only the root, found by its tag, has that tag cleared. The child was matched by id.
        this.root.setTag(null);
        this.text = (TextViewPlus) bindings[1];
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    public EditionItemViewModel getData() {
        return data;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Only local field id 0 is handled. Anything else returns false.
            case 0 :
                return onChangeData((EditionItemViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * For field id 0, bit 1 is set and true is returned. All other field ids return false.
     */
    private boolean onChangeData(EditionItemViewModel Data, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resets the flags without writing to any view, so hasPendingBindings() is false afterwards.
        synchronized(this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    /**
     * Returns a new binding only when the view tag equals this layout's string exactly. Otherwise,
     * including for a null tag, it throws RuntimeException with the tag.
     */
    public static TextHeadingBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_edition_text_heading_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TextHeadingBinding(bindingComponent, view);
    }
}
