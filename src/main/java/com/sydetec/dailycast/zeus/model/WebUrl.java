/*
 * Public-field data holder for a shared web link, with its caster, category, image, counters,
 * target url and bridgeUrl.
 */
package com.sydetec.dailycast.zeus.model;

public class WebUrl extends IModel {
    public String id;
    public User caster;
    public String title;
    public String description;
    public String url;
    public String bridgeUrl;
    public Category category;
    public boolean favorited;
    public Image image;
    public long publishedAt;
    public long viewCount;
    public long favoriteCount;
    public String bucket;
    public String from;

}
