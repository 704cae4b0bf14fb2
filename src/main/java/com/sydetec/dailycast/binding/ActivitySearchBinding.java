/*
 * Binds the search screen's input row, which has an edit text, a clear icon, a cancel label and a
 * content frame. A presenter and a SearchHomeViewModel item arrive through setVariable or the
 * setters, which store them, set a dirty bit and request a rebind. executeBindings snapshots the
 * bits and updates only the views whose inputs changed: the clear icon's visibility from the
 * item's content flag, the input hint from the item, and the presenter wiring through
 * EditTextBinder. Clicks on the clear and cancel views return through _internalCallbackOnClick,
 * keyed by source id, and are forwarded to the presenter when one is set.
 */
package com.sydetec.dailycast.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.contract.SearchContract;
import com.sydetec.dailycast.zeus.card2.EditTextBinder;
import com.sydetec.dailycast.zeus.card2.SearchHomeViewModel;

public class ActivitySearchBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There are no includes. search_content is the only view with an id but no expressions, and it
     * lands at slot 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView cancelButton;
    public final FrameLayout searchContent;
    public final EditText searchInput;
    public final ImageView clearButton;
    private final ImageView.OnClickListener onClearClick;
    private SearchHomeViewModel item;
    private SearchContract.SearchView presenter;
    /**
     * Bit meanings: 0x1 is a new item or a whole-item change, 0x2 a new presenter, 0x4 item field
     * 12, 0x8 item field 7, and 0x10 a full invalidation. 0x20 and 0x40 are only ever set on the
     * local copy during a pass.
     */
    private long dirtyFlags = -1L;
    private final TextView.OnClickListener onCancelClick;
    private final LinearLayout inputRow;

    static {
        sViewsWithIds.put(R.id.search_content, 4);
    }

    public ActivitySearchBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One local field id, under which the item is observed as id 0.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        cancelButton = (TextView) bindings[3];
        cancelButton.setTag(null);
        clearButton = (ImageView) bindings[2];
        clearButton.setTag(null);
        inputRow = (LinearLayout) bindings[0];
        inputRow.setTag(null);
        searchContent = (FrameLayout) bindings[4];
        searchInput = (EditText) bindings[1];
        searchInput.setTag(null);
        setRootTag(root);
        // listeners
        onClearClick = new android.databinding.generated.callback.OnClickListener(this, 1);
        onCancelClick = new android.databinding.generated.callback.OnClickListener(this, 2);
        // This must run after both listeners exist, because the 0x10 pass attaches them to the
        // views.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x10 appears in every mask executeBindings tests (0x1d, 0x19, 0x15, 0x10, 0x12), so
            // this single bit reruns every update.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // An unrecognised id returns false and leaves both fields unchanged.
            case BR.presenter :
                setPresenter((SearchContract.SearchView) variable);
                return true;
            case BR.item :
                setItem((SearchHomeViewModel) variable);
                return true;
        }
        return false;
    }

    /**
     * executeBindings() tests bit 0x2, so a new presenter is handed to EditTextBinder on the next pass.
     */
    public void setPresenter(SearchContract.SearchView presenter) {
        this.presenter = presenter;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setItem(SearchHomeViewModel item) {
        // Observes the new item under local id 0 and stops observing the previous one, so
        // onItemChange only fires for the current item. A null item leaves nothing observed.
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onItemChange((SearchHomeViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onItemChange(SearchHomeViewModel item, int fieldId) {
        // Each field maps to its own bit, so only the affected view is refreshed. For example,
        // field 7 sets 0x8. Then 0x8 & 0x19 is nonzero while 0x8 & 0x15 is 0, so only the clear
        // icon's visibility is recomputed and the hint is left alone.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 7) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 12) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String itemHint = null;

        int itemHasContentVisibility = 0;
        SearchContract.SearchView presenter = this.presenter;
        SearchHomeViewModel item = this.item;

        boolean itemHasContent = false;
        // 0x1d covers item, field 12, field 7 and full invalidation. A presenter-only change (0x2)
        // skips all item reads.
        if ((dirtyFlags & 0x1dL) != 0) {
            // 0x19 covers item, field 7 and full invalidation, the inputs to the clear icon's
            // visibility.
            if ((dirtyFlags & 0x19L) != 0) {
                itemHasContent = false;

                if (item != null) {
                    itemHasContent = item.hasContent();
                }
                if ((dirtyFlags & 0x19L) != 0) {
                    if (itemHasContent) {
                        // These bits record which branch was taken, but only on the local copy,
                        // which is discarded when the pass ends.
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }

                if (itemHasContent) {
                    // 0 is View.VISIBLE and 8 is View.GONE. A null item leaves hasContent false,
                    // so the clear icon is hidden.
                    itemHasContentVisibility = 0;
                } else {
                    itemHasContentVisibility = 8;
                }
            }
            // 0x15 covers item, field 12 and full invalidation. With a null item the hint stays
            // null, which clears the input's hint.
            if ((dirtyFlags & 0x15L) != 0) {
                if (item != null) {
                    itemHint = item.getHint();
                }
            }
        }
        // The listeners are final and never replaced, so they are only attached on a full
        // invalidation.
        if ((dirtyFlags & 0x10L) != 0) {
            this.clearButton.setOnClickListener(this.onClearClick);
            this.cancelButton.setOnClickListener(this.onCancelClick);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.clearButton.setVisibility(itemHasContentVisibility);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            this.searchInput.setHint(itemHint);
        }
        // 0x12 is presenter or full invalidation. The presenter can be null here and is passed to
        // EditTextBinder as is.
        if ((dirtyFlags & 0x12L) != 0) {
            EditTextBinder.bind(this.searchInput, presenter);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // The presenter is read at tap time, so a tap with no presenter set does nothing.
        switch (sourceId) {
            case 1: {
                SearchContract.SearchView presenter = this.presenter;
                boolean varPresenterDef = false;
                varPresenterDef = (presenter != null);

                if (varPresenterDef) {
                    presenter.onClearTap();
                }
                break;
            }
            case 2: {
                SearchContract.SearchView presenter = this.presenter;
                boolean varPresenterDef = false;
                varPresenterDef = (presenter != null);

                if (varPresenterDef) {
                    presenter.hideHistory();
                }
                break;
            }
        }
    }

    public static ActivitySearchBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted. Any other tag, including null, throws.
        if (!"layout/activity_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySearchBinding(bindingComponent, view);
    }
}
