/*
 * Makes the root of a footer layout clickable and forwards each click to a MoreHistoryHandler held
 * in postItem. postItem arrives through setVariable or setPostItem, which record a dirty bit,
 * notify property listeners and schedule a rebind. The first full pass, started by the
 * constructor's invalidateAll, attaches the one listener. Clicks are ignored while postItem is
 * null.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;

import com.sydetec.dailycast.zeus.card2.MoreHistoryHandler;

public class FooterDailyPostBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    private long dirtyFlags = -1L;

    private final FrameLayout root;

    /**
     * Shared listener created with id 1; it calls back into _internalCallbackOnClick on this
     * binding.
     */
    private final OnClickListener onClickListener;

    /**
     * Read when a click happens, so replacing it changes the target of the next click without
     * reattaching anything.
     */
    private MoreHistoryHandler postItem;

    static {
        // No views are found by id; the 1-slot binding array holds only the root.
        sViewsWithIds = null;
    }

    public FooterDailyPostBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        this.onClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit; it is the only bit executeBindings checks, and that
            // check is what attaches the listener.
            dirtyFlags = 0x2L;
        }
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
            // The only variable this binding accepts; any other id returns false.
            case com.lifelyus.android.BR.postItem :
                setPostItem((MoreHistoryHandler) variable);
                return true;
        }
        return false;
    }

    public void setPostItem(MoreHistoryHandler PostItem) {

        this.postItem = PostItem;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public MoreHistoryHandler getPostItem() {
        return postItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;

        // The flags are taken and cleared under the lock, so a setPostItem during the pass marks
        // fresh work instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MoreHistoryHandler PostItem = this.postItem;

        // Only a full rebind attaches the listener. A new postItem needs no reattach because
        // _internalCallbackOnClick(int, View) reads postItem at click time.
        if ((dirtyFlags & 0x2L) != 0) {
            this.root.setOnClickListener(onClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean PostItemNotNull = false;
        MoreHistoryHandler PostItem = this.postItem;

        PostItemNotNull = (PostItem != null);
        if (PostItemNotNull) {
            // Receives the clicked view, which here is always the root.
            PostItem.onMoreClick(callbackArg_0);
        }
    }

    public static FooterDailyPostBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or different tag throws before the binding is constructed.
        if (!"layout/footer_daily_post_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FooterDailyPostBinding(bindingComponent, view);
    }
}
