/*
 * Binds a DailyPostHeaderViewModel to a layout whose only data-driven view is a date text. setData
 * registers the model as observable local id 0 and sets bit 0x1 in dirtyFlags. A change the model
 * reports with field id 0 sets 0x1, one with field id 11 sets 0x2, and invalidateAll sets 0x4.
 * Each executeBindings pass takes and clears these bits under the lock; if any is set, it writes
 * the model's createdAt into the date view, or null when no model is set.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.sydetec.dailycast.zeus.card2.DailyPostHeaderViewModel;
import com.sydetec.dailycast.zeus.widget.TextViewPlus;

public class HeaderDateCasterDetailBinding extends ViewDataBinding  {

    /**
     * Both are null because this layout has no included layouts and no views looked up by id, so
     * mapBindings finds its two views by their tags alone.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final TextViewPlus dateView;
    private final LinearLayout rootLayout;

    private DailyPostHeaderViewModel data;
    private long dirtyFlags = -1;

    public HeaderDateCasterDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);

        // Slot 0 is the root layout and slot 1 the date view; their tags are cleared right after
        // so the layout tags do not stay on the views.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);

        this.dateView = (TextViewPlus) bindings[1];
        this.dateView.setTag(null);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs, so any pending bits are replaced by the single
            // full-refresh bit 0x4, which the 0x7 mask in executeBindings still covers.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case com.lifelyus.android.BR.data :
                setData((DailyPostHeaderViewModel) variable);
                return true;
        }
        return false;
    }

    public void setData(DailyPostHeaderViewModel data) {
        // Registers the new model under local id 0 so its change notifications reach
        // onFieldChange, where 0 is the only id handled.
        updateRegistration(0, data);

        this.data = data;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);

        super.requestRebind();
    }

    public DailyPostHeaderViewModel getData() {
        return data;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeData((DailyPostHeaderViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(DailyPostHeaderViewModel Data, int fieldId) {
        switch (fieldId) {
        case 0: {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
            return true;
        }
        case 11: {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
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
        java.lang.String DataIsNotNullDataCreatedAtNull = null;
        DailyPostHeaderViewModel data = this.data;

        if ((dirtyFlags & 0x7L) != 0) {


            if (data != null) {
                // read data.createdAt
                DataIsNotNullDataCreatedAtNull = data.getCreatedAt();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateView, DataIsNotNullDataCreatedAtNull);
        }
    }
    public static HeaderDateCasterDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view without the expected layout tag, including one whose tag is null, makes bind
        // throw instead of building a binding.
        if (!"layout/header_date_caster_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HeaderDateCasterDetailBinding(bindingComponent, view);
    }
}
