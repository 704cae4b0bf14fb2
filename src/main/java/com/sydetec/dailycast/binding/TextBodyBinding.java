/*
 * Keeps a TextViewPlus root view and a set of pending-update bits, but its binding pass only
 * consumes those bits. The constructor maps the root, clears its layout tag and calls
 * invalidateAll, which sets bit 2 and requests a pass. An event for local field 0 goes from
 * onFieldChange to onChangeData, which sets bit 1 for field id 0. hasPendingBindings reports
 * whether any bit is still set. bind checks the layout tag before building an instance.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.sydetec.dailycast.zeus.card2.EditionItemViewModel;
import com.sydetec.dailycast.zeus.widget.TextViewPlus;

public class TextBodyBinding extends ViewDataBinding  {

    /**
     * Null because no other layout is included.
     */
    private static final IncludedLayouts includedLayouts = null;

    /**
     * Null because the root is the only mapped view, and it is found by tag.
     */
    private static final SparseIntArray viewsWithIds = null;

    /**
     * The root view, cast from bindings[0].
     */
    public final TextViewPlus text;
    private EditionItemViewModel data;

    /**
     * Starts at -1 so every bit reads as pending until the constructor runs invalidateAll.
     */
    private long dirtyFlags = -1L;

    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 2, so hasPendingBindings() stays true until executeBindings() runs.
            dirtyFlags = 2L;
        }
        // Only schedules the binding pass.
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

    public TextBodyBinding(DataBindingComponent bindingComponent, View root) {
        // Declares one observed object, matching local field id 0 in onFieldChange.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includedLayouts, viewsWithIds);
        this.text = (TextViewPlus) bindings[0];
        // Clears the layout tag that bind matched. setRootTag then links this binding to the root.
        this.text.setTag(null);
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
            case 0 :
                return onChangeData((EditionItemViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Field id 0 sets bit 1. Other field ids return false and leave the flags unchanged.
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
        // Consumes every pending bit without touching the view, so hasPendingBindings() is false afterwards.
        synchronized(this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    /**
     * Builds a binding only when the tag equals this layout's string exactly. Otherwise, including
     * for a null tag, it throws RuntimeException with the tag in the message.
     */
    public static TextBodyBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_edition_text_body_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TextBodyBinding(bindingComponent, view);
    }
}
