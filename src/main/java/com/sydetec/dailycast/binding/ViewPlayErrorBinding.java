/*
 * Binds the play-error layout: a PlayErrorView root, a message TextView and a retry TextView.
 * setItem registers the CategoryItem for change notifications and setHandler stores a
 * CategoryClickHandler; each sets a dirty bit and requests a rebind. executeBindings copies
 * item.getMessage() into the message view and, on a full pass, attaches the click listeners. Both
 * the root and the retry text route through _internalCallbackOnClick, which passes the item's
 * category to the handler. Dirty bits are 0x1 for the item, 0x2 for the handler and 0x4 for a full
 * rebind.
 */
package com.sydetec.dailycast.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydetec.dailycast.zeus.card2.CategoryClickHandler;
import com.sydetec.dailycast.zeus.card2.CategoryItem;

public class ViewPlayErrorBinding extends android.databinding.ViewDataBinding
    implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * There are no includes and no id lookups, so the three views are found through binding tags
     * only.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    // views
    private final com.sydetec.dailycast.zeus.widget.PlayErrorView errorView;

    private final android.widget.TextView messageView;

    private final android.widget.TextView retryView;

    /**
     * Forwards taps on the retry text as source id 2.
     */
    private final android.view.View.OnClickListener retryListener;

    /**
     * Forwards taps on the root error view as source id 1.
     */
    private final android.view.View.OnClickListener errorViewListener;

    // values
    private long mDirtyFlags = -1;

    private CategoryClickHandler handler;

    private CategoryItem item;


    public ViewPlayErrorBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable local field, id 0, is reserved for the item.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.errorView = (com.sydetec.dailycast.zeus.widget.PlayErrorView) bindings[0];
        this.errorView.setTag(null);
        this.messageView = (android.widget.TextView) bindings[1];
        this.messageView.setTag(null);
        this.retryView = (android.widget.TextView) bindings[2];
        this.retryView.setTag(null);
        setRootTag(root);
        // Each listener calls back into _internalCallbackOnClick with its source id, so one method
        // serves both views.
        this.retryListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.errorViewListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x4 matches both masks in executeBindings, so listeners and text are set; the
            // constructor relies on this for the first pass.
            mDirtyFlags = 0x4L;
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
            case com.lifelyus.android.BR.handler :
                setHandler((CategoryClickHandler) variable);
                return true;
            case com.lifelyus.android.BR.item :
                setItem((CategoryItem) variable);
                return true;
        }
        return false;
    }

    /**
     * The handler is only stored. The click callback reads this.handler when tapped, so bit 0x2
     * falls outside every mask in executeBindings and causes no view work.
     */
    public void setHandler(CategoryClickHandler handler) {
        this.handler = handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setItem(CategoryItem item) {
        // Moves change observation from the previous item to this one, so updates on the old item
        // no longer mark this binding dirty.
        updateRegistration(0, item);
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((CategoryItem) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItem(CategoryItem item, int fieldId) {
        // Field id 0 is a change of the whole item, and marking 0x1 refreshes the message text;
        // other field ids return false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String stringValue3 = null;
        com.sydetec.dailycast.zeus.card2.CategoryClickHandler handler = this.handler;
        com.sydetec.dailycast.zeus.card2.CategoryItem item = this.item;

        // 0x5 covers the item bit 0x1 and the full bit 0x4. A null item leaves stringValue3 null,
        // so the message text is set to null.
        if ((dirtyFlags & 0x5L) != 0) {




            if (item != null) {
                // read item.getMessage()
                stringValue3 = item.getMessage();
            }
        }
        // The listeners are fixed objects, so they need attaching only on a full rebind, not on
        // item changes.
        if ((dirtyFlags & 0x4L) != 0) {

            this.errorView.setOnClickListener(this.errorViewListener);
            this.retryView.setOnClickListener(this.retryListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // For example, flags 0x1 after setItem skip the listener block but still reset the
            // text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.messageView, stringValue3);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        boolean boolean2 = false;
        // localize variables for thread safety
        // handler
        com.sydetec.dailycast.zeus.card2.CategoryClickHandler handler = null;
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // item
        com.sydetec.dailycast.zeus.card2.CategoryItem item = null;
        // item != null
        boolean itemJavaLangObjectNull = false;
        // Both sources act alike: a tap calls onCategoryClick with the tapped view and the item's
        // category, and does nothing if the handler or the item is null at tap time.
        switch (sourceId) {
            case 1: {

                // Copying the fields into locals keeps the null check and the call on the same
                // objects, even if a setter runs meanwhile.
                handler = this.handler;
                item = this.item;

                handlerJavaLangObjectNull = (handler) != (null);
                itemJavaLangObjectNull = (item) != (null);
                boolean2 = handlerJavaLangObjectNull && itemJavaLangObjectNull;
                if (boolean2) {
                    handler.onCategoryClick(callbackArg_0, item.getCategory());
                }
                break;
            }
            case 2: {

                handler = this.handler;
                item = this.item;

                handlerJavaLangObjectNull = (handler) != (null);
                itemJavaLangObjectNull = (item) != (null);
                boolean2 = handlerJavaLangObjectNull && itemJavaLangObjectNull;
                if (boolean2) {
                    handler.onCategoryClick(callbackArg_0, item.getCategory());
                }
                break;
            }
        }
    }

    public static ViewPlayErrorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ViewPlayErrorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates view_play_error through DataBindingUtil, which creates this binding for the
        // inflated root.
        return (ViewPlayErrorBinding)android.databinding.DataBindingUtil.inflate(inflater, com.lifelyus.android.R.layout.view_play_error, root, attachToRoot, bindingComponent);
    }

    public static ViewPlayErrorBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, or the call throws before any slots are cast.
        if (!"layout/view_play_error_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewPlayErrorBinding(bindingComponent, view);
    }
}
