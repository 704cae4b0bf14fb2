/*
 * Binds one video item to a dialog card and forwards taps on the card to an action handler.
 * setItem() observes the VideoViewModel at local id 1, and executeBindings() observes the item's
 * radarActive ObservableBoolean at local id 0. A change in either only raises a dirty bit and
 * schedules a pass. That pass reads the item once and fills the cover, the texts, the like icon
 * and color, the info and ad visibility, and the favorite button's selected state. Eight views get
 * listeners with numeric source ids, and _internalCallbackOnClick maps each id to a presenter call
 * with the item's video.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.image.view.ReSizeDailyCastImageView;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.card2.ImageBindings;
import com.sydetec.dailycast.zeus.card2.VideoActionHandler;
import com.sydetec.dailycast.zeus.card2.VideoViewModel;
import com.sydetec.dailycast.zeus.widget.ResizeFrameLayout;
import com.sydetec.dailycast.zeus.widget.TextViewPlus;

public class DialogVideo2Binding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    public final FrameLayout adContainer;
    public final View background;
    public final ImageView shareButton;
    public final ReSizeDailyCastImageView coverImage;
    public final ImageView likeButton;
    public final ImageView downloadButton;
    public final TextView moreButton;
    public final ImageView playButton;
    public final ImageView favoriteButton;
    public final TextViewPlus titleText;
    public final TextViewPlus sourceText;
    public final FrameLayout cardView;
    public final FrameLayout rootContainer;
    public final ResizeFrameLayout playerContainer;
    public final TextView descriptionText;
    private final android.view.View.OnClickListener moreClickListener;
    private final LinearLayout videoInfoLayout;
    private final TextView likeCountText;
    private final android.view.View.OnClickListener likeClickListener;
    private final LinearLayout adLayout;
    private final android.view.View.OnClickListener coverClickListener;
    private final android.view.View.OnClickListener sourceClickListener;
    private final android.view.View.OnClickListener titleClickListener;
    private final android.view.View.OnClickListener shareClickListener;
    private final android.view.View.OnClickListener downloadClickListener;
    private final android.view.View.OnClickListener favoriteClickListener;
    private VideoActionHandler presenter;
    private VideoViewModel item;
    /**
     * Starts with all bits set. The constructor's invalidateAll() narrows it to bit 8 before any
     * pass runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // These five views are found by id at indexes 13 to 17. The views at indexes 0 to 12 each
        // have their tag cleared in the constructor.
        sViewsWithIds.put(R.id.background, 13);
        sViewsWithIds.put(R.id.card_view, 14);
        sViewsWithIds.put(R.id.container_player, 15);
        sViewsWithIds.put(R.id.btn_play, 16);
        sViewsWithIds.put(R.id.ad_container, 17);
    }

    public DialogVideo2Binding(DataBindingComponent bindingComponent, View root) {
        // Two observed fields: local id 0 is the ObservableBoolean taken from the item in executeBindings(), and
        // local id 1 is the item itself.
        super(bindingComponent, root, 2);
        // 18 is the size of the bindings array: indexes 0 to 12 plus the five views found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.adContainer = (FrameLayout) bindings[17];
        this.background = (View) bindings[13];
        this.rootContainer = (FrameLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.shareButton = (ImageView) bindings[11];
        this.shareButton.setTag(null);
        this.likeButton = (ImageView) bindings[7];
        this.likeButton.setTag(null);
        this.downloadButton = (ImageView) bindings[9];
        this.downloadButton.setTag(null);
        this.playButton = (ImageView) bindings[16];
        this.favoriteButton = (ImageView) bindings[10];
        this.favoriteButton.setTag(null);
        this.cardView = (FrameLayout) bindings[14];
        this.playerContainer = (ResizeFrameLayout) bindings[15];
        this.coverImage = (ReSizeDailyCastImageView) bindings[2];
        this.coverImage.setTag(null);
        this.titleText = (TextViewPlus) bindings[5];
        this.titleText.setTag(null);
        this.descriptionText = (TextView) bindings[3];
        this.descriptionText.setTag(null);
        this.videoInfoLayout = (LinearLayout) bindings[1];
        this.videoInfoLayout.setTag(null);
        this.adLayout = (LinearLayout) bindings[12];
        this.adLayout.setTag(null);
        this.likeCountText = (TextView) bindings[8];
        this.likeCountText.setTag(null);
        this.moreButton = (TextView) bindings[6];
        this.moreButton.setTag(null);
        this.sourceText = (TextViewPlus) bindings[4];
        this.sourceText.setTag(null);
        setRootTag(root);
        // The second argument is the source id that _internalCallbackOnClick switches on: 1 cover,
        // 2 source text, 3 title, 4 more, 5 like, 6 download, 7 favorite, 8 share. The ids only
        // need to match the cases, not the field order.
        this.moreClickListener = new OnClickListener(this, 4);
        this.likeClickListener = new OnClickListener(this, 5);
        this.coverClickListener = new OnClickListener(this, 1);
        this.sourceClickListener = new OnClickListener(this, 2);
        this.titleClickListener = new OnClickListener(this, 3);
        this.shareClickListener = new OnClickListener(this, 8);
        this.downloadClickListener = new OnClickListener(this, 6);
        this.favoriteClickListener = new OnClickListener(this, 7);
        // Listeners are attached only in executeBindings() during a full refresh. Until the first
        // pass after this call, the views have no listeners from this binding.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Setting only bit 8 still reaches the item and favorite work, because the masks in
            // executeBindings() are 0xb = 1|2|8 and 0xa = 2|8.
            this.mDirtyFlags = 8L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) return true;
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case BR.presenter :
                setPresenter((VideoActionHandler) variable);
                return true;
            case BR.item :
                setItem((VideoViewModel) variable);
                return true;
        }
        return false;
    }

    public void setPresenter(VideoActionHandler presenter) {
        // Bit 4 is in none of the masks in executeBindings(). The presenter is only read when a click arrives,
        // so changing it updates no view.
        this.presenter = presenter;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setItem(VideoViewModel item) {
        // Registering first means the previous item's notifications stop raising bits once this
        // item takes its place.
        this.updateRegistration(1, item);
        this.item = item;
        synchronized (this) {
            // Bit 2 drives the item's texts, images and visibility (mask 0xa) and the favorite
            // registration (mask 0xb).
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The casts rely on the same ids that updateRegistration uses, so these cases and those
        // calls must stay in step.
        switch (localFieldId) {
            case 0:
                return this.onChangeItemFavorite((ObservableBoolean) object, fieldId);
            case 1:
                return this.onChangeItem((VideoViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeItemFavorite(ObservableBoolean ItemFavorite, int fieldId) {
        // Only field id 0 raises bit 1, and that leads to just the favorite button's selected
        // state being refreshed.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }

                return true;
            default:
                return false;
        }
    }

    private boolean onChangeItem(VideoViewModel Item, int fieldId) {
        // Only field id 0 raises bit 2 and returns true. Other field ids report no change, so
        // properties the item notifies one by one do not start a pass.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
                }

                return true;
            default:
                return false;
        }
    }

    // Flag bits: 1 = favorite state, 2 = item, 4 = presenter, 8 = full refresh.
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        String itemDurationText = null;
        int itemVisibility = 0;
        Drawable itemCoverColor = null;
        String itemTitle = null;
        int itemLikeColor = 0;
        Drawable itemLikeBg = null;
        String itemDescription = null;
        boolean itemFavoriteGet = false;
        int itemAdVisibility = 0;
        Image itemThumbnail = null;
        String itemFavoriteCountText = null;

        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        final VideoActionHandler presenter = this.presenter;
        final VideoViewModel item = this.item;

        // Example: when only the favorite flag (bit 1) is set, this block runs but the 0xa part is
        // skipped. Only the favorite button is then updated, and every item text and image stays
        // as it was.
        if ((dirtyFlags & 0xbL) != 0L) {

            ObservableBoolean itemFavorite = null;

            if ((dirtyFlags & 0xaL) != 0L) {


                Video itemVideo = null;
                boolean itemLiked = false;


                // With a null item every value keeps its default: null texts, drawables and
                // thumbnail, not liked, and visibility 0. itemVideo stays null, so itemHasNoVideo
                // is true.
                if (item != null) {
                    itemDurationText = item.getDurationText();
                    itemTitle = item.getTitle();
                    itemCoverColor = item.getCoverColorDrawable();
                    itemThumbnail = item.getThumbnail();
                    itemDescription = item.getDescription();

                    itemVideo = item.getVideo();

                    itemLiked = item.isFavorited();
                    itemFavoriteCountText = item.getFavoriteCountText();
                }

                final boolean itemHasNoVideo = itemVideo == null;


                if ((dirtyFlags & 0xaL) != 0L) {

                    if (itemLiked) {
                        dirtyFlags |= 0x20L | 0x200L;
                    } else {
                        dirtyFlags |= 0x10L | 0x100L;
                    }
                }


                // Example: an item whose getVideo() returns null gets videoInfoLayout GONE (8) and
                // adLayout VISIBLE (0). With a video the two swap, so exactly one of the two
                // layouts shows.
                if (itemHasNoVideo) {
                    itemVisibility = 8;
                } else {
                    itemVisibility = 0;
                }

                // Liked items get ic_card_liked and the common_selected text color, and others get
                // ic_card_like and textColorSecondary. Each resource is resolved through the view
                // it will be applied to.
                if (itemLiked) {
                    itemLikeBg = getDrawableFromResource(this.likeButton, R.drawable.ic_card_liked);
                } else {
                    itemLikeBg = getDrawableFromResource(this.likeButton, R.drawable.ic_card_like);
                }

                if (itemLiked) {
                    itemLikeColor = getColorFromResource(this.likeCountText, R.color.common_selected);
                } else {
                    itemLikeColor = getColorFromResource(this.likeCountText, R.color.textColorSecondary);
                }


                if ((dirtyFlags & 0xaL) != 0L) {

                    if (itemHasNoVideo) {
                        dirtyFlags |= 0x80L | 0x800L;
                    } else {
                        dirtyFlags |= 0x40L | 0x400L;
                    }
                }


                if (itemHasNoVideo) {
                    itemAdVisibility = 0;
                } else {
                    itemAdVisibility = 8;
                }
            }

            if (item != null) {
                // The favorite button state comes from the item's radarActive field. isFavorited()
                // only drives the like icon and the like count color.
                itemFavorite = item.radarActive;
            }

            // Runs on every pass through this block, so replacing the item moves the listener to
            // the new item's ObservableBoolean at local id 0. Its later changes arrive through
            // onChangeItemFavorite.
            updateRegistration(0, itemFavorite);

            if (itemFavorite != null) {
                // A null item or a null field leaves the button unselected.
                itemFavoriteGet = itemFavorite.get();
            }
        }

        // Only the full-refresh bit attaches listeners, so setItem() and setPresenter() never
        // re-attach them. The same final listener objects stay on the views.
        if ((dirtyFlags & 0x8L) != 0L) {
            this.shareButton.setOnClickListener(this.shareClickListener);
            this.likeButton.setOnClickListener(this.likeClickListener);
            this.downloadButton.setOnClickListener(this.downloadClickListener);
            this.favoriteButton.setOnClickListener(this.favoriteClickListener);
            this.coverImage.setOnClickListener(this.coverClickListener);
            this.titleText.setOnClickListener(this.titleClickListener);
            this.moreButton.setOnClickListener(this.moreClickListener);
            this.sourceText.setOnClickListener(this.sourceClickListener);
        }

        if ((dirtyFlags & 0xbL) != 0L) {
            // Under mask 0xb, the selection refreshes on the favorite flag, an item change or a
            // full refresh. The updates below wait for bit 2 or 8.
            this.favoriteButton.setSelected(itemFavoriteGet);
        }
        // titleText receives getDescription(), descriptionText receives getDurationText() and
        // sourceText receives getTitle().
        if ((dirtyFlags & 0xaL) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.likeButton, itemLikeBg);
            ViewBindingAdapter.setBackground(this.coverImage, itemCoverColor);
            // The cover color drawable is set as the background first, and the thumbnail is then
            // passed to loadImageNoCache even when it is null.
            ImageBindings.loadImageNoCache(this.coverImage, itemThumbnail);
            TextViewBindingAdapter.setText(this.titleText, itemDescription);
            TextViewBindingAdapter.setText(this.descriptionText, itemDurationText);
            this.videoInfoLayout.setVisibility(itemVisibility);
            this.adLayout.setVisibility(itemAdVisibility);
            TextViewBindingAdapter.setText(this.likeCountText, itemFavoriteCountText);
            this.likeCountText.setTextColor(itemLikeColor);
            TextViewBindingAdapter.setText(this.sourceText, itemTitle);
        }

    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        switch (sourceId) {
            case 1: {
                final VideoActionHandler presenter = this.presenter;
                final VideoViewModel item = this.item;

                boolean test0 = presenter != null;
                boolean test1 = item != null;

                if (test0 && test1) {
                    presenter.onVideoClick(item.getVideo());
                }
                break;
            }
            // Source, title and more (ids 2, 3 and 4) all lead to onSeeAllTap with the tapped
            // view.
            case 2: {

                final VideoActionHandler presenter = this.presenter;
                final VideoViewModel item = this.item;

                boolean test0 = presenter != null;
                boolean test1 = item != null;

                if (test0 && test1) {
                    presenter.onSeeAllTap(view, item.getVideo());
                }
                break;
            }
            case 3: {

                final VideoActionHandler presenter = this.presenter;
                final VideoViewModel item = this.item;

                boolean test0 = presenter != null;
                boolean test1 = item != null;

                if (test0 && test1) {
                    presenter.onSeeAllTap(view, item.getVideo());
                }
                break;
            }
            case 4: {

                final VideoActionHandler presenter = this.presenter;
                final VideoViewModel item = this.item;

                boolean test0 = presenter != null;
                boolean test1 = item != null;

                if (test0 && test1) {
                    presenter.onSeeAllTap(view, item.getVideo());
                }
                break;
            }
            // Like (id 5) calls onVideoDetail, download (6) calls onVideoRemove, favorite (7)
            // calls onVideoCardTap with the view, and share (8) calls onVideoFavorite.
            case 5: {
                final VideoActionHandler presenter = this.presenter;
                final VideoViewModel item = this.item;

                boolean test0 = presenter != null;
                boolean test1 = item != null;

                if (test0 && test1) {
                    presenter.onVideoDetail(item.getVideo());
                }
                break;
            }
            case 6: {
                final VideoActionHandler presenter = this.presenter;
                final VideoViewModel item = this.item;

                boolean test0 = presenter != null;
                boolean test1 = item != null;

                if (test0 && test1) {
                    presenter.onVideoRemove(item.getVideo());
                }
                break;
            }
            case 7: {
                final VideoActionHandler presenter = this.presenter;
                final VideoViewModel item = this.item;

                boolean test0 = presenter != null;
                boolean test1 = item != null;

                if (test0 && test1) {
                    presenter.onVideoCardTap(view, item.getVideo());
                }
                break;
            }
            case 8: {
                final VideoActionHandler presenter = this.presenter;
                final VideoViewModel item = this.item;

                boolean test0 = presenter != null;
                boolean test1 = item != null;

                if (test0 && test1) {
                    presenter.onVideoFavorite(item.getVideo());
                }
                break;
            }
        }
    }

    public static DialogVideo2Binding bind(View view, DataBindingComponent component) {

        final Object tag = view.getTag();

        // bind() throws on a root without this layout's tag instead of casting views from a
        // different tree.
        if (!"layout/dialog_video2_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }

        return new DialogVideo2Binding(component, view);
    }

}
