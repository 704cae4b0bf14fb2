/*
 * Gives typed access to the views of an edit dialog: a title, an edit field, a message container
 * and two text buttons inside a root LinearLayout. No variables or observables are bound, so each
 * rebind pass only clears the dirty flag. Callers read and wire the public views themselves.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;

public class DialogEditBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    public final EditText editView;
    public final LinearLayout messageContainer;
    public final TextView negativeButton;
    public final TextView positiveButton;
    public final TextView titleView;
    private final LinearLayout rootContainer;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.message_container, 1);
        sViewsWithIds.put(R.id.title_view, 2);
        sViewsWithIds.put(R.id.edit_view, 3);
        sViewsWithIds.put(R.id.negative_button, 4);
        sViewsWithIds.put(R.id.positive_button, 5);
    }

    public DialogEditBinding(DataBindingComponent bindingComponent, View root) {
        // Passes zero observed fields, so nothing is registered for change events.
        super(bindingComponent, root, 0);
        // Six slots: the root at index 0 and the five views found by id at indexes 1 to 5,
        // matching the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.editView = (EditText) bindings[3];
        this.rootContainer = (LinearLayout) bindings[0];
        // rootContainer is private, so callers reach this view through the binding's root view.
        this.rootContainer.setTag(null);
        this.messageContainer = (LinearLayout) bindings[1];
        this.negativeButton = (TextView) bindings[4];
        this.positiveButton = (TextView) bindings[5];
        this.titleView = (TextView) bindings[2];
        setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this binding uses. It keeps hasPendingBindings() returning
            // true until the next pass.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) return true;
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is refused with false.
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
        // There is nothing to bind. Clearing the flags is what makes hasPendingBindings() return false afterwards.
        synchronized (this) {
            final long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

    }

    public static DialogEditBinding bind(View view, DataBindingComponent component) {

        final Object tag = view.getTag();

        // bind() throws on any root whose tag is not this layout's tag, including a null tag.
        if (!"layout/dialog_edit_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }

        return new DialogEditBinding(component, view);
    }

}
