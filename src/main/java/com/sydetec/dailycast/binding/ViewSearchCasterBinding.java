/*
 * Binds a caster search-result card. The observed CasterListItem feeds executeBindings, which
 * pushes its user list into UserListLayout and derives the empty container's visibility from
 * result.isEmpty(). The presenter is read only when the more button is tapped. The constructor,
 * the setters and onChangeResult only set bits and request a rebind, and executeBindings does all
 * view work in one pass over a snapshot of the flags.
 */
package com.sydetec.dailycast.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydetec.dailycast.zeus.card2.CasterListItem;
import com.sydetec.dailycast.zeus.contract.SearchContract.UserListView;

/**
 * Shows a CasterListItem's user list, sets the empty-state container's visibility, and sends the
 * more button to presenter.showLoading (it opens the full caster list). Bits: 0x1 is the result,
 * 0x2 the presenter, 0x4 the result's field 36 and 0x8 a full rebind.
 */
public class ViewSearchCasterBinding extends android.databinding.ViewDataBinding
        implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * There are no includes and no id lookups, so all four views come from binding tags in slots 0
     * to 3.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    // views
    private final com.sydetec.dailycast.zeus.widget.SearchResultCasterCard casterCard;

    private final com.sydetec.dailycast.zeus.widget.UserListLayout userList;

    private final android.widget.LinearLayout emptyContainer;

    private final android.widget.TextView moreButton;

    private final android.view.View.OnClickListener clickListener;

    // dirty flag
    private long mDirtyFlags = -1;

    private CasterListItem result;

    // callback
    private UserListView presenter;


    public ViewSearchCasterBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable local field, id 0, is reserved for the result.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.casterCard = (com.sydetec.dailycast.zeus.widget.SearchResultCasterCard) bindings[0];
        this.casterCard.setTag(null);
        this.userList = (com.sydetec.dailycast.zeus.widget.UserListLayout) bindings[1];
        this.userList.setTag(null);
        this.emptyContainer = (android.widget.LinearLayout) bindings[2];
        this.emptyContainer.setTag(null);
        this.moreButton = (android.widget.TextView) bindings[3];
        this.moreButton.setTag(null);
        setRootTag(root);
        this.clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x8 lies inside masks 0x9, 0xd and 0x8, so the first pass sets the user list, the
            // visibility and the listener together.
            mDirtyFlags = 0x8L;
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
            case com.lifelyus.android.BR.presenter :
                setPresenter((UserListView) variable);
                return true;
            case com.lifelyus.android.BR.result :
                setResult((CasterListItem) variable);
                return true;
        }
        return false;
    }

    /**
     * The presenter is not observed, and bit 0x2 is outside every mask in executeBindings, so
     * setting it causes no view update; a tap reads whichever presenter is current.
     */
    public void setPresenter(UserListView presenter) {
        this.presenter = presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }


    public void setResult(CasterListItem result) {
        // Moves change observation from the old result to the new one before the field is
        // replaced.
        updateRegistration(0, result);
        this.result = result;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    public CasterListItem getResult() {
        return result;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeResult((CasterListItem) object, fieldId);
        }
        return false;
    }

    private boolean onChangeResult(CasterListItem result, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Bit 0x4 is inside mask 0xd but not 0x9, so a change to this field recomputes only
            // the empty-state visibility and leaves the user list as it is.
            case 36: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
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
        com.sydetec.dailycast.zeus.contract.SearchContract.UserListView presenter = this.presenter;

        int commonBindingsVisibleAttrUserCarryStashImplGetIsEmptyViewVISIBLEViewGONE = 0;
        // localize variables for thread safety
        // result != null
        boolean resultJavaLangObjectNull = false;
        com.sydetec.dailycast.zeus.card2.CasterListItem result = this.result;
        boolean resultUserCarryCommonsKotlinImplParagraphImplImplCardListItemGetIsEmpty = false;
        java.util.List<com.sydetec.dailycast.zeus.model.User> resultA0 = null;
        // result
        com.sydetec.dailycast.zeus.card2.CasterListItem result_1 = result;


        // With a null result, the list passed on stays null and isEmpty stays false, so the empty
        // container becomes GONE.
        resultJavaLangObjectNull = (result) != (null);


        // 0xd is 0x1, 0x4 and 0x8 together. For example, flags 0x4 give 0x4 & 0xd nonzero but 0x4
        // & 0x9 zero, so only isEmpty is re-read.
        if ((dirtyFlags & 0xdL) != 0) {
            if ((dirtyFlags & 0x9L) != 0) {
                if (resultJavaLangObjectNull) {
                    // read result.getUserList()
                    resultA0 = result_1.getUserList();
                }
            }
            if (resultJavaLangObjectNull) {
                // read result.isEmpty
                resultUserCarryCommonsKotlinImplParagraphImplImplCardListItemGetIsEmpty = result.isEmpty();
            }
            if((dirtyFlags & 0xdL) != 0) {
                if(resultUserCarryCommonsKotlinImplParagraphImplImplCardListItemGetIsEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read result.isEmpty ? View.VISIBLE : View.GONE
                commonBindingsVisibleAttrUserCarryStashImplGetIsEmptyViewVISIBLEViewGONE = ((resultUserCarryCommonsKotlinImplParagraphImplImplCardListItemGetIsEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // A null result passes a null list to the layout.
            this.userList.setUserList(resultA0);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.emptyContainer.setVisibility(commonBindingsVisibleAttrUserCarryStashImplGetIsEmptyViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The listener object never changes, so it is attached only on a full rebind.
            this.moreButton.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // presenter
        com.sydetec.dailycast.zeus.contract.SearchContract.UserListView presenter = this.presenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;


        presenterJavaLangObjectNull = (presenter) != (null);
        // A null presenter at tap time makes the click do nothing.
        if (presenterJavaLangObjectNull) {


            presenter.showLoading();
        }
    }

    public static ViewSearchCasterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ViewSearchCasterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates view_search_caster through DataBindingUtil, which returns this binding for the
        // inflated root.
        return (ViewSearchCasterBinding)android.databinding.DataBindingUtil.inflate(inflater, com.lifelyus.android.R.layout.view_search_caster, root, attachToRoot, bindingComponent);
    }

    public static ViewSearchCasterBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view throws before the slots are cast.
        if (!"layout/view_search_caster_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewSearchCasterBinding(bindingComponent, view);
    }
}
