/*
 * Maps a layout made of a FrameLayout root and a TextViewPlus with id text, and keeps
 * pending-update bits that the binding pass clears without writing values. The static viewsWithIds
 * entry makes mapBindings put the root at index 0 and the child with id text at index 1. The
 * constructor clears the root's tag, links the binding to it and calls invalidateAll, which sets
 * bit 2 and requests a pass. Events for local field 0 reach onChangeData through onFieldChange.
 * bind rejects any view whose tag names a different layout.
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

public class TextHeadingSubtitleBinding extends ViewDataBinding  {

    /**
     * Null because this layout includes no other layouts.
     */
    private static final IncludedLayouts includedLayouts = null;

    /**
     * Maps view id text to slot 1 of the mapped views. The root takes slot 0.
     */
    private static final SparseIntArray viewsWithIds =
            new SparseIntArray();
    static {
        viewsWithIds.put(R.id.text, 1);
    }

    /**
     * The id-mapped child, cast to TextViewPlus. This class never writes to it.
     */
    public final TextViewPlus text;

    /**
     * The root at slot 0, held so its tag can be cleared in the constructor.
     */
    private final FrameLayout root;
    private EditionItemViewModel data;

    /**
     * Starts at -1, so every bit reads as pending until invalidateAll runs.
     */
    private long dirtyFlags = -1L;

    public void invalidateAll() {
        synchronized (this) {
            // Assigns 2 over any pending bits, keeping hasPendingBindings() true until executeBindings() clears them.
            dirtyFlags = 2L;
        }
        // Queues a binding pass instead of running one now.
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

    public TextHeadingSubtitleBinding(DataBindingComponent bindingComponent, View root) {
        // Declares one observed object, matching local field id 0 in onFieldChange.
        super(bindingComponent, root, 1);
        // Two slots: the root plus the one child mapped by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, viewsWithIds);
        this.root = (FrameLayout) bindings[0];
        // Only the root's tag is cleared, because the root was located by tag and the child by id.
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
            // Local field id 0 is forwarded and every other id returns false.
            case 0 :
                return onChangeData((EditionItemViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Field id 0 ORs in bit 1 and returns true. Other field ids return false, so no rebind is
     * requested.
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
        // Clears every pending bit without updating a view, so hasPendingBindings() reports false afterwards.
        synchronized(this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    /**
     * Throws RuntimeException naming the tag unless it equals this layout's string exactly. A null
     * tag also throws.
     */
    public static TextHeadingSubtitleBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_edition_text_heading_subtitle_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TextHeadingSubtitleBinding(bindingComponent, view);
    }
}
