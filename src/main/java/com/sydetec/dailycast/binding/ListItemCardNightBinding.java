/*
 * Binds one DailyPostViewModel and one DailyPostClickHandler to the views of the
 * list_item_card_night layout. Each setter stores its value, sets a bit in dirtyFlags under the
 * object lock and asks for a rebind. executeBindings later takes and clears those bits, then
 * copies the item's getter values into the texts, the cover image and the footer. setItem
 * registers the item as observed local 0, so the item's change events come back through
 * onFieldChange. Taps on the container and on the action view both return through
 * _internalCallbackOnClick, which hands the current item to the presenter that is set at tap time.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.card2.DailyPostClickHandler;
import com.sydetec.dailycast.zeus.card2.DailyPostViewModel;
import com.sydetec.dailycast.zeus.card2.ImageBindings;
import com.sydetec.dailycast.zeus.image.view.ReSizeDailyCastImageView;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.widget.TextViewPlus;

public class ListItemCardNightBinding extends ViewDataBinding implements OnClickListener.Listener {
    // Bit 0: item, bit 1: presenter, bit 2: click listeners not yet attached.
    private long dirtyFlags = -1;
    public final ReSizeDailyCastImageView coverImage;
    public final TextView description;
    public final TextViewPlus summary;
    private final CardView cardView;
    private final LinearLayout container;
    private final TextViewPlus subtitle;
    public final TextView actionView;
    public final TextView footer;
    private DailyPostViewModel item;
    private final View.OnClickListener headerClickListener;
    public final TextViewPlus title;
    private final View.OnClickListener containerClickListener;
    public final TextView viewCount;
    private DailyPostClickHandler presenter;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lets mapBindings find views that have an id but no binding tag; view_count lands at index 9
     * of the bindings array this way.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.view_count, 9);
    }

    public ListItemCardNightBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed locals; only the item, registered as local 0 in setItem,
        // takes that slot.
        super(bindingComponent, root, 1);
        // Returns the layout's 10 views indexed by binding tag or by the id table, so every index
        // below must match the layout, or the cast throws ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.coverImage = (ReSizeDailyCastImageView) bindings[4];
        // The tag was only needed to locate the view, so it is cleared; viewCount was found by id
        // and keeps whatever tag it has.
        this.coverImage.setTag(null);
        this.description = (TextView) bindings[3];
        this.description.setTag(null);
        this.summary = (TextViewPlus) bindings[7];
        this.summary.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.container = (LinearLayout) bindings[1];
        this.container.setTag(null);
        this.subtitle = (TextViewPlus) bindings[2];
        this.subtitle.setTag(null);
        this.actionView = (TextView) bindings[8];
        this.actionView.setTag(null);
        this.footer = (TextView) bindings[6];
        this.footer.setTag(null);
        this.title = (TextViewPlus) bindings[5];
        this.title.setTag(null);
        this.viewCount = (TextView) bindings[9];
        setRootTag(root);
        // Source ids 2 and 1 are what _internalCallbackOnClick switches on; both listeners must
        // exist before invalidateAll, because the first executeBindings attaches them.
        this.headerClickListener = new OnClickListener(this, 2);
        this.containerClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 alone is enough for a full pass: executeBindings refreshes item values under
            // mask 5 (bits 0 and 2) and attaches listeners under mask 4.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case BR.presenter :
                setPresenter((DailyPostClickHandler) variable);
                return true;
            case BR.item :
                setItem((DailyPostViewModel) variable);
                return true;
        }
        return false;
    }

    public void setPresenter(DailyPostClickHandler presenter) {
        // No view reads the presenter during binding: with only bit 1 set, neither mask in
        // executeBindings matches and nothing is redrawn; a new presenter takes effect at the next
        // tap.
        this.presenter = presenter;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setItem(DailyPostViewModel item) {
        // Moves the change observer from the old item to this one under local id 0; a null item
        // only drops the old registration.
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    public DailyPostViewModel getItem() {
        return this.item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onItemFieldChanged((DailyPostViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onItemFieldChanged(DailyPostViewModel DailyPostViewModel, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the library's id for a change to all properties, so the whole item is
            // re-read; any single named property returns false and leaves the views as they are.
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the flags under the lock means a setter that runs during binding
            // leaves fresh bits and causes another pass, so its change is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DailyPostClickHandler presenter = this.presenter;
        DailyPostViewModel item = this.item;
        String item_title = null;
        String item_displayTitle = null;
        Drawable item_subscriptBackground = null;
        Drawable item_background = null;
        Image item_image = null;
        String item_subscriptText = null;
        int item_subscriptVisibility = 0;
        String item_date = null;
        String item_description = null;
        if ((dirtyFlags & 5) != 0) {
            // With a null item every local keeps its default, so texts and backgrounds are
            // cleared, the loader gets a null image and the footer visibility becomes 0, which is
            // View.VISIBLE.
            if (item != null) {
                item_title = item.getTitle();
                item_displayTitle = item.getDisplayTitle();
                item_subscriptBackground = item.getSubscriptBackground();
                item_background = item.getBackground();
                item_image = item.getImage();
                item_subscriptText = item.getSubscriptText();
                item_subscriptVisibility = item.getSubscriptVisibility();
                item_date = item.getDate();
                item_description = item.getDescription();
            }
        }
        if ((dirtyFlags & 5) != 0) {
            ViewBindingAdapter.setBackground(this.coverImage, item_background);
            ImageBindings.loadImageNoCache(this.coverImage, item_image);
            TextViewBindingAdapter.setText(this.description, item_date);
            TextViewBindingAdapter.setText(this.summary, item_description);
            TextViewBindingAdapter.setText(this.subtitle, item_displayTitle);
            // The footer takes its background, text and visibility from the three subscript
            // getters.
            ViewBindingAdapter.setBackground(this.footer, item_subscriptBackground);
            TextViewBindingAdapter.setText(this.footer, item_subscriptText);
            this.footer.setVisibility(item_subscriptVisibility);
            TextViewBindingAdapter.setText(this.title, item_title);
        }
        if ((dirtyFlags & 4) != 0) {
            // This runs only after invalidateAll; passes for item or presenter changes leave these
            // final listeners as they are.
            this.container.setOnClickListener(this.containerClickListener);
            this.actionView.setOnClickListener(this.headerClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // z records whether a presenter is set; a tap with no presenter does nothing, while a null
        // item is still passed on.
        boolean z = true;
        DailyPostClickHandler presenter;
        DailyPostViewModel item;
        switch (sourceId) {
            case 1:
                presenter = this.presenter;
                item = this.item;
                if (presenter == null) {
                    z = false;
                }
                if (z) {
                    presenter.onDailyPostClick(item);
                    return;
                }
                return;
            case 2:
                presenter = this.presenter;
                item = this.item;
                if (presenter == null) {
                    z = false;
                }
                if (z) {
                    presenter.onDailyPostClick(item);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public static ListItemCardNightBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the layout tag set at inflation; any other tag, null included,
        // raises RuntimeException naming the tag it found.
        if ("layout/list_item_card_night_0".equals(view.getTag())) {
            return new ListItemCardNightBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
