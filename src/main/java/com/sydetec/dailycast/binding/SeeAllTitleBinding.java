/*
 * Puts the content string of an EditionItemViewModel into one TextViewPlus that forms the whole
 * layout. The model arrives through setData, or through setVariable with the data id. setData
 * observes the model, sets a dirty bit and requests a rebind. On a later pass the data binding
 * runtime runs executeBindings, which copies getContent into the view. Model change events travel
 * through onFieldChange to onChangeData, which add bits to dirtyFlags. dirtyFlags is the state
 * every method shares, always under the object's lock.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.sydetec.dailycast.zeus.card2.EditionItemViewModel;
import com.sydetec.dailycast.zeus.widget.TextViewPlus;

public class SeeAllTitleBinding extends ViewDataBinding  {

    /**
     * Null because this layout pulls in no included layouts.
     */
    private static final IncludedLayouts includedLayouts = null;

    /**
     * Null because no child view is looked up by id. The root alone is bound, and mapBindings
     * finds it by its tag.
     */
    private static final SparseIntArray viewsWithIds = null;

    /**
     * The root view, taken from bindings[0]. Its text is set only in executeBindings.
     */
    public final TextViewPlus text;

    /**
     * Model from the most recent setData. If it is null, a null string is bound.
     */
    private EditionItemViewModel data;

    /**
     * Bit meanings: 1 means the model changed, 2 means an event with field id 9 arrived, and 4
     * means everything was invalidated. The initial -1 sets all bits until invalidateAll in the
     * constructor overwrites them.
     */
    private long dirtyFlags = -1L;

    /**
     * Makes the next pass rewrite the text even without a model change.
     */
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, which discards pending bits. 4 is still inside the 0x7
            // mask checked in executeBindings().
            dirtyFlags = 4L;
        }
        // Schedules executeBindings for later instead of running it now.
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

    public SeeAllTitleBinding(DataBindingComponent bindingComponent, View root) {
        // One observed object, matching local field id 0 in updateRegistration and onFieldChange.
        super(bindingComponent, root, 1);
        // Returns an array holding only the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includedLayouts, viewsWithIds);
        this.text = (TextViewPlus) bindings[0];
        // Removes the layout tag that bind verified. setRootTag then records this binding on the
        // root.
        this.text.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    public void setData(EditionItemViewModel data) {
        // Unhooks the observer from the previous model and hooks it to this one under local id 0.
        // Passing null only unregisters.
        updateRegistration(0, data);
        this.data = data;
        synchronized (this) {
            // Example: 4 after construction becomes 5 here. The next executeBindings() sees 5 & 7 != 0, reads
            // getContent, and leaves the flags at 0.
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
     * Field id 9 sets bit 2 and field id 0 sets bit 1. Both pass the 0x7 mask, so getContent is
     * read again. Unknown ids return false and leave the flags alone.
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
        // Read once into a local so a concurrent setData cannot change the model halfway through.
        com.sydetec.dailycast.zeus.card2.EditionItemViewModel data = this.data;
        if ((dirtyFlags & 0x7L) != 0) {
            // When no model is set, dataContent stays null and null is passed to setText.
            if (data != null) {
                dataContent = data.getContent();
            }
        }

        if ((dirtyFlags & 0x7L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.text, dataContent);
        }
    }
    /**
     * Accepts the view only when its tag equals this layout's string. Anything else, including a
     * null tag, throws RuntimeException naming the tag.
     */
    public static SeeAllTitleBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_edition_see_all_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SeeAllTitleBinding(bindingComponent, view);
    }
}
