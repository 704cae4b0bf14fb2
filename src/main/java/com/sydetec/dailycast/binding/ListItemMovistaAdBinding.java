/*
 * Binds an ad list row: four views show the ad item's call-to-action text, title, cover image and
 * badge. The constructor maps eight slots. Slots 1 to 4 are the views the binding pass writes to,
 * and slots 5 to 7 are layout containers located by id. setAdItem registers the item as observed
 * slot 0, marks bit 1 and requests a rebind. executeBindings then reads all four values together
 * and writes all four views.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.presenter.MobvistaAdPresenter;
import com.sydetec.dailycast.zeus.card2.ImageBindings;
import com.sydetec.dailycast.zeus.card2.MobvistaAdViewModel;
import com.sydetec.dailycast.zeus.image.view.DailyCastImageView;

public class ListItemMovistaAdBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Registers the three containers at slots 5, 6 and 7 so the mapping fills them by id; for
     * example cover_layout becomes mCoverLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final LinearLayout mAdContent;
    public final DailyCastImageView mAdImage;
    public final TextView mAdLabel;
    public final TextView mAdSource;
    public final TextView mAdTitle;
    public final FrameLayout mCoverLayout;
    public final LinearLayout mTitleLayout;
    private MobvistaAdPresenter mAdInfo;
    private MobvistaAdViewModel mAdItem;
    // bit 1: ad item, bit 4: full rebind
    private long mDirtyFlags = -1;
    private final FrameLayout mRoot;

    static {
        sViewsWithIds.put(R.id.ad_content_view, 5);
        sViewsWithIds.put(R.id.cover_layout, 6);
        sViewsWithIds.put(R.id.title_layout, 7);
    }

    public ListItemMovistaAdBinding(DataBindingComponent bindingComponent, View root) {
        // One observed-field slot, used for the ad item registered in setAdItem.
        super(bindingComponent, root, 1);
        // Eight slots: 0 is the root, 1 to 4 are the bound views (image, badge label, title,
        // call-to-action), 5 to 7 come from the id table.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mAdSource = (TextView) bindings[4];
        // Tags are cleared on the root and the four bound views; the containers found by id keep
        // theirs.
        this.mAdSource.setTag(null);
        this.mAdContent = (LinearLayout) bindings[5];
        this.mCoverLayout = (FrameLayout) bindings[6];
        this.mAdTitle = (TextView) bindings[3];
        this.mAdTitle.setTag(null);
        this.mAdImage = (DailyCastImageView) bindings[1];
        this.mAdImage.setTag(null);
        this.mRoot = (FrameLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mTitleLayout = (LinearLayout) bindings[7];
        this.mAdLabel = (TextView) bindings[2];
        this.mAdLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone marks a full rebind; together with bit 1 it forms mask 5, the only mask
            // executeBindings tests.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // Any other id returns false and stores nothing.
            case BR.adInfo :
                setAdInfo((MobvistaAdPresenter) variable);
                return true;
            case BR.adItem :
                setAdItem((MobvistaAdViewModel) variable);
                return true;
        }
        return false;
    }

    public void setAdInfo(MobvistaAdPresenter AdInfo) {
        // Only stores the presenter; no dirty bit is set and no rebind is requested, so this call
        // alone starts no binding pass.
        this.mAdInfo = AdInfo;
    }

    public void setAdItem(MobvistaAdViewModel AdItem) {
        // Registering in slot 0 makes the new item's notifications reach onFieldChange and
        // replaces any item observed before.
        updateRegistration(0, AdItem);
        this.mAdItem = AdItem;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    public MobvistaAdViewModel getAdItem() {
        return this.mAdItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeAdItem((MobvistaAdViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeAdItem(MobvistaAdViewModel AdItem, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the only notification handled; it marks the item dirty so every view
            // is rewritten, while other field ids return false.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String AdItemBadge;
        String AdItemImageUrl;
        String AdItemAdCall;
        String AdItemTitle = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        MobvistaAdViewModel AdItem = this.mAdItem;
        // Mask 5 is bit 1 (item replaced or notified) or bit 4 (full rebind). When neither is set,
        // or the item is null, all values stay null; AdItemTitle already holds null from its
        // declaration.
        if ((dirtyFlags & 5L) == 0 || AdItem == null) {
            AdItemImageUrl = null;
            AdItemAdCall = null;
            AdItemBadge = null;
        } else {
            AdItemBadge = AdItem.getBadge();
            AdItemAdCall = AdItem.getAdCall();
            AdItemImageUrl = AdItem.getImageUrl();
            AdItemTitle = AdItem.getTitle();
        }
        // All four views are rewritten together whenever mask 5 is set, so one changed field
        // refreshes every text and the image; with a null item each receives null.
        if ((dirtyFlags & 5L) != 0) {
            TextViewBindingAdapter.setText(this.mAdSource, AdItemAdCall);
            TextViewBindingAdapter.setText(this.mAdTitle, AdItemTitle);
            ImageBindings.loadCoverImageUrl(this.mAdImage, AdItemImageUrl);
            TextViewBindingAdapter.setText(this.mAdLabel, AdItemBadge);
        }
    }

    public static ListItemMovistaAdBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged with this layout's tag is accepted; anything else throws a
        // RuntimeException naming the tag.
        if ("layout/list_item_movista_ad_0".equals(view.getTag())) {
            return new ListItemMovistaAdBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
