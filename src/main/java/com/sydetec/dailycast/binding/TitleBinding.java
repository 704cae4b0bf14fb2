/*
 * Shows an EditionItemViewModel's content string in a private TextViewPlus that is the layout's
 * root. The model comes in through setData, or through setVariable with the data id. setData
 * observes the model, sets a dirty bit and requests a rebind. The data binding runtime then calls
 * executeBindings, which reads getContent into the view. Model change events arrive through
 * onFieldChange and onChangeData and add bits to dirtyFlags. Every method shares dirtyFlags under
 * the object's lock. bind checks the layout tag before construction.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.sydetec.dailycast.zeus.card2.EditionItemViewModel;
import com.sydetec.dailycast.zeus.widget.TextViewPlus;

public class TitleBinding extends ViewDataBinding  {

    /**
     * Null because no included layouts exist here.
     */
    private static final IncludedLayouts includedLayouts = null;

    /**
     * Null because the only bound view is the root, and mapBindings finds it by tag.
     */
    private static final SparseIntArray viewsWithIds = null;

    /**
     * Private, unlike the text fields of the other bindings, so outside code reaches the view only
     * through this binding's data.
     */
    private final TextViewPlus text;
    /**
     * Latest model from setData. When it is null, executeBindings binds a null string.
     */
    private EditionItemViewModel data;

    /**
     * Bit 1 means the model was replaced, bit 2 means an event with field id 9 arrived, and bit 4
     * means a full invalidation. All bits are set by the initial -1 until the constructor runs
     * invalidateAll.
     */
    private long dirtyFlags = -1L;

    /**
     * Guarantees that the next pass rewrites the text whether or not the model changed.
     */
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, dropping pending bits. 4 alone still passes the 0x7 mask
            // in executeBindings().
            dirtyFlags = 4L;
        }
        // Schedules executeBindings instead of calling it directly.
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
            case com.lifelyus.android.BR.data :
                setData((EditionItemViewModel) variable);
                return true;
        }
        return false;
    }

    public TitleBinding(DataBindingComponent bindingComponent, View root) {
        // One observed object, corresponding to local field id 0.
        super(bindingComponent, root, 1);
        // Maps only the root, so the array has one element.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includedLayouts, viewsWithIds);
        this.text = (TextViewPlus) bindings[0];
        // Removes the layout tag that bind verified. setRootTag then attaches this binding to the
        // root.
        this.text.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    public void setData(EditionItemViewModel data) {
        // Moves the observer from any previous model to this one under local field id 0. A null
        // argument just unregisters.
        updateRegistration(0, data);
        this.data = data;
        synchronized (this) {
            // Example: 4 after construction becomes 5. executeBindings() then sees 5 & 7 != 0, reads getContent,
            // and resets the flags to 0.
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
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
     * Field id 9 sets bit 2 and field id 0 sets bit 1. Both are inside the 0x7 mask, so either one
     * re-reads getContent. Any other id returns false.
     */
    private boolean onChangeData(EditionItemViewModel Data, int fieldId) {
        switch (fieldId) {
            case 9: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String dataContent = null;
        // A local copy stops a concurrent setData from swapping the model between the null check
        // and getContent.
        com.sydetec.dailycast.zeus.card2.EditionItemViewModel data = this.data;
        if ((dirtyFlags & 0x7L) != 0) {
            if (data != null) {
                dataContent = data.getContent();
            }
        }

        if ((dirtyFlags & 0x7L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.text, dataContent);
        }
    }
    /**
     * Builds the binding only when the view's tag equals this layout's string. A different or null
     * tag throws RuntimeException naming the tag.
     */
    public static TitleBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_edition_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TitleBinding(bindingComponent, view);
    }
}
