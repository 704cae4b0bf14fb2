/*
 * Binds a video detail screen to an observable VideoDetailViewModel and nests a separate
 * bottom-action binding that receives the same item and a BottomActionListener. The item's title,
 * subtitle, duration, cover and placeholders fill this layout's views. Its duration visibility has
 * its own dirty bit, so it can change on its own. Both the item and the listener are passed down
 * to the nested binding. Each executeBindings pass finishes by running the nested binding's
 * pending work, so parent and child update in the same pass. invalidateAll and hasPendingBindings
 * also cover the child.
 */
package com.sydetec.dailycast.binding;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.image.view.ReSizeDailyCastImageView;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.card2.BottomActionListener;
import com.sydetec.dailycast.zeus.card2.ImageBindings;
import com.sydetec.dailycast.zeus.card2.VideoDetailViewModel;
import com.sydetec.dailycast.zeus.widget.PullNextLayout;

/**
 * Data binding for the fragment_see_all layout.
 */
public class FragmentSeeAllBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The array of 12 matches the bindings array. setIncludes(5, ...) states that the view in
        // slot 5 holds an include of widget_see_all_bottom_action, whose binding object goes into
        // slot 6.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(5, new String[]{"widget_see_all_bottom_action"},new int[]{6}, new int[]{R.layout.widget_see_all_bottom_action});
        // Slots 7 to 11 hold untagged views found by ID.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_content, 7);
        sViewsWithIds.put(R.id.btn_play, 8);
        sViewsWithIds.put(R.id.loading_view, 9);
        sViewsWithIds.put(R.id.pull_layout, 10);
        sViewsWithIds.put(R.id.recycler_view, 11);
    }

    // views
    public final WidgetSeeAllBottomActionBinding bottomAction;
    public final FrameLayout contentContainer;
    public final ImageView playButton;
    public final ReSizeDailyCastImageView coverImage;
    public final TextView titleText;
    public final ProgressBar loadingView;
    public final PullNextLayout pullLayout;
    public final RecyclerView recyclerView;
    public final FrameLayout videoContainer;
    public final TextView durationText;
    public final LinearLayout videoContentLayout;
    public final TextView subtitleText;

    // variables
    private BottomActionListener viewModel;
    private VideoDetailViewModel item;

    // values
    private long dirtyFlags = -1L;

    public FragmentSeeAllBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Reserves two observable slots: local ID 0 is handled as the bottom-action binding and
        // local ID 1 as the item.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.bottomAction = (com.sydetec.dailycast.binding.WidgetSeeAllBottomActionBinding) bindings[6];
        // Links the nested binding to this one so that the framework treats it as a child.
        setContainedBinding(bottomAction);
        this.contentContainer = (android.widget.FrameLayout) bindings[5];
        this.contentContainer.setTag(null);
        this.playButton = (android.widget.ImageView) bindings[8];
        this.coverImage = (com.sydetec.dailycast.zeus.image.view.ReSizeDailyCastImageView) bindings[1];
        this.coverImage.setTag(null);
        this.titleText = (android.widget.TextView) bindings[4];
        this.titleText.setTag(null);
        this.loadingView = (android.widget.ProgressBar) bindings[9];
        this.pullLayout = (com.sydetec.dailycast.zeus.widget.PullNextLayout) bindings[10];
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[11];
        this.videoContainer = (android.widget.FrameLayout) bindings[0];
        this.videoContainer.setTag(null);
        this.durationText = (android.widget.TextView) bindings[2];
        this.durationText.setTag(null);
        this.videoContentLayout = (android.widget.LinearLayout) bindings[7];
        this.subtitleText = (android.widget.TextView) bindings[3];
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 16;
        }
        // Invalidating the child as well ensures that a full rebind also redraws the included
        // layout.
        bottomAction.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The check is done outside the lock, so a child with pending work also counts as pending.
        if (bottomAction.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case BR.viewModel :
                setViewModel((BottomActionListener) variable);
                return true;
            case BR.item :
                setItem((VideoDetailViewModel) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(BottomActionListener ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 marks the listener. It is passed to the child under the 0x14 mask and is not
            // shown in this layout.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setItem(VideoDetailViewModel Item) {
        // Registers the item at local ID 1, replacing any earlier registration; null just
        // unregisters.
        updateRegistration(1, Item);
        this.item = Item;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onBottomActionChanged((WidgetSeeAllBottomActionBinding) object, fieldId);
            case 1 :
                return onItemChanged((VideoDetailViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Property 0 of the bottom-action binding sets bit 0x1. Any other ID returns false and causes
     * no rebind.
     */
    private boolean onBottomActionChanged(WidgetSeeAllBottomActionBinding BottomAction, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Item property 0 (all properties) sets 0x2, the same bit as replacing the item. Property 40
     * sets 0x8, which affects only the duration visibility.
     */
    private boolean onItemChanged(VideoDetailViewModel VideoDetailViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            case 40: {
                synchronized(this) {
                    dirtyFlags |= 0x8L;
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
        Drawable coverPlaceholder = null;
        com.sydetec.dailycast.zeus.card2.VideoDetailViewModel Item = this.item;
        java.lang.String itemSubtitle = null;
        com.sydetec.dailycast.zeus.card2.BottomActionListener ViewModel = this.viewModel;
        java.lang.String itemTitle = null;
        Drawable durationPlaceholder = null;
        Image itemCover = null;
        int itemDurationVisibility = 0;
        java.lang.String itemDuration = null;

        // 0x1a is a full rebind (0x10), item property 40 (0x8), or a new or fully changed item
        // (0x2).
        if ((dirtyFlags & 0x1aL) != 0) {


            // 0x12 reads every item value except visibility. A null item leaves all of them null.
            if ((dirtyFlags & 0x12L) != 0) {

                if (Item != null) {
                    // read item.title
                    itemTitle = Item.getTitle();
                    // read item.durationPlaceholder
                    durationPlaceholder = Item.getDurationPlaceholder();
                    // read item.coverPlaceholder
                    coverPlaceholder = Item.getCoverPlaceholder();
                    // read item.cover
                    itemCover = Item.getCover();
                    // read item.subtitle
                    itemSubtitle = Item.getSubtitle();
                    // read item.duration
                    itemDuration = Item.getDuration();
                }
            }


            // Read under 0x1a alone. For example, if property 40 fires, the flags are 0x8. This
            // read runs, but 0x12 does not match, so the pass only calls setVisibility on
            // durationText. With a null item the value stays 0, which equals View.VISIBLE.
            if (Item != null) {
                // read item.durationVisibility
                itemDurationVisibility = Item.getDurationVisibility();
            }
        }
        // 0x14 is a full rebind or a new listener; the listener is passed to the child as its
        // presenter.
        if ((dirtyFlags & 0x14L) != 0) {

                // trigger variable
                this.bottomAction.setPresenter(ViewModel);
        }
        // Sets the placeholder drawables as backgrounds before the cover image is loaded, so the
        // cover view already shows its placeholder when loading starts.
        if ((dirtyFlags & 0x12L) != 0) {

                // trigger variable
                this.bottomAction.setItem(Item);
                android.databinding.adapters.ViewBindingAdapter.setBackground(this.coverImage, coverPlaceholder);
                ImageBindings.loadImageNoCache(this.coverImage, itemCover);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemTitle);
                android.databinding.adapters.ViewBindingAdapter.setBackground(this.durationText, durationPlaceholder);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, itemDuration);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, itemSubtitle);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

                this.durationText.setVisibility(itemDurationVisibility);
        }
        // Runs the child's pending bindings now, after the item and presenter have been passed to
        // it, instead of waiting for the child's own rebind.
        executeBindingsOn(bottomAction);
   }
    public static FragmentSeeAllBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws for any root not tagged as this layout, including one with a null tag.
        if (!"layout/fragment_see_all_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSeeAllBinding(bindingComponent, view);
    }
}
