/*
 * Binds a video card layout to a VideoCardViewModel for display and to a CardActionHandler for
 * clicks. The constructor finds seventeen views, fifteen through layout tags and two through view
 * ids, and creates eight numbered click listeners. Setters record what changed as bits in
 * mDirtyFlags and ask for a rebind. The model is also registered as an observable, so its own
 * change events set bits through onFieldChange. executeBindings clears the flags and uses masks to
 * decide which parts to refresh: listeners, the full set of texts, images, visibilities and
 * padding, or only the follow button. Clicks go through _internalCallbackOnClick, which reads the
 * presenter and model at click time and calls the matching presenter method.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.card2.CardActionHandler;
import com.sydetec.dailycast.zeus.card2.ImageBindings;
import com.sydetec.dailycast.zeus.card2.VideoCardViewModel;
import com.sydetec.dailycast.zeus.image.view.ReSizeDailyCastImageView;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.widget.FollowStatusButton;
import com.sydetec.dailycast.zeus.widget.TextViewPlus;
import com.sydetec.dailycast.zeus.widget.animview.LikeButton;

public class VideoCardBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps the view ids of the play button and the see-all container to binding slots 15 and 16,
     * the two views found by id rather than by tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView avatarView;
    public final CardView cardView;
    public final FollowStatusButton followButton;
    public final LikeButton likeButton;
    public final TextView seeAllButton;
    public final FrameLayout seeAllContainer;
    public final TextViewPlus descriptionView;
    public final ImageView overlayView;
    public final ImageView playButton;
    public final TextView subtitleView;
    public final ImageView thumbnailView;
    public final TextView titleView;
    public final ReSizeDailyCastImageView videoImageView;
    private VideoCardViewModel videoItem;
    private CardActionHandler videoPresenter;
    /**
     * Bit 1 is a new or wholly changed model, bit 2 a new presenter, bit 4 the model's field 17
     * changing, and bit 8 a full invalidation; the starting value is replaced by invalidateAll in
     * the constructor.
     */
    private long mDirtyFlags = -1;
    private final View.OnClickListener clickListener3;
    private final View.OnClickListener clickListener4;
    private final View.OnClickListener clickListener1;
    private final View.OnClickListener clickListener2;
    private final View.OnClickListener clickListener8;
    private final View.OnClickListener clickListener7;
    private final View.OnClickListener clickListener5;
    private final View.OnClickListener clickListener6;
    private final TextView durationView;
    private final LinearLayout infoContainer;
    private final TextViewPlus channelNameView;
    private final LinearLayout mediaContainer;

    static {
        sViewsWithIds.put(R.id.btn_play, 15);
        sViewsWithIds.put(R.id.see_all, 16);
    }

    public VideoCardBinding(DataBindingComponent bindingComponent, View root) {
        // One local observable slot is reserved here; setVideoItem fills it through
        // updateRegistration(0, ...).
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.thumbnailView = (ImageView) bindings[9];
        this.thumbnailView.setTag(null);
        this.followButton = (FollowStatusButton) bindings[11];
        this.followButton.setTag(null);
        this.likeButton = (LikeButton) bindings[13];
        this.likeButton.setTag(null);
        // Views found by id carry no binding tag, so playButton and seeAllContainer are not given
        // setTag(null).
        this.playButton = (ImageView) bindings[15];
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.overlayView = (ImageView) bindings[14];
        this.overlayView.setTag(null);
        this.videoImageView = (ReSizeDailyCastImageView) bindings[4];
        this.videoImageView.setTag(null);
        this.titleView = (TextView) bindings[7];
        this.titleView.setTag(null);
        this.mediaContainer = (LinearLayout) bindings[1];
        this.mediaContainer.setTag(null);
        this.durationView = (TextView) bindings[12];
        this.durationView.setTag(null);
        this.infoContainer = (LinearLayout) bindings[2];
        this.infoContainer.setTag(null);
        this.channelNameView = (TextViewPlus) bindings[3];
        this.channelNameView.setTag(null);
        this.seeAllButton = (TextView) bindings[10];
        this.seeAllButton.setTag(null);
        this.seeAllContainer = (FrameLayout) bindings[16];
        this.avatarView = (ImageView) bindings[6];
        this.avatarView.setTag(null);
        this.descriptionView = (TextViewPlus) bindings[8];
        this.descriptionView.setTag(null);
        this.subtitleView = (TextView) bindings[5];
        this.subtitleView.setTag(null);
        setRootTag(root);
        // Listener numbers become sourceId on click: 1 media image, 2 avatar, 3 description, 4
        // thumbnail, 5 see-all, 6 follow, 7 like, 8 overlay.
        this.clickListener3 = new OnClickListener(this, 3);
        this.clickListener4 = new OnClickListener(this, 4);
        this.clickListener1 = new OnClickListener(this, 1);
        this.clickListener2 = new OnClickListener(this, 2);
        this.clickListener8 = new OnClickListener(this, 8);
        this.clickListener7 = new OnClickListener(this, 7);
        this.clickListener5 = new OnClickListener(this, 5);
        this.clickListener6 = new OnClickListener(this, 6);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is the only bit that attaches the click listeners, and because it is also
            // inside masks 9 and 13 it forces a full refresh of every bound value.
            this.mDirtyFlags = 8;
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
            case BR.presenter :
                setPresenter((CardActionHandler) variable);
                return true;
            case BR.videoItem :
                setVideoItem((VideoCardViewModel) variable);
                return true;
        }
        return false;
    }

    public void setPresenter(CardActionHandler presenter) {
        this.videoPresenter = presenter;
        synchronized (this) {
            // No mask in executeBindings includes bit 2, so changing the presenter alone redraws
            // nothing; clicks pick up the new presenter because they read the field when they
            // fire.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public CardActionHandler getPresenter() {
        return this.videoPresenter;
    }

    public void setVideoItem(VideoCardViewModel videoItem) {
        // Moves the observable listener in slot 0 from the previous model to this one, so later
        // change events from the model reach onFieldChange.
        updateRegistration(0, videoItem);
        this.videoItem = videoItem;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    public VideoCardViewModel getVideoItem() {
        return this.videoItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observable slot, so events from anything else are ignored and report
        // no change.
        switch (localFieldId) {
            case 0:
                return onVideoItemChanged((VideoCardViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onVideoItemChanged(VideoCardViewModel videoItem, int fieldId) {
        switch (fieldId) {
            // Field id 0 is data binding's catch-all "every property changed" id, so it marks the
            // whole model dirty, the same as replacing it.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            // Field 17 sets bit 4, which lies in mask 13 but not in mask 9, so only the follow
            // button is refreshed.
            case 17:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        boolean videoItemIsPadded = false;
        boolean videoItemHasCasterJavaLangObjectNull = false;
        boolean videoItemHasBadgeJavaLangObjectNull = false;
        FollowStatusButton.FollowState videoItemFollowState;
        String videoItemDurationText = null;
        String videoItemTitle = null;
        Image videoItemBadgeIcon = null;
        Drawable videoItemCoverColorDrawable = null;
        Image videoItemCasterAvatar = null;
        Image videoItemThumbnail = null;
        String videoItemCasterName = null;
        String videoItemViewCountText = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        float mediaContainerPadding = 0.0f;
        int videoItemHasCasterJavaLangObjectNullVISIBLEVISIBLEGONE = 0;
        CardActionHandler videoPresenter = this.videoPresenter;
        String videoItemChannelName = null;
        int videoItemInfoVisibility = 0;
        int videoItemHasBadgeJavaLangObjectNullVISIBLEVISIBLEGONE = 0;
        Drawable videoItemMediaBackground = null;
        boolean videoItemIsFavorited = false;
        String videoItemFavoriteCountText = null;
        VideoCardViewModel videoItem = this.videoItem;
        // Mask 13 covers bits 1, 4 and 8, and mask 9 covers bits 1 and 8. After setVideoItem,
        // flags are 1, so both masks match and everything is reread. After a field-17 event, flags
        // are 4: 9 & 4 is 0, so only the follow state below is reread. After setPresenter alone,
        // flags are 2: 13 & 2 is 0, so nothing runs.
        if ((13 & dirtyFlags) != 0) {
            if ((9 & dirtyFlags) != 0) {
                if (videoItem != null) {
                    videoItemDurationText = videoItem.getDurationText();
                    videoItemTitle = videoItem.getTitle();
                    videoItemBadgeIcon = videoItem.getBadgeIcon();
                    videoItemCoverColorDrawable = videoItem.getCoverColorDrawable();
                    videoItemCasterAvatar = videoItem.getCasterAvatar();
                    videoItemThumbnail = videoItem.getThumbnail();
                    videoItemCasterName = videoItem.getCasterName();
                    videoItemViewCountText = videoItem.getViewCountText();
                    videoItemIsPadded = videoItem.isPadded();
                    videoItemChannelName = videoItem.getChannelName();
                    videoItemInfoVisibility = videoItem.getInfoVisibility();
                    videoItemMediaBackground = videoItem.getMediaBackground();
                    videoItemHasCasterJavaLangObjectNull = videoItem.hasCaster();
                    videoItemIsFavorited = videoItem.isFavorited();
                    videoItemFavoriteCountText = videoItem.getFavoriteCountText();
                    videoItemHasBadgeJavaLangObjectNull = videoItem.hasBadge();
                } else {
                    videoItemHasCasterJavaLangObjectNull = false;
                    videoItemDurationText = null;
                    videoItemTitle = null;
                    videoItemBadgeIcon = null;
                    videoItemCoverColorDrawable = null;
                    videoItemCasterAvatar = null;
                    videoItemThumbnail = null;
                    videoItemCasterName = null;
                    videoItemViewCountText = null;
                    videoItemIsPadded = false;
                    videoItemChannelName = null;
                    videoItemInfoVisibility = 0;
                    videoItemMediaBackground = null;
                    videoItemIsFavorited = false;
                    videoItemFavoriteCountText = null;
                    videoItemHasBadgeJavaLangObjectNull = false;
                }
                if ((9 & dirtyFlags) != 0) {
                    if (videoItemIsPadded) {
                        dirtyFlags |= 128;
                    } else {
                        dirtyFlags |= 64;
                    }
                }
                if ((9 & dirtyFlags) != 0) {
                    if (videoItemHasCasterJavaLangObjectNull) {
                        dirtyFlags |= 512;
                    } else {
                        dirtyFlags |= 256;
                    }
                }
                if ((9 & dirtyFlags) != 0) {
                    if (videoItemHasBadgeJavaLangObjectNull) {
                        dirtyFlags |= 32;
                    } else {
                        dirtyFlags |= 16;
                    }
                }
                // Padding switches between two dimension resources depending on isPadded; a null
                // model counts as not padded.
                if (videoItemIsPadded) {
                    mediaContainerPadding = this.mediaContainer.getResources().getDimension(R.dimen.urgent_padding);
                } else {
                    mediaContainerPadding = this.mediaContainer.getResources().getDimension(R.dimen.urgent_no_padding);
                }
                // 0 is View.VISIBLE and 8 is View.GONE. The badge flag controls the avatar view
                // and the caster flag controls the thumbnail and see-all views.
                videoItemHasBadgeJavaLangObjectNullVISIBLEVISIBLEGONE = videoItemHasBadgeJavaLangObjectNull ? 0 : 8;
                videoItemHasCasterJavaLangObjectNullVISIBLEVISIBLEGONE = videoItemHasCasterJavaLangObjectNull ? 0 : 8;
            }
            // With a non-null model this branch does all the view updates and returns, so the
            // fallback block below never runs a second time for the same pass.
            if (videoItem != null) {
                videoItemFollowState = videoItem.getFollowState();
                // Listeners are attached only when bit 8 is set, which is normally just the first
                // pass after construction.
                if ((8 & dirtyFlags) != 0) {
                    this.thumbnailView.setOnClickListener(this.clickListener4);
                    this.followButton.setOnClickListener(this.clickListener6);
                    this.likeButton.setOnClickListener(this.clickListener7);
                    this.overlayView.setOnClickListener(this.clickListener8);
                    this.videoImageView.setOnClickListener(this.clickListener1);
                    this.seeAllButton.setOnClickListener(this.clickListener5);
                    this.avatarView.setOnClickListener(this.clickListener2);
                    this.descriptionView.setOnClickListener(this.clickListener3);
                }
                if ((9 & dirtyFlags) != 0) {
                    this.thumbnailView.setVisibility(videoItemHasCasterJavaLangObjectNullVISIBLEVISIBLEGONE);
                    // The thumbnail view shows the caster avatar and is visible only when the
                    // model has a caster.
                    ImageBindings.loadImageCover(this.thumbnailView, videoItemCasterAvatar);
                    this.likeButton.setLiked(videoItemIsFavorited);
                    ViewBindingAdapter.setBackground(this.videoImageView, videoItemCoverColorDrawable);
                    ImageBindings.loadImageNoCache(this.videoImageView, videoItemThumbnail);
                    // titleView receives the duration text and descriptionView receives the title;
                    // the view names do not match the values they get.
                    TextViewBindingAdapter.setText(this.titleView, videoItemDurationText);
                    ViewBindingAdapter.setBackground(this.mediaContainer, videoItemMediaBackground);
                    ViewBindingAdapter.setPadding(this.mediaContainer, mediaContainerPadding);
                    // durationView shows the favorite-count text, subtitleView shows the
                    // view-count text, and channelNameView shows the channel name.
                    TextViewBindingAdapter.setText(this.durationView, videoItemFavoriteCountText);
                    this.infoContainer.setVisibility(videoItemInfoVisibility);
                    TextViewBindingAdapter.setText(this.channelNameView, videoItemChannelName);
                    // seeAllButton shows the caster name and shares the caster visibility with the
                    // thumbnail.
                    TextViewBindingAdapter.setText(this.seeAllButton, videoItemCasterName);
                    this.seeAllButton.setVisibility(videoItemHasCasterJavaLangObjectNullVISIBLEVISIBLEGONE);
                    // avatarView shows the badge icon, loaded without cache, and is hidden when
                    // the model has no badge.
                    this.avatarView.setVisibility(videoItemHasBadgeJavaLangObjectNullVISIBLEVISIBLEGONE);
                    ImageBindings.loadImageNoCache(this.avatarView, videoItemBadgeIcon);
                    TextViewBindingAdapter.setText(this.descriptionView, videoItemTitle);
                    TextViewBindingAdapter.setText(this.subtitleView, videoItemViewCountText);
                }
                // Runs when bit 1, 4 or 8 is set, so a field-17 event updates the follow state
                // without touching any other view.
                if ((dirtyFlags & 13) != 0) {
                    this.followButton.setFollowState(videoItemFollowState);
                    return;
                }
                return;
            }
        }
        // Reached when the model is null or when no bit of mask 13 is set; the follow state is
        // then null, and it is applied only if mask 13 matched.
        videoItemFollowState = null;
        // The listeners must be attached even while the model is null, because the first pass can
        // run before setVideoItem.
        if ((8 & dirtyFlags) != 0) {
            this.thumbnailView.setOnClickListener(this.clickListener4);
            this.followButton.setOnClickListener(this.clickListener6);
            this.likeButton.setOnClickListener(this.clickListener7);
            this.overlayView.setOnClickListener(this.clickListener8);
            this.videoImageView.setOnClickListener(this.clickListener1);
            this.seeAllButton.setOnClickListener(this.clickListener5);
            this.avatarView.setOnClickListener(this.clickListener2);
            this.descriptionView.setOnClickListener(this.clickListener3);
        }
        // The values used here are the defaults from the null-model branch. For example, both
        // visibilities evaluate to 8 (GONE), so the caster, badge and see-all views are hidden and
        // the text views are set to null.
        if ((9 & dirtyFlags) != 0) {
            this.thumbnailView.setVisibility(videoItemHasCasterJavaLangObjectNullVISIBLEVISIBLEGONE);
            ImageBindings.loadImageCover(this.thumbnailView, videoItemCasterAvatar);
            this.likeButton.setLiked(videoItemIsFavorited);
            ViewBindingAdapter.setBackground(this.videoImageView, videoItemCoverColorDrawable);
            ImageBindings.loadImageNoCache(this.videoImageView, videoItemThumbnail);
            TextViewBindingAdapter.setText(this.titleView, videoItemDurationText);
            ViewBindingAdapter.setBackground(this.mediaContainer, videoItemMediaBackground);
            ViewBindingAdapter.setPadding(this.mediaContainer, mediaContainerPadding);
            TextViewBindingAdapter.setText(this.durationView, videoItemFavoriteCountText);
            this.infoContainer.setVisibility(videoItemInfoVisibility);
            TextViewBindingAdapter.setText(this.channelNameView, videoItemChannelName);
            TextViewBindingAdapter.setText(this.seeAllButton, videoItemCasterName);
            this.seeAllButton.setVisibility(videoItemHasCasterJavaLangObjectNullVISIBLEVISIBLEGONE);
            this.avatarView.setVisibility(videoItemHasBadgeJavaLangObjectNullVISIBLEVISIBLEGONE);
            ImageBindings.loadImageNoCache(this.avatarView, videoItemBadgeIcon);
            TextViewBindingAdapter.setText(this.descriptionView, videoItemTitle);
            TextViewBindingAdapter.setText(this.subtitleView, videoItemViewCountText);
        }
        // With a null model and bit 1, 4 or 8 set, the follow button receives a null state.
        if ((dirtyFlags & 13) != 0) {
            this.followButton.setFollowState(videoItemFollowState);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        VideoCardViewModel videoItem;
        boolean z = true;
        CardActionHandler videoPresenter;
        boolean z2;
        switch (sourceId) {
            case 1:
                videoPresenter = this.videoPresenter;
                videoItem = this.videoItem;
                if (videoPresenter == null) {
                    z = false;
                }
                if (z) {
                    videoPresenter.onVideoClick(callbackArg_0, videoItem);
                    return;
                }
                return;
            case 2:
                videoPresenter = this.videoPresenter;
                videoItem = this.videoItem;
                if (videoPresenter != null) {
                    z2 = true;
                } else {
                    z2 = false;
                }
                // Case 2 also needs a non-null model because it reads the badge from it; without
                // one, the badge click is dropped.
                if (!z2 || videoItem == null) {
                    z = false;
                }
                if (z) {
                    // Passes the badge object rather than the whole model, along with the clicked
                    // view.
                    videoPresenter.onBadgeClick(callbackArg_0, videoItem.getBadge());
                    return;
                }
                return;
            case 3:
                videoPresenter = this.videoPresenter;
                videoItem = this.videoItem;
                if (videoPresenter == null) {
                    z = false;
                }
                if (z) {
                    videoPresenter.onDescriptionClick(callbackArg_0, videoItem);
                    return;
                }
                return;
            case 4:
                videoPresenter = this.videoPresenter;
                videoItem = this.videoItem;
                if (videoPresenter == null) {
                    z = false;
                }
                if (z) {
                    // The thumbnail, see-all, follow and overlay handlers receive only the model,
                    // not the clicked view.
                    videoPresenter.onThumbnailClick(videoItem);
                    return;
                }
                return;
            case 5:
                videoPresenter = this.videoPresenter;
                videoItem = this.videoItem;
                if (videoPresenter == null) {
                    z = false;
                }
                if (z) {
                    videoPresenter.onSeeAllClick(videoItem);
                    return;
                }
                return;
            case 6:
                videoPresenter = this.videoPresenter;
                videoItem = this.videoItem;
                if (videoPresenter == null) {
                    z = false;
                }
                if (z) {
                    videoPresenter.onFollowClick(videoItem);
                    return;
                }
                return;
            case 7:
                videoPresenter = this.videoPresenter;
                videoItem = this.videoItem;
                if (videoPresenter == null) {
                    z = false;
                }
                if (z) {
                    videoPresenter.onLikeClick(callbackArg_0, videoItem);
                    return;
                }
                return;
            case 8:
                videoPresenter = this.videoPresenter;
                videoItem = this.videoItem;
                if (videoPresenter == null) {
                    z = false;
                }
                if (z) {
                    videoPresenter.onOverlayClick(videoItem);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public static VideoCardBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root view tagged for this layout; any other tag throws a RuntimeException
        // naming the tag that was found.
        if ("layout/list_item_card_video_0".equals(view.getTag())) {
            return new VideoCardBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
