/*
 * A news article with its caster, title, note, cover image, view count, publish time and content
 * as EditionItem blocks.
 */
package com.sydetec.dailycast.zeus.model;

import java.util.List;

public class News extends IModel {
    public String id;
    public String bucket;
    public User caster;
    public String title;
    @Deprecated
    public String description;
    public String note;

    public List<EditionItem> items;
    public long viewCount;
    public long publishedAt;
    public Image image;
}
