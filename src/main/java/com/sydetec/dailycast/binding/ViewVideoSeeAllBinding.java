/*
 * Binds a video detail card whose root is a VideoSeeAllDetail: thumbnail, cover image, title,
 * subtitle, description, date, caster row, extra-text row and footer. setItem registers a
 * VideoDetailViewModel for change callbacks and setPresenter stores a VideoCardHandler; both mark
 * dirty bits and request a rebind. executeBindings snapshots the bits, reads the item's getters
 * once, derives padding, visibilities and drawables, and pushes them to the views. The
 * description's visibility is also refreshed on its own bit. Taps on the cover image and the
 * content frame come back through _internalCallbackOnClick and go to the presenter together with
 * the current item.
 */
package com.sydetec.dailycast.binding;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.image.view.ReSizeDailyCastImageView;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.card2.ImageBindings;
import com.sydetec.dailycast.zeus.card2.VideoCardHandler;
import com.sydetec.dailycast.zeus.card2.VideoDetailViewModel;
import com.sydetec.dailycast.zeus.widget.TextViewPlus;
import com.sydetec.dailycast.zeus.widget.VideoSeeAllDetail;

public class ViewVideoSeeAllBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with ids but no expressions take slots 14 to 22, after the bound views in slots 0 to
     * 13.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView btnPlay;
    public final ImageView casterMore;
    public final ImageView close;
    public final TextView date;
    public final TextView description;
    public final FrameLayout bottomLayout;
    public final ReSizeDailyCastImageView image;
    public final LinearLayout headerLayout;
    public final ProgressBar loadingView;
    public final ImageView subcategoryMore;
    public final ImageView thumbnail;
    public final TextView title;
    public final FrameLayout contentFrame;
    public final RecyclerView recyclerView;
    public final LinearLayout videoContent;
    public final TextView subtitle;
    private final View.OnClickListener onImageClick;
    private final VideoSeeAllDetail detail;
    private VideoDetailViewModel item;
    private VideoCardHandler presenter;
    /**
     * Bit meanings: 0x1 is a new item or a whole-item change, 0x2 a new presenter, 0x4 item field
     * 40, and 0x8 a full invalidation. Bits 0x10 to 0x200 are only set on the local copy during a
     * pass.
     */
    private long dirtyFlags = -1L;
    private final LinearLayout extraRow;
    private final LinearLayout footerRow;
    private final View.OnClickListener onCasterClick;
    private final TextViewPlus casterName;
    private final LinearLayout infoRow;
    private final LinearLayout playerRow;
    private final TextView extraText;

    static {
        sViewsWithIds.put(R.id.header_layout, 14);
        sViewsWithIds.put(R.id.subcategory_more, 15);
        sViewsWithIds.put(R.id.caster_more, 16);
        sViewsWithIds.put(R.id.video_content, 17);
        sViewsWithIds.put(R.id.btn_play, 18);
        sViewsWithIds.put(R.id.bottom_layout, 19);
        sViewsWithIds.put(R.id.loading_view, 20);
        sViewsWithIds.put(R.id.recycler_view, 21);
        sViewsWithIds.put(R.id.close, 22);
    }

    public ViewVideoSeeAllBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One local field id, under which the item is observed as id 0.
        super(bindingComponent, root, 1);
        // There are 23 slots: bound views found by tag at 0 to 13 and id-only views at 14 to 22.
        Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        btnPlay = (ImageView) bindings[18];
        casterMore = (ImageView) bindings[16];
        close = (ImageView) bindings[22];
        date = (TextView) bindings[11];
        date.setTag(null);
        description = (TextView) bindings[10];
        description.setTag(null);
        bottomLayout = (FrameLayout) bindings[19];
        image = (ReSizeDailyCastImageView) bindings[9];
        image.setTag(null);
        headerLayout = (LinearLayout) bindings[14];
        loadingView = (ProgressBar) bindings[20];
        // Slot 0 is the root. Its layout tag is cleared here, and setRootTag below attaches this
        // binding to it.
        detail = (VideoSeeAllDetail) bindings[0];
        detail.setTag(null);
        playerRow = (LinearLayout) bindings[1];
        playerRow.setTag(null);
        infoRow = (LinearLayout) bindings[2];
        infoRow.setTag(null);
        casterName = (TextViewPlus) bindings[3];
        casterName.setTag(null);
        extraRow = (LinearLayout) bindings[4];
        extraRow.setTag(null);
        extraText = (TextView) bindings[5];
        extraText.setTag(null);
        footerRow = (LinearLayout) bindings[6];
        footerRow.setTag(null);
        subcategoryMore = (ImageView) bindings[15];
        subtitle = (TextView) bindings[8];
        subtitle.setTag(null);
        thumbnail = (ImageView) bindings[7];
        thumbnail.setTag(null);
        title = (TextView) bindings[12];
        title.setTag(null);
        contentFrame = (FrameLayout) bindings[13];
        contentFrame.setTag(null);
        recyclerView = (RecyclerView) bindings[21];
        videoContent = (LinearLayout) bindings[17];
        setRootTag(root);
        // listeners
        onCasterClick = new android.databinding.generated.callback.OnClickListener(this, 2);
        onImageClick = new android.databinding.generated.callback.OnClickListener(this, 1);
        // This runs after the listeners exist, because the 0x8 pass in executeBindings() attaches them.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This is a plain assignment, not an OR, so any pending bits are replaced. Nothing is
            // lost, because 0x8 is part of every mask tested in executeBindings().
            dirtyFlags = 0x8L;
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
            case BR.presenter :
                setPresenter((VideoCardHandler) variable);
                return true;
            case BR.item :
                setItem((VideoDetailViewModel) variable);
                return true;
        }
        return false;
    }

    /**
     * No mask in executeBindings() tests bit 0x2. The presenter is only read when a click arrives, so a new
     * presenter takes effect on the next tap.
     */
    public void setPresenter(VideoCardHandler presenter) {
        this.presenter = presenter;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setItem(VideoDetailViewModel item) {
        // Switches observation to the new item under local id 0 and drops the previous one. A null
        // item leaves nothing observed.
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
                return onItemChange((VideoDetailViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onItemChange(VideoDetailViewModel item, int fieldId) {
        // Field 0 (the whole item) sets 0x1 and forces every getter to be read again. Field 40
        // sets 0x4, which only refreshes the description's visibility. Any other field id returns
        // false and is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 40) {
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
        java.lang.String itemSubTitle = null;
        int itemDescriptionVisibility = 0;
        java.lang.String itemExtra = null;
        int infoRowVisibility = 0;
        VideoCardHandler presenter = this.presenter;
        VideoDetailViewModel item = this.item;
        Image itemCover = null;
        Drawable itemBanner = null;
        java.lang.String itemDescription = null;
        Drawable playerRow1Drawable = null;
        java.lang.String itemDate = null;
        Image itemScreenshot = null;
        int footerRowVisibility = 0;
        java.lang.String itemTitle = null;
        int extraRowVisibility = 0;
        boolean itemUrgent = false;
        float playerRowPadding = 0;
        java.lang.String itemName = null;

        boolean itemCasterCasterBoolean = false;
        // 0xd covers item, field 40 and full invalidation. A presenter-only change (0x2) skips
        // every read and view update.
        if ((dirtyFlags & 0xdL) != 0) {
            // 0x9 covers item and full invalidation. With flags of 0x4 alone, 0x4 & 0xd is nonzero
            // but 0x4 & 0x9 is 0, so only getDescriptionVisibility runs and only the description's
            // visibility is set.
            if ((dirtyFlags & 0x9L) != 0) {
                // With a null item every local keeps its default. Texts, images and drawables are
                // null, the info row is visible (0), urgent and caster are false, the padding
                // comes from urgent_no_padding, the footer row is gone and the extra row is
                // visible.
                if (item != null) {
                    itemTitle = item.getTitle();
                    itemExtra = item.getExtraText();
                    itemBanner = item.getDescriptionBackground();
                    itemScreenshot = item.getThumbnail();
                    itemCover = item.getCover();
                    itemSubTitle = item.getSubtitle();
                    itemDate = item.getDate();
                    itemDescription = item.getDescription();
                    itemUrgent = item.isUrgent();
                    itemName = item.getCasterName();
                    infoRowVisibility = item.getInfoVisibility();
                    playerRow1Drawable = item.getPlayerBackground();
                    itemCasterCasterBoolean = item.isCaster();
                }
                if ((dirtyFlags & 0x9L) != 0) {
                    // These bits record the urgent and caster branches on the local copy only. It
                    // is discarded after the pass.
                    if (itemUrgent) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }
                if ((dirtyFlags & 0x9L) != 0) {
                    if (itemCasterCasterBoolean) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                    }
                }

                if (itemUrgent) {
                    // The dimension is read through playerRow's resources and is returned in
                    // pixels as a float.
                    playerRowPadding = playerRow.getResources().getDimension(R.dimen.urgent_padding);
                } else {
                    playerRowPadding = playerRow.getResources().getDimension(R.dimen.urgent_no_padding);
                }

                // The footer and extra rows are mutually exclusive. A caster item shows the footer
                // and hides the extra row (8, GONE), and any other item does the reverse.
                if (itemCasterCasterBoolean) {
                    footerRowVisibility = 0;
                } else {
                    footerRowVisibility = 8;
                }

                if (itemCasterCasterBoolean) {
                    extraRowVisibility = 8;
                } else {
                    extraRowVisibility = 0;
                }
            }
            // This sits outside the 0x9 block so that a field-40 change alone can update it. A
            // null item leaves 0, visible.
            if (item != null) {
                itemDescriptionVisibility = item.getDescriptionVisibility();
            }
        }
        // Every value derived from the item is applied together under 0x9, so a field-40 change
        // leaves these views untouched.
        if ((dirtyFlags & 0x9L) != 0) {
            ImageBindings.loadImageCover(this.thumbnail, itemScreenshot);
            ImageBindings.loadImageNoCache(this.image, itemCover);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, itemTitle);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.playerRow, playerRow1Drawable);
            // The single float is applied as padding on all four sides of the player row.
            android.databinding.adapters.ViewBindingAdapter.setPadding(this.playerRow, playerRowPadding);
            this.infoRow.setVisibility(infoRowVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.casterName, itemName);
            this.extraRow.setVisibility(extraRowVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.extraText, itemExtra);
            this.footerRow.setVisibility(footerRowVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, itemSubTitle);
            // The description gets its background and text from the item here. Its visibility is
            // set later under the wider 0xd mask.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.description, itemBanner);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.description, itemDescription);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.date, itemDate);
        }
        // The listeners are final, so they are only attached on a full invalidation.
        if ((dirtyFlags & 0x8L) != 0) {
            this.image.setOnClickListener(this.onImageClick);
            this.contentFrame.setOnClickListener(this.onCasterClick);
        }
        // 0xd includes 0x4, so this runs both on item changes and on a field-40 change alone.
        if ((dirtyFlags & 0xdL) != 0) {
            this.description.setVisibility(itemDescriptionVisibility);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        switch (sourceId) {
            // The image tap only checks the presenter. The current item is passed even when it is
            // null.
            case 1: {
                VideoCardHandler presenter = this.presenter;
                boolean varPresenterDef = false;
                varPresenterDef = (presenter != null);
                VideoDetailViewModel item = this.item;

                if (varPresenterDef) {
                    presenter.onVideoTap(view, item);
                }
                break;
            }
            case 2: {
                // The caster tap needs both the presenter and the item, because the item's
                // getCaster() is called before the presenter runs.
                VideoCardHandler presenter = this.presenter;
                VideoDetailViewModel item = this.item;
                boolean presenterJavaLangObjectNull = (presenter) != (null);
                boolean itemJavaLangObjectNull = (item) != (null);

                if (presenterJavaLangObjectNull && itemJavaLangObjectNull) {
                    presenter.onCasterTap(view, item.getCaster());
                }
                break;
            }
        }
    }

    public static ViewVideoSeeAllBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ViewVideoSeeAllBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates view_video_seeall and returns the binding for that layout,
        // which is cast to this type.
        return (ViewVideoSeeAllBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.view_video_seeall, root, attachToRoot, bindingComponent);
    }

    public static ViewVideoSeeAllBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted. Any other tag, including null, throws.
        if (!"layout/view_video_seeall_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewVideoSeeAllBinding(bindingComponent, view);
    }
}
