package com.sydetec.dailycast.zeus.card2;

import android.databinding.BaseObservable;
import android.text.Html;
import android.view.View;

import com.sydetec.dailycast.zeus.model.Activity;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.utils.DateUtils2;

/**
 * View model of one row in the activity (message) list.
 */
public class FeedItem extends BaseObservable implements CardLifecycle {
    private Activity activity;

    public FeedItem(Activity activity) {
        this.activity = activity;
    }

    /**
     * Rebinds a recycled row to another activity.
     */
    public void bind(Activity activity) {
        this.activity = activity;
        notifyChange();
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The content may carry simple HTML, e.g. a bold user name.
     */
    public CharSequence getTitle() {
        return activity.content == null ? "" : Html.fromHtml(activity.content);
    }

    public String getSubtitle() {
        return DateUtils2.formatDateTime(activity.createAt);
    }

    public Image getThumbnail() {
        return activity.icon;
    }

    public int getDividerVisibility() {
        return View.VISIBLE;
    }

    @Override
    public void register() {

    }

    @Override
    public void unregister() {

    }
}
