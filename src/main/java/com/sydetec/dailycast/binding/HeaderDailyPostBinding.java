/*
 * Fills a date TextView and a title TextView from a DailyPostHeaderViewModel, which is observed as
 * local field 0. setPostModel and the model's change callback both set bit 0x1 and request a
 * rebind. executeBindings then copies and clears the flags under the lock, and if either the model
 * bit or the full-rebind bit 0x2 is set, it reads both texts and writes them. A null model writes
 * null into both views.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.card2.DailyPostHeaderViewModel;

/**
 * Binds the date text and the upper-case title of a DailyPostHeaderViewModel at the top of the
 * daily post list. Dirty bits: 0x1 means postModel was replaced or changed, 0x2 means a full
 * rebind.
 */
public class HeaderDailyPostBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view needs an id lookup, because mapBindings finds all three through tags: slots 1 and 2
     * plus the root at 0.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public final TextView dateView;
    public final TextView titleView;
    private final LinearLayout rootLayout;

    private DailyPostHeaderViewModel postModel;
    /**
     * -1 makes a pass pending from the start; the constructor's invalidateAll then leaves only
     * 0x2.
     */
    private long dirtyFlags = -1;

    public HeaderDailyPostBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, used for postModel.
        super(bindingComponent, root, 1);

        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);

        this.dateView = (TextView) bindings[1];
        this.dateView.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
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
        // Every id is refused, so the model can be given only through setPostModel.
        return false;
    }

    public void setPostModel(DailyPostHeaderViewModel postModel) {
        // Registers this binding as the observer of the new model in slot 0, dropping the old one,
        // before the field changes.
        updateRegistration(0, postModel);

        this.postModel = postModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }

        super.requestRebind();
    }

    public DailyPostHeaderViewModel getPostModel() {
        return postModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only slot; returning true marks the binding dirty so a rebind follows.
        switch (localFieldId) {
        case 0 :
            return onChangePostModel((DailyPostHeaderViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangePostModel(DailyPostHeaderViewModel PostModel, int fieldId) {
        switch (fieldId) {
        // setHeader calls notifyChange, which reports field 0.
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
            // Clearing inside the lock lets a model change during this pass set 0x1 again for the
            // next one.
            this.dirtyFlags = 0;
        }
        java.lang.String PostModelDateText = null;
        java.lang.String PostModelUpperTitle = null;
        DailyPostHeaderViewModel postModel = this.postModel;

        // 0x3 covers both the model bit and the full rebind, so with flags 0x2 alone the texts are
        // still read and written.
        if ((dirtyFlags & 0x3L) != 0) {
            if (postModel != null) {
                // read postModel.dateText
                PostModelDateText = postModel.getDateText();
                // read postModel.upperTitle
                PostModelUpperTitle = postModel.getUpperTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateView, PostModelDateText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, PostModelUpperTitle);
        }
    }

    public static HeaderDailyPostBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static HeaderDailyPostBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (HeaderDailyPostBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.header_daily_post, root, attachToRoot, bindingComponent);
    }

    public static HeaderDailyPostBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/header_daily_post_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HeaderDailyPostBinding(bindingComponent, view);
    }
}
