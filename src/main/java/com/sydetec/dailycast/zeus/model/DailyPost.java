/*
 * A morning or night daily post: title, notice, date and an ordered list of cards.
 */
package com.sydetec.dailycast.zeus.model;

import java.util.List;

public class DailyPost extends IModel {

    public enum Type {
        MORNING,
        NIGHT;
    }

    public String id;
    public Type postType;
    public String title;
    public String notice;
    public List<DailyPostCard> items;
    public long date;
}
