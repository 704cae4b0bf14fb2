/*
 * Binds a DailyPostHeaderViewModel to a header with a summary text and a date text, and rewrites
 * only the view whose inputs changed. Bits in dirtyFlags record what changed: 0x1 a new model or
 * field id 0, 0x2 field id 41, 0x4 field id 11, and 0x8 a full invalidation. executeBindings takes
 * and clears these bits under the lock, then masks them. Mask 0xb (0x8|0x2|0x1) rewrites the
 * summary and mask 0xd (0x8|0x4|0x1) rewrites the date.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydetec.dailycast.zeus.card2.DailyPostHeaderViewModel;
import com.sydetec.dailycast.zeus.widget.TextViewPlus;

public class HeaderFeedDailyPostBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final TextView dateView;
    private final LinearLayout rootLayout;
    private final TextViewPlus summaryView;

    private DailyPostHeaderViewModel data;
    private long dirtyFlags = -1;

    public HeaderFeedDailyPostBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);

        // There are three tagged views: slot 0 is the root, slot 1 the summary and slot 2 the
        // date; each tag is cleared after lookup.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);

        this.dateView = (TextView) bindings[2];
        this.dateView.setTag(null);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.summaryView = (TextViewPlus) bindings[1];
        this.summaryView.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This overwrites any pending bits with 0x8, which both masks in executeBindings
            // include, so the next pass rewrites both views.
            dirtyFlags = 0x8L;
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
        // Registers the model as observable local id 0, so onFieldChange receives its
        // notifications with localFieldId 0.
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
                    // Example: if only field id 11 is reported, this sets 0x4; 0x4 & 0xb is 0 and
                    // 0x4 & 0xd is 4, so the next pass rewrites the date view and leaves the
                    // summary as it is.
                    dirtyFlags |= 0x4L;
                }
            return true;
        }
        case 41: {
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
        java.lang.String DataSummary = null;
        java.lang.String DataIsNotNullDataCreatedAtNull = null;
        DailyPostHeaderViewModel data = this.data;

        if ((dirtyFlags & 0xfL) != 0) {


            // When data is null the string stays null, and the matching setText below clears that
            // view's text.
            if ((dirtyFlags & 0xbL) != 0 && data != null) {
                // read data.summary
                DataSummary = data.getSummary();
            }

            if ((dirtyFlags & 0xdL) != 0 && data != null) {
                // read data.createdAt
                DataIsNotNullDataCreatedAtNull = data.getCreatedAt();
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateView, DataIsNotNullDataCreatedAtNull);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.summaryView, DataSummary);
        }
    }
    public static HeaderFeedDailyPostBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view with a null or different tag makes bind throw rather than build a binding.
        if (!"layout/header_feed_daily_post_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HeaderFeedDailyPostBinding(bindingComponent, view);
    }
}
