package com.sydetec.dailycast.zeus.card2;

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
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.utils.ColorPalette;

public class VideoDetailViewModel extends VideoCardViewModel implements CardLifecycle {

    private Video video2;
    public ObservableBoolean radarActive2 = new ObservableBoolean(false);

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
        return video2.favoriteCount <= 0 ? "" : String.valueOf(video2.favoriteCount);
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
