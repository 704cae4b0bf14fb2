/*
 * A standalone observable wrapper around one Video. Its getters for title, description, counts,
 * duration, thumbnail, cover color and favorite flag return defaults for a null video. While
 * registered on RxBus it swaps in a Video whose id matches and tracks a radar flag for the video's
 * id. setVideo calls notifyChange, so every bound property is re-read.
 */
package com.sydetec.dailycast.zeus.card2;

import android.databinding.BaseObservable;
import android.databinding.ObservableBoolean;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.sydetec.dailycast.zeus.event.ModelChangeEvent;
import com.sydetec.dailycast.zeus.event.UrlFlagEvent;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.utils.ColorPalette;
import com.sydetec.dailycast.zeus.utils.FormatUtil;

public class VideoViewModel extends BaseObservable implements CardLifecycle {

    /**
     * May be null for the getters, which then return empty values, but both bus handlers read its
     * id and need it set.
     */
    private Video video;
    /**
     * Public so a layout can observe it; only onRadarStateChange changes it.
     */
    public ObservableBoolean radarActive = new ObservableBoolean(false);

    public VideoViewModel(Video item) {
        video = item;
    }

    @Subscribe
    public void onLikeStateChange(ModelChangeEvent event) {
        IModel model = event.getModel();
        if (model instanceof Video) {
            Video video = (Video)model;
            // The event carries a separate instance, so ids are compared and the new object
            // replaces the old one.
            if (video.id.equals(this.video.id)) {
                setVideo(video);
            }
        }
    }

    @Subscribe
    public void onRadarStateChange(UrlFlagEvent event) {
        if (event.getUrl().equals(video.id)) {
            radarActive.set(event.isEnabled());
        }
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video item) {
        video = item;
        notifyChange();
    }

    public String getTitle() {
        return video == null ? "" : video.title;
    }

    public String getDescription() {
        return video == null ? "" : video.description;
    }

    public String getFavoriteCountText() {
        // A null video or a count of zero or less shows empty text.
        return video == null ? "" :
                video.favoriteCount <= 0 ? "" :
                        FormatUtil.formatCount(video.favoriteCount);
    }

    public String getDurationText() {
        return video == null ? "" :
                FormatUtil.formatDuration(video.duration);
    }

    public Image getThumbnail() {
        return video == null ? null
                : video.thumbnail;
    }

    public Drawable getCoverColorDrawable() {
        // A null video and an empty cover color both fall back to the first palette color.
        if (video == null || TextUtils.isEmpty(video.coverColor)) {
            return new ColorDrawable(Color.parseColor(ColorPalette.COLORS[0]));
        }
        int color = Color.parseColor(video.coverColor);
        return new ColorDrawable(color);
    }

    public boolean isFavorited() {
        return video == null ? false : video.favorited;
    }

    /**
     * Register this model on the event bus
     */
    @Override
    public void register() {
        // Needed before either @Subscribe handler runs. unregister must follow to drop the bus's
        // reference.
        RxBus.get().register(this);
    }

    /**
     * Unregister this model from the event bus
     */
    @Override
    public void unregister() {
        RxBus.get().unregister(this);
    }
}
