/*
 * Binds a preview header row: a LinearLayout root holding an action TextView, a Spinner and a
 * keyword EditText. Only the action text is bound: a full rebind attaches one click listener to
 * it, and a tap calls onItemClick on the BookmarkView callback set through setCallback. The
 * spinner and keyword input are public fields, left for the caller to drive directly. Dirty bits
 * are 0x1 for the callback and 0x2 for a full rebind.
 */
package com.sydetec.dailycast.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;

public class ViewPreviewHeaderBinding extends android.databinding.ViewDataBinding
        implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The spinner and keyword views have ids and land in slots 2 and 3; slots 0 and 1 are found
     * through binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.spinner, 2);
        sViewsWithIds.put(R.id.keyword, 3);
    }

    // views
    private final android.widget.LinearLayout rootLayout;

    private final android.widget.TextView actionText;

    private final android.view.View.OnClickListener clickListener;

    public final android.widget.Spinner spinner;

    public final android.widget.EditText keywordInput;

    // callback
    private com.sydetec.dailycast.zeus.contract.BookmarkContract.BookmarkView callback;
    // dirty flag
    private long mDirtyFlags = -1;

    public ViewPreviewHeaderBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observable local fields, because the callback is a plain object that is never
        // observed, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.keywordInput = (android.widget.EditText) bindings[3];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.actionText = (android.widget.TextView) bindings[1];
        this.actionText.setTag(null);
        this.spinner = (android.widget.Spinner) bindings[2];
        setRootTag(root);
        // Source id 1 belongs to the action text, the only clickable bound view.
        this.clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x2 forces the listener attachment in executeBindings; without it the action text
            // would never receive its listener.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case BR.callback :
                setCallback((com.sydetec.dailycast.zeus.contract.BookmarkContract.BookmarkView) variable);
                return true;
        }
        return false;
    }

    /**
     * The callback is not observed, so calling this setter again is the only way to make a new
     * callback reach tap handling.
     */
    public void setCallback(com.sydetec.dailycast.zeus.contract.BookmarkContract.BookmarkView callback) {
        this.callback = callback;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sydetec.dailycast.zeus.contract.BookmarkContract.BookmarkView callback = this.callback;

        // A callback change (0x1) does no view work here. _internalCallbackOnClick reads the current callback at tap
        // time, so a new callback takes effect without a rebind.
        if ((dirtyFlags & 0x2L) != 0) {

                this.actionText.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // callback
        com.sydetec.dailycast.zeus.contract.BookmarkContract.BookmarkView callback = this.callback;
        // callback != null
        boolean callbackJavaLangObjectNull = false;


        // A null callback at tap time makes the click do nothing instead of throwing.
        callbackJavaLangObjectNull = (callback) != (null);
        if (callbackJavaLangObjectNull) {


            callback.onItemClick(callbackArg_0);
        }
    }

    public static ViewPreviewHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ViewPreviewHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates view_preview_header through DataBindingUtil, which returns this binding for the
        // inflated root.
        return (ViewPreviewHeaderBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.view_preview_header, root, attachToRoot, bindingComponent);
    }

    public static ViewPreviewHeaderBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, or the call throws instead of casting the wrong
        // views.
        if (!"layout/view_preview_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewPreviewHeaderBinding(bindingComponent, view);
    }
}
