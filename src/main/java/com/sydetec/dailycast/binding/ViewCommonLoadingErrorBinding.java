/*
 * Wraps the common loading-error layout so callers can reach its message area, error text, retry
 * button, tap-tips area and rich text view through public fields. No data is bound: the
 * constructor maps the six views, tags the root and queues one pass, and that pass only clears the
 * dirty bit. The layout is created through the two inflate methods, or taken from an existing
 * tagged view through bind().
 */
package com.sydetec.dailycast.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.widget.CommonLoadingErrorView;
import com.sydetec.dailycast.zeus.widget.richTextView.RichTextView;

/**
 * Binds the common loading-error layout to public view fields. It has no variables or expressions,
 * and 0x1 from invalidateAll() is its only dirty bit.
 */
public class ViewCommonLoadingErrorBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Five views are located by resource id into slots 1 to 5. Slot 0 is the root, found by
        // its binding tag.
        sViewsWithIds.put(R.id.message_layout, 1);
        sViewsWithIds.put(R.id.error_message, 2);
        sViewsWithIds.put(R.id.retry_button, 3);
        sViewsWithIds.put(R.id.tap_tips_layout, 4);
        sViewsWithIds.put(R.id.rich_text_view, 5);
    }

    private long mDirtyFlags = -1L;
    public final TextView errorMessage;
    public final CommonLoadingErrorView loadingErrorView;
    public final LinearLayout messageLayout;
    public final TextView retryButton;
    public final RichTextView richTextView;
    public final LinearLayout tapTipsLayout;

    public ViewCommonLoadingErrorBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots, so each cast below has to match the slot number given in the static map.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.errorMessage = (TextView) bindings[2];
        this.loadingErrorView = (CommonLoadingErrorView) bindings[0];
        // The root is the only view located by a binding tag, so it is the only tag cleared.
        this.loadingErrorView.setTag(null);
        this.messageLayout = (LinearLayout) bindings[1];
        this.retryButton = (TextView) bindings[3];
        this.richTextView = (RichTextView) bindings[5];
        this.tapTipsLayout = (LinearLayout) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which replaces the -1 starting value.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The switch has no cases, so every variable id returns false.
        switch(variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because nothing is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the bit, and writes nothing to any view.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ViewCommonLoadingErrorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent that DataBindingUtil holds.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ViewCommonLoadingErrorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates R.layout.view_common_loading_error through DataBindingUtil and casts the result
        // to this class.
        return (ViewCommonLoadingErrorBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.view_common_loading_error, root, attachToRoot, bindingComponent);
    }

    public static ViewCommonLoadingErrorBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view carrying any other tag, including null, throws RuntimeException.
        if (!"layout/view_common_loading_error_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewCommonLoadingErrorBinding(bindingComponent, view);
    }
}
