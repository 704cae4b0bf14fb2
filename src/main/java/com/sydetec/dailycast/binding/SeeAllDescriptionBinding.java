package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.sydetec.dailycast.zeus.card2.EditionItemViewModel;
import com.sydetec.dailycast.zeus.widget.TextViewPlus;

public class SeeAllDescriptionBinding extends ViewDataBinding  {

    private static final IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = null;

    public final TextViewPlus text;

    private EditionItemViewModel data;

    /**
     * Starts with every bit set, but markAllDirty in the constructor overwrites it with 4. Bit 1
     * means data was replaced or fully changed, bit 2 means field 9 changed, and bit 4 requests a
     * full rebind.
     */
    private long dirtyFlags = -1L;

    public void markAllDirty() {
        synchronized (this) {
            // This assigns rather than ORs, so earlier pending bits are dropped. The value 4 alone
            // still passes the 0x7 mask in c().
            dirtyFlags = 4L;
        }
        f();
    }
    @Override
    public boolean d() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public SeeAllDescriptionBinding(DataBindingComponent bindingComponent, View root) {
        // One observed field slot, which is why onFieldChange only handles localFieldId 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includedLayouts, viewsWithIds);
        this.text = (TextViewPlus) bindings[0];
        this.text.setTag(null);
        a(root);
        // rebind dirty flags
        markAllDirty();
    }

    public void setData(EditionItemViewModel data) {
        a(0, data);
        this.data = data;
        synchronized (this) {
            // Example: right after construction the flags are 4, so this makes 5. c() then reads
            // getContent and resets the flags to 0.
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(47);
        super.f();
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

    private boolean onChangeData(EditionItemViewModel Data, int fieldId) {
        // Any id other than 9 or 0 leaves the flags untouched and returns false.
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
    protected void c() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock so bits set during the view update survive to the next
        // pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String dataContent = null;
        com.sydetec.dailycast.zeus.card2.EditionItemViewModel data = this.data;
        if ((dirtyFlags & 0x7L) != 0) {
            // With null data, null content is passed to the text view.
            if (data != null) {
                dataContent = data.getContent();
            }
        }

        if ((dirtyFlags & 0x7L) != 0) {
            android.databinding.a.d.a(this.text, dataContent);
        }
    }
    public static SeeAllDescriptionBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag fails too, because equals on the literal returns false.
        if (!"layout/view_edition_see_all_desc_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SeeAllDescriptionBinding(bindingComponent, view);
    }
}
