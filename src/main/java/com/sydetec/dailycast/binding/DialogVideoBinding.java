/*
 * Binds a VideoViewModel to a video card: executeBindings copies its title, duration, description,
 * thumbnail, cover colour, favorite state and count into the views. It also sets the favorite
 * button's selected state from the model's radarActive ObservableBoolean. Changes reach the views
 * through dirtyFlags: invalidateAll and the observer callbacks set bits under the binding's lock,
 * and requestRebind schedules a pass. executeBindings then takes and clears the bits before
 * choosing which groups of views to refresh. Clicks go through shared OnClickListener objects into
 * _internalCallbackOnClick, which reads handler and videoItem at click time and forwards the
 * model's Video to a VideoActionHandler method.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.card2.ImageBindings;
import com.sydetec.dailycast.zeus.card2.VideoActionHandler;
import com.sydetec.dailycast.zeus.card2.VideoViewModel;
import com.sydetec.dailycast.zeus.image.view.ReSizeDailyCastImageView;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.widget.BottomVideoCardLayout;
import com.sydetec.dailycast.zeus.widget.ResizeFrameLayout;
import com.sydetec.dailycast.zeus.widget.TextViewPlus;

/**
 * Binding for the video card layout. It pushes VideoViewModel values into the views and routes
 * clicks from seven views through _internalCallbackOnClick(int, View), keyed by ids 1 to 7.
 */
