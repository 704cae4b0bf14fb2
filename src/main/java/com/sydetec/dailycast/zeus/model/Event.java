/*
 * An event with a cover, title, description, expiry and view count, plus the action it opens.
 */
package com.sydetec.dailycast.zeus.model;

public class Event extends IModel {
    public String id;
    public Image cover;
    public String title;
    public String description;
    public long expireAt;
    public long viewCount;

    public Action action;
}
