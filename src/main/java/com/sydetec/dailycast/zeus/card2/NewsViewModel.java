/*
 * Presents a News edition as a card of up to three lines, where items 0, 1 and 2 supply the text
 * and jump id of the headline, subtitle and third line. All item access goes through getItem,
 * which returns null when the news, its item list or the requested index is missing; text getters
 * then give an empty string and jump-id getters give null. Several getters, such as getArticle,
 * getCoverImage and getSourceName, are aliases that let layouts bind the same values under other
 * names.
 */
package com.sydetec.dailycast.zeus.card2;

import android.databinding.BaseObservable;

import com.sydetec.dailycast.zeus.model.EditionItem;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.model.News;

public class NewsViewModel extends BaseObservable implements CardLifecycle {
    private News news;


    public NewsViewModel(News news) {
        this.news = news;
    }

    @Override
    public void register() {

    }

    @Override
    public void unregister() {

    }

    public void setNews(News news) {
        this.news = news;
        // Every line and jump id is derived from this field, so all bound properties are re-read.
        notifyChange();
    }

    public News getNews() {
        return news;
    }

    public String getTitle() {
        EditionItem item = getItem(0);
        return item == null ? "" : item.content;
    }

    public String getJumpId() {
        EditionItem item = getItem(0);
        return item == null ? null : item.jumpId;
    }

    public String getSubtitle() {
        EditionItem item = getItem(1);
        return item == null ? "" : item.content;
    }

    public String getSubtitleJumpId() {
        EditionItem item = getItem(1);
        return item == null ? null : item.jumpId;
    }

    public String getThirdTitle() {
        EditionItem item = getItem(2);
        return item == null ? "" : item.content;
    }

    public String getThirdJumpId() {
        EditionItem item = getItem(2);
        return item == null ? null : item.jumpId;
    }

    public String getNote() {
        // The literal What's New is used both when the news itself is null and when only its note
        // is null.
        return news == null ? "What's New" :
                (news.note == null ? "What's New" : news.note);
    }

    public Image getImage() {
        return news == null ? null : news.image;
    }

    public News getArticle() {
        return getNews();
    }

    public Image getCoverImage() {
        return getImage();
    }

    public String getSourceName() {
        return getNote();
    }

    /**
     * The three lines of the card are the headline, the subtitle and the third line ("time"
     * row), each with the news id its tap jumps to.
     */
    public String getHeadline() {
        return getTitle();
    }

    public String getHeadlineTarget() {
        return getJumpId();
    }

    public String getSubtitleTarget() {
        return getSubtitleJumpId();
    }

    public String getTime() {
        return getThirdTitle();
    }

    public String getTimeTarget() {
        return getThirdJumpId();
    }

    public EditionItem getItem(int index) {
        EditionItem item = null;
        // The index must be below the list size: with two items, getItem(2) yields null, so
        // getThirdTitle returns an empty string and getThirdJumpId returns null.
        if (news != null && news.items != null && !news.items.isEmpty() && index < news.items.size()) {
            item = news.items.get(index);
        }
        return item;
    }

}
