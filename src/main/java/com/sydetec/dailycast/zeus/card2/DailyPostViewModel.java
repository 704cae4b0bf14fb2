/*
 * Exposes a daily post to data-bound card layouts: most getters read the post's first card and
 * switch on its type to pick the title, description, image or subscript from the matching edition,
 * no-video or web-URL payload. Each of these first-card getters falls back to an empty string,
 * null, a fixed color or GONE when the post, its item list or a matching case is missing.
 * setDailyPost swaps the post and calls notifyChange so every bound property is re-read; register
 * and unregister do nothing.
 */
package com.sydetec.dailycast.zeus.card2;

import android.databinding.BaseObservable;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.model.DailyPost;
import com.sydetec.dailycast.zeus.model.DailyPostCard;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.utils.ColorPalette;
import com.sydetec.dailycast.zeus.utils.DateUtils2;

import java.util.Random;

public class DailyPostViewModel extends BaseObservable implements CardLifecycle {
    private DailyPost dailyPost;

    public DailyPostViewModel(DailyPost dailyPost) {
        this.dailyPost = dailyPost;
    }

    @Override
    public void register() {

    }

    @Override
    public void unregister() {

    }

    public void setDailyPost(DailyPost dailyPost) {
        this.dailyPost = dailyPost;
        // All getters derive from this one field, so notifying every property rather than a single
        // one keeps each binding current.
        notifyChange();
    }

    public DailyPost getDailyPost() {
        return dailyPost;
    }

    public String getTitle() {
        if (dailyPost != null && dailyPost.items != null && dailyPost.items.size() > 0) {
            DailyPostCard firstCard = dailyPost.items.get(0);
            // EDITION returns an empty title, and any type not listed here falls through to the
            // empty string below.
            switch (firstCard.type) {
                case EDITION:
                    return "";
                case NO_VIDEO:
                    return firstCard.noVideo.title;
                case WEB_URL:
                    return firstCard.webUrl.title;
            }
        }
        return "";
    }

    public String getDescription() {
        if (dailyPost != null && dailyPost.items != null && dailyPost.items.size() > 0) {
            DailyPostCard firstCard = dailyPost.items.get(0);
            // Unlike getTitle, an EDITION card does contribute text here, its edition description.
            switch (firstCard.type) {
                case EDITION:
                    return firstCard.edition.description;
                case NO_VIDEO:
                    return firstCard.noVideo.description;
                case WEB_URL:
                    return firstCard.webUrl.description;
            }
        }
        return "";
    }

    public String getDate() {
        return DateUtils2.formatDateCompact(dailyPost.date);
    }

    public String getDisplayTitle() {
        // Uses the post's own title when it is non-empty, otherwise the night_title string
        // resource read through the application context, so a null post or blank title still shows
        // text.
        return dailyPost != null && !TextUtils.isEmpty(dailyPost.title)
                ? dailyPost.title
                : DailyCastApplication.getAppContext().getResources().getString(R.string.night_title);
    }

    public Image getImage() {
        // Returns null when there is no first card or its type matches none of the three cases;
        // the null is passed on to the image binding as it is.
        if (dailyPost != null && dailyPost.items != null && dailyPost.items.size() > 0) {
            DailyPostCard firstCard = dailyPost.items.get(0);
            switch (firstCard.type) {
                case EDITION:
                    return firstCard.edition.image;
                case NO_VIDEO:
                    return firstCard.noVideo.image;
                case WEB_URL:
                    return firstCard.webUrl.image;
            }
        }
        return null;
    }

    public Drawable getBackground() {
        // A color string on the post wins; Color.parseColor throws IllegalArgumentException if
        // that string is not a color it can parse.
        if (dailyPost != null && !TextUtils.isEmpty(dailyPost.defaultBgColor)) {
            int color = Color.parseColor(dailyPost.defaultBgColor);
            return new ColorDrawable(color);
        }

        // Without a post color, a new Random picks an index in [0, colors.length), so each call
        // can give a different color; with a palette of, say, 8 entries, nextInt(8) yields 0 to 7.
        Random random = new Random();
        int position = random.nextInt(ColorPalette.colors.length);
        return new ColorDrawable(Color.parseColor(ColorPalette.colors[position]));
    }

    public String getSubscriptText() {
        if (dailyPost != null && dailyPost.items != null && dailyPost.items.size() > 0) {
            DailyPostCard firstCard = dailyPost.items.get(0);
            // Only EDITION and NO_VIDEO cards have a subscript case; WEB_URL and any other type
            // fall through to the empty string, as does a null subscript.
            switch (firstCard.type) {
                case EDITION:
                    return firstCard.edition.subscript == null ? "" : firstCard.edition.subscript.text;
                case NO_VIDEO:
                    return firstCard.noVideo.subscript == null ? "" : firstCard.noVideo.subscript.text;
            }
        }
        return "";
    }

    public Drawable getSubscriptBackground() {
        // This fixed default is kept when there is no first card, the type has no subscript case,
        // or the subscript is null; a present subscript's color replaces it and must be parseable.
        String color = "#F7567C";

        if (dailyPost != null && dailyPost.items != null && dailyPost.items.size() > 0) {
            DailyPostCard firstCard = dailyPost.items.get(0);
            switch (firstCard.type) {
                case EDITION:
                    color =  firstCard.edition.subscript == null ? color : firstCard.edition.subscript.color;
                    break;
                case NO_VIDEO:
                    color =  firstCard.noVideo.subscript == null ? color : firstCard.noVideo.subscript.color;
                    break;
            }
        }

        return new ColorDrawable(Color.parseColor(color));
    }

    public int getSubscriptVisibility() {
        // Same cases as getSubscriptText: VISIBLE only for an EDITION or NO_VIDEO first card whose
        // subscript object exists, even if its text is empty, and GONE otherwise.
        int visibility = View.GONE;
        if (dailyPost != null && dailyPost.items != null && dailyPost.items.size() > 0) {
            DailyPostCard firstCard = dailyPost.items.get(0);
            switch (firstCard.type) {
                case EDITION:
                    visibility =  firstCard.edition.subscript == null ? View.GONE :
                            View.VISIBLE;
                    break;
                case NO_VIDEO:
                    visibility =  firstCard.noVideo.subscript == null ? View.GONE :
                            View.VISIBLE;
                    break;
            }
        }
        return visibility;
    }
}
