/*
 * Binds a DailyPostViewModel and a DailyPostClickHandler to the eight views of the
 * list_item_card_night_no_header layout. Setters and the item's change events mark bits in
 * dirtyFlags under the object lock and request a rebind. executeBindings takes and clears the
 * bits, then writes the cover background and image, the description, the subscript background,
 * text and visibility on the action view, and the title. The container and the summary view are
 * both wired to the presenter's onDailyPostClick. The presenter is read when a tap happens, not
 * during binding.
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

public class ListItemCardNightNoHeaderBinding extends ViewDataBinding implements OnClickListener.Listener {
    // Bit 0: item, bit 1: presenter, bit 2: click listeners not yet attached.
    private long dirtyFlags = -1;
    public final ReSizeDailyCastImageView coverImage;
    public final TextViewPlus description;
    private final CardView cardView;
    private final LinearLayout container;
    public final TextView summary;
    public final TextView actionView;
    private DailyPostViewModel item;
    public final TextViewPlus subtitle;
    private final View.OnClickListener headerClickListener;
    private final View.OnClickListener containerClickListener;
    public final TextView viewCount;
    private DailyPostClickHandler presenter;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // view_count has an id and no binding tag, so it is found through this table and placed at
        // index 7.
        sViewsWithIds.put(R.id.view_count, 7);
    }

    public ListItemCardNightNoHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // The 8 views come back indexed by tag or id; each cast below relies on the layout putting
        // the expected type at that index.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.coverImage = (ReSizeDailyCastImageView) bindings[2];
        this.coverImage.setTag(null);
        this.description = (TextViewPlus) bindings[5];
        this.description.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.container = (LinearLayout) bindings[1];
        this.container.setTag(null);
        this.summary = (TextView) bindings[6];
        this.summary.setTag(null);
        this.actionView = (TextView) bindings[4];
        this.actionView.setTag(null);
        this.subtitle = (TextViewPlus) bindings[3];
        this.subtitle.setTag(null);
        this.viewCount = (TextView) bindings[7];
        // Stores this binding on the root view, so the binding can be found from the view
        // afterwards.
        setRootTag(root);
        // Id 1 goes to the container and id 2 to the summary view in executeBindings; both must be
        // built before invalidateAll triggers that pass.
        this.headerClickListener = new OnClickListener(this, 2);
        this.containerClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 makes executeBindings refresh the item values (mask 5) and attach the
            // listeners (mask 4), so one call redraws everything.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any setter, item change or invalidateAll until executeBindings
            // resets the field to 0.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // An unknown id returns false, and a value of the wrong type throws ClassCastException in
        // the cast.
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
        // Bit 1 matches neither binding mask, so setting only the presenter changes no view; taps
        // read the new value.
        this.presenter = presenter;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setItem(DailyPostViewModel item) {
        // Observes the new item as local 0 and stops observing the previous one; null simply ends
        // observation.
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
            // 0 is the library's all-properties id, so the whole item is marked dirty; other ids
            // return false and need no rebind.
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
        String item_description = null;
        synchronized (this) {
            // The local copy is taken and the field zeroed in one locked step, so bits set by a
            // concurrent setter survive for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int item_subscriptVisibility = 0;
        DailyPostClickHandler presenter = this.presenter;
        DailyPostViewModel item = this.item;
        String item_title;
        Drawable item_subscriptBackground;
        Drawable item_background;
        Image item_image;
        String item_subscriptText;
        // The getters run only when the item is non-null and bit 0 or 2 is set; otherwise every
        // value is null and visibility stays 0, View.VISIBLE.
        if ((dirtyFlags & 5) != 0 && item != null) {
            item_title = item.getTitle();
            item_subscriptBackground = item.getSubscriptBackground();
            item_background = item.getBackground();
            item_image = item.getImage();
            item_subscriptText = item.getSubscriptText();
            item_subscriptVisibility = item.getSubscriptVisibility();
            item_description = item.getDescription();
        } else {
            item_subscriptText = null;
            item_image = null;
            item_background = null;
            item_subscriptBackground = null;
            item_title = null;
        }
        if ((dirtyFlags & 5) != 0) {
            ViewBindingAdapter.setBackground(this.coverImage, item_background);
            ImageBindings.loadImageNoCache(this.coverImage, item_image);
            TextViewBindingAdapter.setText(this.description, item_description);
            // The action view shows the subscript: its background, text and visibility all come
            // from the item's subscript getters.
            ViewBindingAdapter.setBackground(this.actionView, item_subscriptBackground);
            TextViewBindingAdapter.setText(this.actionView, item_subscriptText);
            this.actionView.setVisibility(item_subscriptVisibility);
            TextViewBindingAdapter.setText(this.subtitle, item_title);
        }
        if ((dirtyFlags & 4) != 0) {
            // The summary view gets the listener with source id 2; after the first pass these stay
            // attached.
            this.container.setOnClickListener(this.containerClickListener);
            this.summary.setOnClickListener(this.headerClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // A tap is dropped when no presenter is set; the item is passed even if it is null.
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

    public static ListItemCardNightNoHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view inflated from any other layout, or with no tag, makes this throw RuntimeException
        // instead of building a binding.
        if ("layout/list_item_card_night_no_header_0".equals(view.getTag())) {
            return new ListItemCardNightNoHeaderBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
