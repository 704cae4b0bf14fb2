/*
 * Maps a layout whose root is a TextViewPlus and tracks pending-update bits that its binding pass
 * clears without writing values. Construction takes the root from mapBindings, clears its tag and
 * calls invalidateAll. invalidateAll sets bit 2 and requests a pass. An event for local field 0
 * reaches onChangeData through onFieldChange and sets bit 1 when the field id is 0.
 * hasPendingBindings and executeBindings read the same flags under the object lock. bind guards
 * construction with a layout tag check.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.sydetec.dailycast.zeus.card2.EditionItemViewModel;
import com.sydetec.dailycast.zeus.widget.TextViewPlus;

public class TextDescriptionBinding extends ViewDataBinding  {

    /**
     * Null because this layout embeds no other layouts.
     */
    private static final IncludedLayouts includedLayouts = null;

    /**
     * Null because no child is looked up by id. The root is found by its tag.
     */
    private static final SparseIntArray viewsWithIds = null;

    /**
     * The root view, taken from bindings[0].
     */
    public final TextViewPlus text;
    private EditionItemViewModel data;

    /**
     * The initial -1 marks every bit as pending until the constructor's invalidateAll.
     */
    private long dirtyFlags = -1L;

    public void invalidateAll() {
        synchronized (this) {
            // Assigns 2 over whatever was pending, keeping hasPendingBindings() true until executeBindings() clears it.
            dirtyFlags = 2L;
        }
        // Schedules a binding pass without running it.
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

    public TextDescriptionBinding(DataBindingComponent bindingComponent, View root) {
        // One observed object, matching local field id 0 handled in onFieldChange.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includedLayouts, viewsWithIds);
        this.text = (TextViewPlus) bindings[0];
        // Clears the layout tag that bind matched. setRootTag then stores this binding on the
        // root.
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
     * Only field id 0 sets bit 1. Any other field id returns false and leaves the flags unchanged.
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
        // Clears all pending bits without writing to the view, so hasPendingBindings() reports false afterwards.
        synchronized(this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    /**
     * Throws RuntimeException, quoting the tag, unless the tag equals this layout's string
     * exactly. A null tag throws too.
     */
    public static TextDescriptionBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_edition_text_description_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TextDescriptionBinding(bindingComponent, view);
    }
}