public class DialogVideoBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout includes no other bound layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps plain view ids to the binding-array slots 13 to 15, for views that carry no binding tag
     * and are found by id instead.
     */
    private static final SparseIntArray sViewsWithIds;

    /**
     * Receives every click callback; it is read when a click happens, not when the listeners are
     * attached, so replacing it needs no rebind.
     */
    private VideoActionHandler handler;

    /**
     * Source of every value executeBindings writes; when null, the text views get null text and
     * the layout takes the no-video branch.
     */
    private VideoViewModel videoItem;

    // 0x1: selection changed, 0x2: view model changed, 0x8: full rebind
    private long dirtyFlags = -1L;

    /**
     * Slot 0 of the binding array, the layout's root view.
     */
    public final BottomVideoCardLayout bottomCard;

    public final ImageView shareButton;

    public final ImageView likeButton;

    public final ImageView commentButton;

    public final ImageView playButton;

    public final ImageView favoriteButton;

    public final FrameLayout cardView;

    public final ResizeFrameLayout containerPlayer;

    public final ReSizeDailyCastImageView thumbnail;

    public final TextViewPlus titleView;

    public final TextView subtitleView;

    /**
     * Shown only when the model has a Video; countLayout gets the opposite visibility.
     */
    private final LinearLayout actionsLayout;

    private final LinearLayout countLayout;

    /**
     * Its text colour follows the favorited flag, in the same pass as the like drawable.
     */
    private final TextView likeCountView;

    public final TextView moreView;

    public final TextViewPlus descriptionView;


    /**
     * The seven listeners are built once in the constructor and attached only on a full rebind;
     * each one calls back into this binding with its own id.
     */
    private final OnClickListener onShareClick;

    private final OnClickListener onCardClick;

    private final OnClickListener onLikeClick;

    private final OnClickListener onFavoriteClick;

    private final OnClickListener onCommentClick;

    private final OnClickListener onTitleClick;

    private final OnClickListener onMoreClick;

    static {
        // The numbers are array slots for mapBindings, past the 13 tagged slots 0 to 12, so the
        // 16-slot array has room for them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_view, 13);
        sViewsWithIds.put(R.id.container_player, 14);
        sViewsWithIds.put(R.id.btn_play, 15);
    }

    public DialogVideoBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 reserves two observer slots: slot 0 for the radarActive ObservableBoolean and slot
        // 1 for the view model, matching the cases in onFieldChange.
        super(bindingComponent, root, 2);
        // Fills a 16-element array with the root's views, using binding tags for slots 0 to 12 and
        // sViewsWithIds for slots 13 to 15.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.bottomCard = (BottomVideoCardLayout) bindings[0];
        // Clearing the binding tag after lookup frees the view's tag for other uses; the id-mapped
        // views (card, player container, play button) carry no such tag and are left alone.
        this.bottomCard.setTag(null);
        this.shareButton = (ImageView) bindings[11];
        this.shareButton.setTag(null);
        this.likeButton = (ImageView) bindings[7];
        this.likeButton.setTag(null);
        this.commentButton = (ImageView) bindings[9];
        this.commentButton.setTag(null);
        this.playButton = (ImageView) bindings[15];
        this.favoriteButton = (ImageView) bindings[10];
        this.favoriteButton.setTag(null);
        this.cardView = (FrameLayout) bindings[13];
        this.containerPlayer = (ResizeFrameLayout) bindings[14];
        this.thumbnail = (ReSizeDailyCastImageView) bindings[2];
        this.thumbnail.setTag(null);
        this.titleView = (TextViewPlus) bindings[5];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) bindings[3];
        this.subtitleView.setTag(null);
        this.actionsLayout = (LinearLayout) bindings[1];
        this.actionsLayout.setTag(null);
        this.countLayout = (LinearLayout) bindings[12];
        this.countLayout.setTag(null);
        this.likeCountView = (TextView) bindings[8];
        this.likeCountView.setTag(null);
        this.moreView = (TextView) bindings[6];
        this.moreView.setTag(null);
        this.descriptionView = (TextViewPlus) bindings[4];
        this.descriptionView.setTag(null);
        // Marks the root so it can later be matched back to this binding.
        setRootTag(root);
        // Each id given here matches a case label in _internalCallbackOnClick(int, View): 7 share, 1 thumbnail, 4 like, 6
        // favorite, 5 comment, 2 title, 3 more.
        this.onShareClick = new android.databinding.generated.callback.OnClickListener(this, 7);
        this.onCardClick = new android.databinding.generated.callback.OnClickListener(this, 1);
        this.onLikeClick = new android.databinding.generated.callback.OnClickListener(this, 4);
        this.onFavoriteClick = new android.databinding.generated.callback.OnClickListener(this, 6);
        this.onCommentClick = new android.databinding.generated.callback.OnClickListener(this, 5);
        this.onTitleClick = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.onMoreClick = new android.databinding.generated.callback.OnClickListener(this, 3);
        // Forces the first pass to be a full rebind, so the click listeners are attached and every
        // view is filled.
        invalidateAll();
    }

    /**
     * Assigns 0x8 instead of OR-ing it in, because a full rebind already covers the selection and
     * view-model bits.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeSelected(((ObservableBoolean) object), fieldId);
            case 1:
                return onChangeVideoItem(((VideoViewModel) object), fieldId);
        }
        return false;
    }

    private boolean onChangeSelected(ObservableBoolean Selected, int fieldId) {
        // Only field id 0 marks the selection dirty; changes reported under other property ids
        // return false and cause no rebind.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeVideoItem(VideoViewModel videoItem, int fieldId) {
        // As with the selection, only field id 0 sets the view-model bit.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        boolean selectedRadarActiveGet = false;
        VideoActionHandler handler = this.handler;
        VideoViewModel videoItem = this.videoItem;
        android.graphics.drawable.Drawable likeButtonAndroidDrawableIcCardLikedLikeButtonAndroidDrawableIcCardLike = null;
        int likeCountViewViewGetColorLikeCountViewAndroidColorCommonSelectedLikeCountViewAndroidColorTextColorSecondaryIntegerVideoItemVideoNull = 0;
        Image videoItemThumbnailGet = null;
        android.graphics.drawable.Drawable videoItemCoverColorDrawableGet = null;
        Video videoItemVideo = null;
        boolean videoItemVideoNull = false;
        boolean videoItemFavorited = false;
        String videoItemTitleGet = null;
        String videoItemVideoDescriptionGet = null;
        String videoItemFavoriteCountTextGet = null;
        String videoItemDurationTextGet = null;
        ObservableBoolean selected = null;
        int visibilityVideoItemVideoNull8 = 0;
        int javaLangIntegerParseIntVideoItemVideoNull8 = 0;

        // Taking and zeroing the flags together under the lock means a change that arrives during
        // this pass sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // 0xb is selection, view model or full rebind. For example, flags 0x1 alone skip the 0xa
        // block and only refresh the favorite button, while 0x8 satisfies both masks and
        // recomputes everything.
        if ((dirtyFlags & 0xbL) != 0) {
            if ((dirtyFlags & 0xaL) != 0) {
                // When videoItem is null, every value keeps its default: null text and images,
                // favorited false and video null.
                if (videoItem != null) {
                    videoItemDurationTextGet = videoItem.getDurationText();
                    videoItemTitleGet = videoItem.getTitle();
                    videoItemCoverColorDrawableGet = videoItem.getCoverColorDrawable();
                    videoItemThumbnailGet = videoItem.getThumbnail();
                    videoItemVideoDescriptionGet = videoItem.getDescription();
                    videoItemVideo = videoItem.getVideo();
                    videoItemFavorited = videoItem.isFavorited();
                    videoItemFavoriteCountTextGet = videoItem.getFavoriteCountText();
                }
                if ((dirtyFlags & 0xaL) != 0) {
                    if (videoItemFavorited) {
                        dirtyFlags |= 0x20L | 0x200L;
                    } else {
                        dirtyFlags |= 0x10L | 0x100L;
                    }
                }
                videoItemVideoNull = (videoItemVideo == null);
                // Favorited picks the filled like drawable and the selected colour for the count;
                // otherwise the outline drawable and the secondary text colour.
                if (videoItemFavorited) {
                    likeButtonAndroidDrawableIcCardLikedLikeButtonAndroidDrawableIcCardLike = getDrawableFromResource(likeButton, R.drawable.ic_card_liked);
                } else {
                    likeButtonAndroidDrawableIcCardLikedLikeButtonAndroidDrawableIcCardLike = getDrawableFromResource(likeButton, R.drawable.ic_card_like);
                }
                if (videoItemFavorited) {
                    likeCountViewViewGetColorLikeCountViewAndroidColorCommonSelectedLikeCountViewAndroidColorTextColorSecondaryIntegerVideoItemVideoNull = getColorFromResource(likeCountView, R.color.common_selected);
                } else {
                    likeCountViewViewGetColorLikeCountViewAndroidColorCommonSelectedLikeCountViewAndroidColorTextColorSecondaryIntegerVideoItemVideoNull = getColorFromResource(likeCountView, R.color.textColorSecondary);
                }
                if ((dirtyFlags & 0xaL) != 0) {
                    if (videoItemVideoNull) {
                        dirtyFlags |= 0x80L | 0x800L;
                    } else {
                        dirtyFlags |= 0x40L | 0x400L;
                    }
                }
                // 8 and 0 are View.GONE and View.VISIBLE. With a null Video, actionsLayout gets 8
                // (hidden) and countLayout gets 0 (shown); with a Video present, the values swap.
                visibilityVideoItemVideoNull8 = (videoItemVideoNull) ? 8 : 0;
                javaLangIntegerParseIntVideoItemVideoNull8 = (videoItemVideoNull) ? 0 : 8;
            }
            // Registering in slot 0 follows whichever ObservableBoolean the current model holds;
            // registering null when there is no model drops the old subscription.
            if (videoItem != null) {
                selected = videoItem.radarActive;
            }
            updateRegistration(0, selected);

            // With no observable, selectedRadarActiveGet stays false and the favorite button is
            // deselected.
            if (selected != null) {
                selectedRadarActiveGet = selected.get();
            }
        }
        // Listener attachment waits for a full rebind because the listeners never change; later
        // model changes need only the value updates below.
        if ((dirtyFlags & 0x8L) != 0) {
            this.shareButton.setOnClickListener(onShareClick);
            this.likeButton.setOnClickListener(onLikeClick);
            this.commentButton.setOnClickListener(onCommentClick);
            this.favoriteButton.setOnClickListener(onFavoriteClick);
            this.thumbnail.setOnClickListener(onCardClick);
            this.titleView.setOnClickListener(onTitleClick);
            this.moreView.setOnClickListener(onMoreClick);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.likeButton, likeButtonAndroidDrawableIcCardLikedLikeButtonAndroidDrawableIcCardLike);
            ViewBindingAdapter.setBackground(this.thumbnail, videoItemCoverColorDrawableGet);
            // The image and the cover-colour background are set in the same pass, so the colour
            // shows while the image loads.
            ImageBindings.loadImageNoCache(this.thumbnail, videoItemThumbnailGet);
            TextViewBindingAdapter.setText(this.titleView, videoItemTitleGet);
            TextViewBindingAdapter.setText(this.subtitleView, videoItemDurationTextGet);
            this.actionsLayout.setVisibility(visibilityVideoItemVideoNull8);
            this.countLayout.setVisibility(javaLangIntegerParseIntVideoItemVideoNull8);
            TextViewBindingAdapter.setText(this.likeCountView, videoItemFavoriteCountTextGet);
            this.likeCountView.setTextColor(likeCountViewViewGetColorLikeCountViewAndroidColorCommonSelectedLikeCountViewAndroidColorTextColorSecondaryIntegerVideoItemVideoNull);
            TextViewBindingAdapter.setText(this.descriptionView, videoItemVideoDescriptionGet);
        }
        // Runs for any of the three bits, so a full rebind or a new model also refreshes the
        // selected state.
        if ((dirtyFlags & 0xbL) != 0) {
            this.favoriteButton.setSelected(selectedRadarActiveGet);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        boolean handlerNotNullVideoItemNotNullJavaLangBooleanFalse = false;
        VideoActionHandler handler = this.handler;
        boolean handlerNotNull = false;
        VideoViewModel videoItem = this.videoItem;
        switch (sourceId) {
            case 7: {
                handlerNotNull = (handler != null);
                handlerNotNullVideoItemNotNullJavaLangBooleanFalse = (videoItem != null);
                handlerNotNullVideoItemNotNullJavaLangBooleanFalse = handlerNotNull && handlerNotNullVideoItemNotNullJavaLangBooleanFalse;

                if (handlerNotNullVideoItemNotNullJavaLangBooleanFalse) {
                    handler.onVideoShare(videoItem.getVideo());
                }
                break;
            }
            case 1: {
                handlerNotNull = (handler != null);
                handlerNotNullVideoItemNotNullJavaLangBooleanFalse = (videoItem != null);
                handlerNotNullVideoItemNotNullJavaLangBooleanFalse = handlerNotNull && handlerNotNullVideoItemNotNullJavaLangBooleanFalse;

                if (handlerNotNullVideoItemNotNullJavaLangBooleanFalse) {
                    handler.onVideoClick(videoItem.getVideo());
                }
                break;
            }
            case 4: {
                handlerNotNull = (handler != null);
                handlerNotNullVideoItemNotNullJavaLangBooleanFalse = (videoItem != null);
                handlerNotNullVideoItemNotNullJavaLangBooleanFalse = handlerNotNull && handlerNotNullVideoItemNotNullJavaLangBooleanFalse;

                if (handlerNotNullVideoItemNotNullJavaLangBooleanFalse) {
                    handler.onVideoFavorite(videoItem.getVideo());
                }
                break;
            }
            // Id 6 is the favorite button; it passes the clicked view along with the Video to
            // onVideoCardTap.
            case 6: {
                handlerNotNull = (handler != null);
                handlerNotNullVideoItemNotNullJavaLangBooleanFalse = (videoItem != null);
                handlerNotNullVideoItemNotNullJavaLangBooleanFalse = handlerNotNull && handlerNotNullVideoItemNotNullJavaLangBooleanFalse;

                if (handlerNotNullVideoItemNotNullJavaLangBooleanFalse) {
                    handler.onVideoCardTap(callbackArg_0, videoItem.getVideo());
                }
                break;
            }
            // Id 5 is the comment button, which calls onVideoRemove.
            case 5: {
                handlerNotNull = (handler != null);
                handlerNotNullVideoItemNotNullJavaLangBooleanFalse = (videoItem != null);
                handlerNotNullVideoItemNotNullJavaLangBooleanFalse = handlerNotNull && handlerNotNullVideoItemNotNullJavaLangBooleanFalse;

                if (handlerNotNullVideoItemNotNullJavaLangBooleanFalse) {
                    handler.onVideoRemove(videoItem.getVideo());
                }
                break;
            }
            // The title (id 2) and the more link (id 3) both call onSeeAllTap with the clicked
            // view.
            case 2: {
                handlerNotNull = (handler != null);
                handlerNotNullVideoItemNotNullJavaLangBooleanFalse = (videoItem != null);
                handlerNotNullVideoItemNotNullJavaLangBooleanFalse = handlerNotNull && handlerNotNullVideoItemNotNullJavaLangBooleanFalse;

                if (handlerNotNullVideoItemNotNullJavaLangBooleanFalse) {
                    handler.onSeeAllTap(callbackArg_0, videoItem.getVideo());
                }
                break;
            }
            case 3: {
                handlerNotNull = (handler != null);
                handlerNotNullVideoItemNotNullJavaLangBooleanFalse = (videoItem != null);
                handlerNotNullVideoItemNotNullJavaLangBooleanFalse = handlerNotNull && handlerNotNullVideoItemNotNullJavaLangBooleanFalse;

                if (handlerNotNullVideoItemNotNullJavaLangBooleanFalse) {
                    handler.onSeeAllTap(callbackArg_0, videoItem.getVideo());
                }
                break;
            }
        }
    }

    public static DialogVideoBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must equal the layout's marker string exactly; a null or different tag throws
        // before any binding is built.
        if (!"layout/dialog_video_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogVideoBinding(bindingComponent, view);
    }
}
