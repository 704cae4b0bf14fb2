/*
 * Wraps one lock-screen model for data binding and turns it into background, image, title,
 * description and duration. The image, title and description getters pick fields first by the view
 * type from LockScreenAdapter, then by the model's class, and return null for any other type or a
 * null item. setItem swaps the model and notifies every bound property at once, since all getters
 * derive from it.
 */
package com.sydetec.dailycast.zeus.lockscreen.presenter.handler;

import android.databinding.BaseObservable;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.sydetec.dailycast.zeus.card2.CardLifecycle;
import com.sydetec.dailycast.zeus.lockscreen.LockScreenAdapter;
import com.sydetec.dailycast.zeus.model.Edition;
import com.sydetec.dailycast.zeus.model.Event;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.model.NoVideo;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.model.WebUrl;
import com.sydetec.dailycast.zeus.utils.ColorPalette;
import com.sydetec.dailycast.zeus.utils.FormatUtil;

public class CardItemViewModel extends BaseObservable implements CardLifecycle {

    public CardItemViewModel(IModel item) {
        this.item = item;
    }

    private IModel item;

    public void setItem(IModel item) {
        this.item = item;
        notifyChange();
    }

    public IModel getItem() {
        return item;
    }

    /**
     * Unlike the other getters this needs a non-null item. TextUtils.isEmpty treats null and empty
     * alike, so either takes the first palette color; parseColor throws on a color string it
     * cannot read.
     */
    public Drawable getBackground() {
        Drawable background;
        if (TextUtils.isEmpty(item.defaultBgColor)) {
            background = new ColorDrawable(Color.parseColor(ColorPalette.COLORS[0]));
        } else {
            background = new ColorDrawable(Color.parseColor(item.defaultBgColor));
        }
        return background;
    }


    public Image getImage() {
        Image image = null;
        if (item != null) {
            int type = LockScreenAdapter.getViewType(item);
            // Type 2 covers three classes, so the model class decides which field is read; a type
            // 2 model of any other class yields null.
            if (type == 2) { // web url, no-video or event item
                if (item instanceof WebUrl) {
                    image = ((WebUrl) item).image;
                } else if (item instanceof NoVideo) {
                    image = ((NoVideo) item).image;
                } else if (item instanceof Event) {
                    image = ((Event) item).cover;
                }
            } else if (type == 3) { // edition item
                // The cast assumes only Edition models get view type 3, and likewise only Video
                // models get type 4.
                image = ((Edition) item).image;
            } else if (type == 4) { // video item
                // Videos show their thumbnail rather than a full image.
                image = ((Video) item).thumbnail;
            }
        }
        return image;
    }

    public String getTitle() {
        String title = null;
        if (item != null) {
            int type = LockScreenAdapter.getViewType(item);
            if (type == 2) { // web url, no-video or event item
                if (item instanceof WebUrl) {
                    title = ((WebUrl) item).title;
                } else if (item instanceof NoVideo) {
                    title = ((NoVideo) item).title;
                } else if (item instanceof Event) {
                    title = ((Event) item).title;
                }
            } else if (type == 3) { // edition item
                title = ((Edition) item).title;
            } else if (type == 4) { // video item
                title = ((Video) item).title;
            }
        }
        return title;
    }

    public String getDescription() {
        String description = null;
        if (item != null) {
            int type = LockScreenAdapter.getViewType(item);
            if (type == 2) { // web url, no-video or event item
                if (item instanceof WebUrl) {
                    description = ((WebUrl) item).description;
                } else if (item instanceof NoVideo) {
                    description = ((NoVideo) item).description;
                } else if (item instanceof Event) {
                    description = ((Event) item).description;
                }
            } else if (type == 3) { // edition item
                description = ((Edition) item).description;
            } else if (type == 4) { // video item
                description = ((Video) item).description;
            }
        }
        return description;
    }

    /**
     * Only Video models have a duration; every other model, and a null item, gives null.
     */
    public String getDuration() {
        if (item != null && item instanceof Video) {
            return FormatUtil.formatDuration(((Video) item).duration);
        }
        return null;
    }

    public boolean isNoVideo() {
        return item == null ? false : item instanceof NoVideo;
    }

    /**
     * Both lifecycle callbacks do nothing here.
     */
    @Override
    public void register() {

    }

    @Override
    public void unregister() {

    }

}
