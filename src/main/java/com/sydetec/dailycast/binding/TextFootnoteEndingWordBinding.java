/*
 * Maps a layout made of a LinearLayout root and a TextView with id text, and tracks pending-update
 * bits that its binding pass clears without setting values. The static viewsWithIds entry makes
 * mapBindings return the root at index 0 and the text view at index 1. After mapping, the
 * constructor clears the root's tag, links the binding to it and calls invalidateAll, which sets
 * bit 2. A change event for local field 0 goes through onFieldChange to onChangeData. bind runs a
 * tag check before building an instance.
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

public class TextFootnoteEndingWordBinding extends ViewDataBinding  {

    /**
     * Null because this layout includes no other layouts.
     */
    private static final IncludedLayouts includedLayouts = null;

    /**
     * Sends the view with id text to index 1 of the mapBindings result. The root is at index 0.
     */
    private static final SparseIntArray viewsWithIds =
            new SparseIntArray();
    static {
        viewsWithIds.put(R.id.text, 1);
    }

    // views
    private final LinearLayout root;
    /**
     * The child view found by id. It is cast to TextView, so any view placed under that id must be
     * a TextView or its subclass.
     */
    public final TextView text;
    private EditionItemViewModel data;

    /**
     * The initial -1 keeps every bit pending until the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1L;

    public void invalidateAll() {
        synchronized (this) {
            // Assigns 2 over any pending bits, so hasPendingBindings() is true until executeBindings() runs.
            dirtyFlags = 2L;
        }
        // Asks for a binding pass later instead of running one immediately.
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

    public TextFootnoteEndingWordBinding(DataBindingComponent bindingComponent, View root) {
        // One observed object, matching local field id 0.
        super(bindingComponent, root, 1);
        // The array has two slots, one for the root and one for the single id-mapped child.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, viewsWithIds);
        this.root = (LinearLayout) bindings[0];
        // Clears only the root's tag, because the root was found by tag and the child by id.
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
            // Only local field id 0 is forwarded. Other ids return false.
            case 0 :
                return onChangeData((EditionItemViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Field id 0 ORs in bit 1. Every other field id returns false without touching the flags.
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
        // Drops every pending bit without updating a view, so hasPendingBindings() turns false.
        synchronized(this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    /**
     * Throws RuntimeException, reporting the tag, unless the tag equals this layout's string
     * exactly. A null tag fails the same way.
     */
    public static TextFootnoteEndingWordBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_edition_text_footnote_endingword_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TextFootnoteEndingWordBinding(bindingComponent, view);
    }
}
