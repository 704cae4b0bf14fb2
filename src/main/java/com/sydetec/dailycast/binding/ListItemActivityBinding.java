/*
 * Binds a FeedItem and an ActivityNavigator onto a list row with a title, subtitle, thumbnail and
 * divider, and sends taps on the clickable layout to the navigator. The setters do not touch
 * views. They record what changed as bits in dirtyFlags and request a rebind, and executeBindings
 * later takes and clears those bits and pushes the item's values into the views. Bit 1 marks a new
 * or changed item, bit 2 a new presenter and bit 4 a full refresh. The presenter and item are read
 * again on each tap, so the listener attached once keeps working after either is replaced.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.card2.ActivityNavigator;
import com.sydetec.dailycast.zeus.card2.FeedItem;
import com.sydetec.dailycast.zeus.card2.ImageBindings;

public class ListItemActivityBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Single listener instance with id 1 that calls back into _internalCallbackOnClick; it is
     * attached only during a full refresh.
     */
    private final View.OnClickListener clickListener;

    public final TextView titleText;
    public final TextView subtitleText;
    public final ImageView thumbnail;
    private final LinearLayout container;
    private final LinearLayout clickableLayout;
    private final View dividerView;
    private ActivityNavigator presenter;
    private FeedItem item;

    /**
     * Starts with every bit set so the binding counts as pending until the constructor's
     * invalidateAll narrows it to bit 4.
     */
    private long dirtyFlags = -1L;

    public ListItemActivityBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument gives the base class one observable slot, slot 0, which setItem fills
        // through updateRegistration.
        super(bindingComponent, root, 1);
        // Six views are looked up through their binding tags, and the array index decides which
        // field each lands in; each setTag(null) below clears that tag once the view is found.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.titleText = (TextView) bindings[4];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[5];
        this.subtitleText.setTag(null);
        this.thumbnail = (ImageView) bindings[3];
        this.thumbnail.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.clickableLayout = (LinearLayout) bindings[1];
        this.clickableLayout.setTag(null);
        this.dividerView = (View) bindings[2];
        this.dividerView.setTag(null);
        setRootTag(root);
        clickListener = new OnClickListener(this, 1);
        // Queues the first full pass, so the listener is attached and the views are filled even if
        // no variable is ever set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because every branch in executeBindings tests a mask that
            // includes bit 4, so bit 4 alone redraws everything.
            dirtyFlags = 4;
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
        // Only the presenter and item ids are accepted; any other id stores nothing and returns
        // false, so the caller can tell the layout lacks that variable.
        switch(variableId) {
            case com.lifelyus.android.BR.presenter :
                setPresenter((ActivityNavigator) variable);
                return true;
            case com.lifelyus.android.BR.item :
                setItem((FeedItem) variable);
                return true;
        }
        return false;
    }

    public void setPresenter(ActivityNavigator presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // No branch of executeBindings tests bit 2, since the presenter is read only when a
            // tap arrives; the rebind still runs but writes no view.
            dirtyFlags |= 2;
        }
        // property id from the generated BR class
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setItem(FeedItem item) {
        // Moves the slot-0 change listener from the previous item to this one, so later changes on
        // the new item arrive in onFieldChange.
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        // property id from the generated BR class
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    public FeedItem getItem() {
        return item;
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onItemChanged((FeedItem) object, fieldId);
        }
        return false;
    }

    private boolean onItemChanged(FeedItem Item, int fieldId) {
        switch (fieldId) {
            // Field id 0 counts as a change of the whole item and sets the same bit as setItem;
            // any other field id returns false and schedules nothing.
            case 0:
                synchronized (this) {
                    dirtyFlags |= 1;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        CharSequence ItemTitle = null;
        Image ItemThumbnail = null;
        int dividerViewVisibility = 0;

        String ItemSubtitle = null;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a setter running during this pass
            // sets fresh bits for the next pass instead of losing them.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ActivityNavigator presenter = this.presenter;
        FeedItem item = this.item;


        // Mask 5 is bit 1 or bit 4. After setItem the flags are 1, so 1 & 5 = 1 refills the views,
        // while 1 & 4 = 0 skips re-attaching the listener.
        if ((dirtyFlags & 5) != 0) {

            // With a null item the locals keep their defaults, so both texts and the thumbnail get
            // null and the divider gets visibility 0, which is View.VISIBLE.
            if (item != null) {
                // read item.thumbnail
                ItemThumbnail = item.getThumbnail();
                // read item.divider
                dividerViewVisibility = item.getDividerVisibility();
                // read item.subtitle
                ItemSubtitle = item.getSubtitle();
                // read item.Title
                ItemTitle = item.getTitle();
            }
        }
        if ((dirtyFlags & 5) != 0) {

            TextViewBindingAdapter.setText(this.titleText, ItemTitle);
            TextViewBindingAdapter.setText(this.subtitleText, ItemSubtitle);
            ImageBindings.loadImageCover(this.thumbnail, ItemThumbnail);
            this.dividerView.setVisibility(dividerViewVisibility);
        }
        // The same listener instance stays attached when the item or presenter changes later.
        if ((dirtyFlags & 4) != 0) {

            this.clickableLayout.setOnClickListener(clickListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int flag, View view) {
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // presenter
        ActivityNavigator presenter = this.presenter;
        // item
        FeedItem item = this.item;


        presenterJavaLangObjectNull = (presenter) != (null);
        // A tap does nothing unless both presenter and item are set at that moment; the flag is
        // ignored because this layout has one clickable view.
        if (presenterJavaLangObjectNull) {


            // item != null
            boolean itemJavaLangObjectNull = false;


            itemJavaLangObjectNull = (item) != (null);
            if (itemJavaLangObjectNull) {
                presenter.openActivity(item.getActivity());
            }


        }
    }
    public static ListItemActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        // Refuses any view whose tag is not this layout's tag and throws with the tag it found, so
        // the casts in the constructor only run on a matching layout.
        if (!"layout/list_item_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemActivityBinding(bindingComponent, view);
    }
    }
