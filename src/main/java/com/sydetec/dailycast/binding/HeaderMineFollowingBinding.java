/*
 * Binds a header layout whose container, when clicked, asks a HistoryContract.HistoryView to load
 * more. The presenter is a plain field, not an observed one, so setting it marks bit 0x1 but
 * registers nothing, and onFieldChange always returns false. The click listener is attached to
 * headerContainer only on a pass after invalidateAll (bit 0x2). Each click reads the presenter
 * current at that moment, so a presenter set after the first pass still receives clicks.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.contract.HistoryContract;

public class HeaderMineFollowingBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The user list is found by its id at slot 2 rather than by tag, which is why the constructor
     * leaves its tag alone.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.user_recycler_view, 2);
    }
    private final FrameLayout rootLayout;
    public final LinearLayout headerContainer;
    public final RecyclerView userRecyclerView;

    private HistoryContract.HistoryView presenter;
    private final View.OnClickListener clickListener;

    private long dirtyFlags = -1;

    public HeaderMineFollowingBinding(DataBindingComponent bindingComponent, View root) {
        // The zero here means no observable fields: nothing in this binding is registered for
        // change notifications.
        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);

        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.headerContainer = (LinearLayout) bindings[1];
        this.headerContainer.setTag(null);

        this.userRecyclerView = (RecyclerView) bindings[2];

        setRootTag(root);

        // Source id 1 identifies this listener in _internalCallbackOnClick; the same instance is
        // reused for every pass.
        this.clickListener = new OnClickListener(this, 1);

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
        switch(variableId) {
            case BR.presenter :
                setPresenter((HistoryContract.HistoryView) variable);
                return true;
        }
        return false;
    }

    public void setPresenter(HistoryContract.HistoryView presenter) {
        this.presenter = presenter;
        synchronized(this) {
            dirtyFlags |= 0x1L;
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        HistoryContract.HistoryView presenter = this.presenter;

        // Only a full invalidation attaches the listener. A pass caused only by setPresenter (bit
        // 0x1) leaves the view as it is, which is enough because the listener looks up the
        // presenter at click time.
        if ((dirtyFlags & 0x2L) != 0) {

            this.headerContainer.setOnClickListener(clickListener);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // presenter
        HistoryContract.HistoryView presenter = this.presenter;
        // A click before any presenter is set, or after it is set to null, does nothing.
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {



            presenter.onLoadMore();
        }
    }
    public static HeaderMineFollowingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static HeaderMineFollowingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast relies on R.layout.header_mine_following producing this binding class.
        return (HeaderMineFollowingBinding)DataBindingUtil.inflate(inflater, R.layout.header_mine_following, root, attachToRoot, bindingComponent);
    }
    public static HeaderMineFollowingBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/header_mine_following_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HeaderMineFollowingBinding(bindingComponent, view);
    }
}
