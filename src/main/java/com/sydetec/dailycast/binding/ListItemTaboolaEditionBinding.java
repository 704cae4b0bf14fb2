/*
 * Binds an ad edition row: an image, a title, a label and a badge filled from a content presenter,
 * with the whole row clickable. setHeader and setContent each store a variable, set a dirty bit
 * and request a rebind. Neither registers an observer, so onFieldChange ignores all notifications.
 * The row only updates when a variable is set again or the row is invalidated. executeBindings
 * reads the content values when the content or a full rebind is flagged, and attaches the click
 * listener on a full rebind. A click hands the current content to the header handler.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.card2.EditionHeaderHandler;
import com.sydetec.dailycast.zeus.card2.ImageBindings;
import com.sydetec.dailycast.zeus.card2.TaboolaAdPresenter;
import com.sydetec.dailycast.zeus.image.view.ReSizeDailyCastImageView;
import com.sydetec.dailycast.zeus.widget.TextViewPlus;

public class ListItemTaboolaEditionBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final LinearLayout mAdCard;
    public final ReSizeDailyCastImageView mImage;
    public final TextViewPlus mTitle;
    private EditionHeaderHandler mHeader;
    private TaboolaAdPresenter mContent;
    // bit 1: header, bit 2: content, bit 4: full rebind
    private long mDirtyFlags = -1;
    private final FrameLayout mContainer;
    private final TextView mLabel;
    private final TextView mBadge;
    private final View.OnClickListener mClickCallback;

    static {
        sViewsWithIds.put(R.id.ad_card, 5);
    }

    public ListItemTaboolaEditionBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed slots, matching onFieldChange, which always returns false.
        super(bindingComponent, root, 0);
        // Six slots: 0 container, 1 image, 2 label, 3 title, 4 badge, and 5 the ad card found by
        // id through the static table.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mAdCard = (LinearLayout) bindings[5];
        this.mImage = (ReSizeDailyCastImageView) bindings[1];
        this.mImage.setTag(null);
        this.mTitle = (TextViewPlus) bindings[3];
        this.mTitle.setTag(null);
        this.mContainer = (FrameLayout) bindings[0];
        this.mContainer.setTag(null);
        this.mLabel = (TextView) bindings[2];
        this.mLabel.setTag(null);
        this.mBadge = (TextView) bindings[4];
        this.mBadge.setTag(null);
        setRootTag(root);
        this.mClickCallback = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        // Bit 4 alone marks a full rebind; it satisfies mask 6 for the content views and mask 4
        // for the click listener.
        synchronized (this) {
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
            case BR.header :
                setHeader((EditionHeaderHandler) variable);
                return true;
            case BR.content :
                setContent((TaboolaAdPresenter) variable);
                return true;
        }
        return false;
    }

    public void setHeader(EditionHeaderHandler Header) {
        this.mHeader = Header;
        synchronized (this) {
            // Bit 1 is in neither mask 6 nor mask 4, so a header change alone updates no view; the
            // click path reads the header when a click happens.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setContent(TaboolaAdPresenter Content) {
        this.mContent = Content;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    public TaboolaAdPresenter getContent() {
        return this.mContent;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        int ContentLabelVisibility;
        long dirtyFlags;
        String ContentImageUrl;
        int ContentBadgeVisibility = 0;
        String ContentTitle;
        String ContentLabel = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        EditionHeaderHandler Header = this.mHeader;
        TaboolaAdPresenter Content = this.mContent;
        // Mask 6 is bit 2 (content set) or bit 4 (full rebind). Without it, or with null content,
        // the URL and title are null and both visibilities are 0, View.VISIBLE; ContentLabel and
        // ContentBadgeVisibility take those defaults from their declarations.
        if ((dirtyFlags & 6L) == 0 || Content == null) {
            ContentImageUrl = null;
            ContentTitle = null;
            ContentLabelVisibility = 0;
        } else {
            ContentLabelVisibility = Content.getLabelVisibility();
            ContentTitle = Content.getTitle();
            ContentImageUrl = Content.getImageUrl();
            ContentBadgeVisibility = Content.getBadgeVisibility();
            ContentLabel = Content.getLabel();
        }
        if ((dirtyFlags & 6L) != 0) {
            ImageBindings.loadImageUrl(this.mImage, ContentImageUrl);
            TextViewBindingAdapter.setText(this.mTitle, ContentTitle);
            TextViewBindingAdapter.setText(this.mLabel, ContentLabel);
            // Visibility comes from the presenter separately from the text, so a label can hold
            // text and still be hidden.
            this.mLabel.setVisibility(ContentLabelVisibility);
            this.mBadge.setVisibility(ContentBadgeVisibility);
        }
        if ((4L & dirtyFlags) != 0) {
            // The listener object is fixed, so it is attached only on a full rebind.
            this.mContainer.setOnClickListener(this.mClickCallback);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        EditionHeaderHandler Header = this.mHeader;
        TaboolaAdPresenter Content = this.mContent;
        // Only the header is required; the content may be null and is passed on as it is.
        boolean Content2 = Header != null ? true : false;
        if (Content2) {
            Header.onContentClick(callbackArg_0, Content);
        }
    }

    public static ListItemTaboolaEditionBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged with this layout's tag is accepted; anything else throws a
        // RuntimeException naming the tag.
        if ("layout/list_item_taboola_edition_0".equals(view.getTag())) {
            return new ListItemTaboolaEditionBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
