/*
 * Shows or hides the search screen's history and hot-key sections from two boolean properties of
 * an observable SearchHomeViewModel. One clear button is wired to a SearchView presenter. Setting
 * the view model registers this binding as its observer. Property changes set dirty bits through
 * onViewModelChanged, and executeBindings refreshes only the sections whose bits are set. The
 * presenter is read only when the click arrives.
 */
package com.sydetec.dailycast.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.card2.SearchHomeViewModel;
import com.sydetec.dailycast.zeus.contract.SearchContract.SearchView;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Data binding for the fragment_search_home layout.
 */
public class FragmentSearchHomeBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Puts the two tag flow layouts, which carry no binding tag, in slots 5 and 6. Slots 0 to 4
     * come from tagged views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tag_flow_history, 5);
        sViewsWithIds.put(R.id.tag_flow_hot_key, 6);
    }

    // views
    public final FrameLayout historyContainer;
    private final ScrollView contentScroll;
    private final LinearLayout hotKeyContainer;
    private final ImageView clearButton;
    private final View historyDivider;
    public final TagFlowLayout historyTagFlow;
    public final TagFlowLayout hotKeyTagFlow;

    // variables
    private SearchView presenter;
    private SearchHomeViewModel viewModel;

    // values
    private long dirtyFlags = -1L;

    public FragmentSearchHomeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Fills a 7-slot array by tag or ID; the indices and casts below depend on it.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.historyContainer = (android.widget.FrameLayout) bindings[4];
        this.historyContainer.setTag(null);
        this.contentScroll = (android.widget.ScrollView) bindings[0];
        this.contentScroll.setTag(null);
        this.hotKeyContainer = (android.widget.LinearLayout) bindings[1];
        this.hotKeyContainer.setTag(null);
        this.clearButton = (android.widget.ImageView) bindings[2];
        this.clearButton.setTag(null);
        this.historyDivider = (android.view.View) bindings[3];
        this.historyDivider.setTag(null);
        this.historyTagFlow = (com.zhy.view.flowlayout.TagFlowLayout) bindings[5];
        this.hotKeyTagFlow = (com.zhy.view.flowlayout.TagFlowLayout) bindings[6];
        setRootTag(root);
        // listeners
        this.clearClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 16 is 0x10, the full-rebind bit. Both visibility masks and the listener check
            // include it.
            dirtyFlags = 16;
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
            case BR.presenter :
                setPresenter((SearchView) variable);
                return true;
            case BR.viewModel :
                setViewModel((SearchHomeViewModel) variable);
                return true;
        }
        return false;
    }

    public void setPresenter(SearchView Presenter) {
        this.presenter = Presenter;
        // Bit 0x2 marks the presenter. The 0x1d mask in executeBindings leaves it out, so a
        // presenter change alone refreshes no view.
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setViewModel(SearchHomeViewModel ViewModel) {
        // Moves the observer from the old view model to the new one under local ID 0; null just
        // unregisters.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((SearchHomeViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Turns view-model property IDs into dirty bits: 21 sets 0x4 (hot-key visibility), 2 sets 0x8
     * (history visibility) and 0 (all properties) sets 0x1. Any other ID returns false and causes
     * no rebind.
     */
    private boolean onViewModelChanged(SearchHomeViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case 21: {
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
            case 2: {
                synchronized(this) {
                    dirtyFlags |= 0x8L;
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
        com.sydetec.dailycast.zeus.contract.SearchContract.SearchView Presenter = this.presenter;
        boolean viewModelHotKeyVisibility = false;
        com.sydetec.dailycast.zeus.card2.SearchHomeViewModel ViewModel = this.viewModel;
        boolean viewModelHistoryVisibility = false;
        int viewModelHotKeyVisibilityViewVISIBLEViewGONE = 0;
        int viewModelHistoryVisibilityViewVISIBLEViewGONE = 0;

        // 0x1d is the union of the two groups, 0x15 and 0x19.
        if ((dirtyFlags & 0x1dL) != 0) {


            // 0x15 is a full rebind, a new view model, or property 21. A null view model counts as
            // false and so gives GONE. For example, if property 21 fires and getHotKeyVisibility
            // returns true, the flags are 0x4. 0x15 matches and 0x19 does not, so only
            // hotKeyContainer becomes VISIBLE.
            if ((dirtyFlags & 0x15L) != 0) {

                    // viewModel.hotKeyVisibility
                    viewModelHotKeyVisibility = ((ViewModel) != (null)) ? ViewModel.getHotKeyVisibility() : false;

                if((dirtyFlags & 0x15L) != 0) {
                    if(viewModelHotKeyVisibility) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                    // viewModel.hotKeyVisibility?android.view.View.VISIBLE:android.view.View.GONE
                    viewModelHotKeyVisibilityViewVISIBLEViewGONE = ((viewModelHotKeyVisibility) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x19 is a full rebind, a new view model, or property 2. A null view model again
            // gives GONE.
            if ((dirtyFlags & 0x19L) != 0) {

                    // viewModel.historyVisibility
                    viewModelHistoryVisibility = ((ViewModel) != (null)) ? ViewModel.getHistoryVisibility() : false;

                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelHistoryVisibility) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                    // viewModel.historyVisibility?android.view.View.VISIBLE:android.view.View.GONE
                    viewModelHistoryVisibilityViewVISIBLEViewGONE = ((viewModelHistoryVisibility) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // The history container and its divider use one value, so they always show and hide
        // together.
        if ((dirtyFlags & 0x19L) != 0) {

                this.historyContainer.setVisibility(viewModelHistoryVisibilityViewVISIBLEViewGONE);
                this.historyDivider.setVisibility(viewModelHistoryVisibilityViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x15L) != 0) {

                this.hotKeyContainer.setVisibility(viewModelHotKeyVisibilityViewVISIBLEViewGONE);
        }
        // The clear button's listener is attached only on a full rebind.
        if ((dirtyFlags & 0x10L) != 0) {

                this.clearButton.setOnClickListener(this.clearClickListener);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int callbackId, android.view.View callbackArg_0) {
        // presenter
        com.sydetec.dailycast.zeus.contract.SearchContract.SearchView Presenter = this.presenter;
        // presenter != null
        boolean PresenterJavaLangObjectNull = false;

        // callbackId is not checked, because only ID 1 exists. A click calls showSuggestions when
        // a presenter is set and does nothing otherwise.
        PresenterJavaLangObjectNull = (Presenter) != (null);
        if (PresenterJavaLangObjectNull) {

            Presenter.showSuggestions();
        }
    }
    // click listeners
    private final View.OnClickListener clearClickListener;
    /**
     * Uses the app-wide default binding component; the other overload lets the caller pass its
     * own.
     */
    public static FragmentSearchHomeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSearchHomeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_search_home, root, attachToRoot, bindingComponent);
    }
    public static FragmentSearchHomeBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws for any root not tagged as this layout, including one with a null tag.
        if (!"layout/fragment_search_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSearchHomeBinding(bindingComponent, view);
    }
}
