/*
 * Extends the video card model for a detail screen, adding cover, duration, date, description and
 * like getters. It holds a second reference, video2, which setVideo keeps equal to the parent's
 * video, and its own radarActive2 flag. Its like and radar handlers override the parent's, so on a
 * registered instance a matching event updates video2 and radarActive2. The inherited radarActive
 * is not set by these handlers. The caster handler is inherited unchanged and works on the same
 * Video object.
 */
package com.sydetec.dailycast.zeus.card2;

import android.databinding.ObservableBoolean;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.sydetec.dailycast.zeus.event.ModelChangeEvent;
import com.sydetec.dailycast.zeus.event.UrlFlagEvent;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.utils.ColorPalette;
import com.sydetec.dailycast.zeus.utils.DateUtils2;

public class VideoDetailViewModel extends VideoCardViewModel implements CardLifecycle {

    /**
     * Same object as the parent's video after construction and after every setVideo.
     */
    private Video video2;
    /**
     * Separate from the inherited radarActive; only this class's radar handler sets it.
     */
    public ObservableBoolean radarActive2 = new ObservableBoolean(false);
    /**
     * Selection of the favorite button in the bottom bar; it starts unselected.
     */
    public ObservableBoolean favorited = new ObservableBoolean(false);

    public VideoDetailViewModel(Video item) {
        super(item);
        video2 = item;
    }

    @Override
    public void setVideo(Video item) {
        super.setVideo(item);
        this.video2 = item;
    }

    @Override
    public Video getVideo() {
        return video2;
    }

    @Override
    public Drawable getCoverColorDrawable() {
        // Same fallback as the parent: the first palette color when coverColor is empty.
        if (TextUtils.isEmpty(video2.coverColor)) {
            return new ColorDrawable(Color.parseColor(ColorPalette.COLORS[0]));
        }
        int color = Color.parseColor(video2.coverColor);
        return new ColorDrawable(color);
    }

    public boolean isLiked() {
        return video2.favorited;
    }

    public String getFavoriteCountRaw() {
        // Unformatted number, e.g. 1200 gives "1200"; zero or less gives empty text.
        return video2.favoriteCount <= 0 ? "" : String.valueOf(video2.favoriteCount);
    }

    public String getLikesCountText() {
        return getFavoriteCountText();
    }

    public Image getCover() {
        return video2.thumbnail;
    }

    public Drawable getCoverPlaceholder() {
        return getCoverColorDrawable();
    }

    public String getDuration() {
        return getDurationText();
    }

    /**
     * Dark backing behind the duration text, so it stays readable on any cover.
     */
    public Drawable getDurationPlaceholder() {
        // 0x99 alpha over black is about 60% opaque black.
        return new ColorDrawable(0x99000000);
    }

    public int getDurationVisibility() {
        // Hidden for a duration of zero or less.
        return video2.duration > 0 ? View.VISIBLE : View.GONE;
    }

    public String getSubtitle() {
        // The subtitle on this screen is the formatted view count.
        return getViewCountText();
    }

    public String getDate() {
        // A publishedAt of zero or less yields an empty date.
        return video2.publishedAt > 0 ? DateUtils2.formatDateTime(video2.publishedAt) : "";
    }

    public String getDescription() {
        return video2.description;
    }

    public Drawable getDescriptionBackground() {
        return getUrgentBackground();
    }

    public int getDescriptionVisibility() {
        return TextUtils.isEmpty(video2.description) ? View.GONE : View.VISIBLE;
    }

    /**
     * Shown instead of the caster row when the video has no caster: its category tag.
     */
    public String getExtraText() {
        return getCategoryText();
    }

    public Drawable getPlayerBackground() {
        return getCoverColorDrawable();
    }

    public boolean isCaster() {
        return hasCaster();
    }

    public boolean isUrgent() {
        return hasUrgent();
    }

    /**
     * Register this model on the event bus
     */
    @Override
    public void register() {
        RxBus.get().register(this);
    }

    /**
     * Unregister this model from the event bus
     */
    @Override
    public void unregister() {
        RxBus.get().unregister(this);
    }

    @Subscribe
    @SuppressWarnings("unused") // use by reflection
    @Override
    public void onLikeStateChange(ModelChangeEvent event) {
        IModel model = event.getModel();
        if (model instanceof Video) {
            Video video = (Video) model;
            // Matches against video2 by id. setVideo then replaces both references and notifies
            // every binding.
            if (video.id.equals(video2.id)) {
                setVideo(video);
            }
        }
    }

    @Subscribe
    @SuppressWarnings("unused") // use by reflection
    @Override
    public void onRadarStateChange(UrlFlagEvent event) {
        if (event.getUrl().equals(video2.id)) {
            radarActive2.set(event.isEnabled());
        }
    }
}
