/*
 * Maps a layout whose root is a LinearLayout holding a TextView with id text, and keeps
 * pending-update bits that the binding pass clears without writing values. viewsWithIds tells
 * mapBindings to put the child with id text at index 1, next to the root at index 0. The
 * constructor then clears the root's tag and calls invalidateAll, which sets bit 2 and requests a
 * pass. Events for local field 0 go through onFieldChange to onChangeData. bind checks the layout
 * tag first.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.card2.EditionItemViewModel;

public class TextFootnoteBinding extends ViewDataBinding  {

    /**
     * Null because no other layout is included.
     */
    private static final IncludedLayouts includedLayouts = null;

    /**
     * Maps view id text to slot 1 of the array from mapBindings. Slot 0 holds the root.
     */
    private static final SparseIntArray viewsWithIds =
            new SparseIntArray();
    static {
        viewsWithIds.put(R.id.text, 1);
    }

    // views
    private final LinearLayout root;
    /**
     * The child found through viewsWithIds. No binding code here writes to it.
     */
    public final TextView text;
    private EditionItemViewModel data;

    /**
     * Starts at -1, so every bit is pending until invalidateAll runs in the constructor.
     */
    private long dirtyFlags = -1L;

    public void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits with 2, keeping hasPendingBindings() true until executeBindings() clears them.
            dirtyFlags = 2L;
        }
        // Queues a binding pass and does not run it synchronously.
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

    public TextFootnoteBinding(DataBindingComponent bindingComponent, View root) {
        // One observed object, which pairs with local field id 0 in onFieldChange.
        super(bindingComponent, root, 1);
        // The 2 sizes the array for the root plus the single id-mapped child.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, viewsWithIds);
        this.root = (LinearLayout) bindings[0];
        // Only the root, located by its tag, has its tag cleared here. The text view is located by
        // id.
        this.root.setTag(null);
        this.text = (TextView) bindings[1];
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
            // Local field id 0 is the only one handled. Any other id returns false.
            case 0 :
                return onChangeData((EditionItemViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Field id 0 sets bit 1. Any other field id returns false, so no rebind follows.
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
        // Clears the flags without writing to any view, so hasPendingBindings() reports false afterwards.
        synchronized(this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    /**
     * Constructs the binding only when the view's tag equals this layout's string. A mismatch or a
     * null tag throws RuntimeException that includes the tag.
     */
    public static TextFootnoteBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_edition_text_footnote_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TextFootnoteBinding(bindingComponent, view);
    }
}
