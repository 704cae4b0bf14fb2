/*
 * Wraps the model behind a feed card and answers its favorite, share and repost questions by
 * checking the model's concrete type. Edition, NoVideo and WebUrl carry favorite data, and News
 * cards are neither sharable nor repostable. Between register and unregister it listens on RxBus.
 * It refreshes on change events for the same model object and tracks a radar flag keyed by model
 * id in the public radarActive field.
 */
package com.sydetec.dailycast.zeus.card2;

import android.databinding.BaseObservable;
import android.databinding.ObservableBoolean;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.sydetec.dailycast.zeus.event.ModelChangeEvent;
import com.sydetec.dailycast.zeus.event.UrlFlagEvent;
import com.sydetec.dailycast.zeus.model.Edition;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.News;
import com.sydetec.dailycast.zeus.model.NoVideo;
import com.sydetec.dailycast.zeus.model.WebUrl;

/**
 * View model for feed item
 */
public class FeedItemViewModel extends BaseObservable implements CardLifecycle {

    private IModel model;
    private boolean enabled = true;
    public ObservableBoolean radarActive = new ObservableBoolean(false);

    public FeedItemViewModel(IModel model) {
        this.model = model;
    }

    public void setModel(IModel model) {
        this.model = model;
        notifyChange();
    }

    public IModel getModel() {
        return model;
    }

    public boolean isFavorited() {
        // Any other type, and a null model, counts as not favorited.
        return model instanceof Edition ? ((Edition)model).favorited :
                model instanceof NoVideo ? ((NoVideo)model).favorited :
                        model instanceof WebUrl ? ((WebUrl)model).favorited : false;
    }

    public String getFavoriteCountText() {
        if (model instanceof Edition) {
            Edition edition = ((Edition)model);
            // A zero or negative count shows as an empty string, so 0 hides the number while 12
            // gives "12".
            return edition.favoriteCount > 0 ? String.valueOf(edition.favoriteCount) : "";
        } else if (model instanceof NoVideo) {
            NoVideo noVideo = ((NoVideo)model);
            return noVideo.favoriteCount > 0 ? String.valueOf(noVideo.favoriteCount) : "";
        } else if (model instanceof WebUrl) {
            WebUrl webUrl = ((WebUrl)model);
            return webUrl.favoriteCount > 0 ? String.valueOf(webUrl.favoriteCount) : "";
        }
        return "";
    }

    public boolean isSharable() {
        return !(model instanceof News);
    }

    public boolean isRepostable() {
        return !(model instanceof News);
    }

    public boolean isLocked() {
        return false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyPropertyChanged(38);
    }

    @Override
    public void register() {
        RxBus.get().register(this);
    }

    @Override
    public void unregister() {
        RxBus.get().unregister(this);
    }

    @Subscribe
    public void onLikeStateChange(ModelChangeEvent event) {
        IModel model = event.getModel();
        // Matches by reference, not by id, so only an event carrying this very object triggers a
        // refresh. Re-setting it fires notifyChange for every binding.
        if (this.model == model) {
            setModel(model);
        }
    }

    @Subscribe
    public void onRadarStateChange(UrlFlagEvent event) {
        // Edition, NoVideo and WebUrl supply their own id; for any other type the id stays empty.
        String id = "";
        if (model instanceof Edition) {
            id = ((Edition)model).id;
        } else if (model instanceof NoVideo) {
            id = ((NoVideo)model).id;
        } else if (model instanceof WebUrl) {
            id = ((WebUrl)model).id;
        }
        if (event.getUrl().equals(id)) {
            radarActive.set(event.isEnabled());
        }
    }
}
