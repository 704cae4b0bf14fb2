/*
 * Content without video: category, caster, title, description, image, counts, favorite flag,
 * publish time and EditionItem blocks.
 */
package com.sydetec.dailycast.zeus.model;

import java.util.List;

public class NoVideo extends IModel {
    public String id;
    public String bucket;
    public Category category;
    public User caster;
    public String title;
    public String description;
    public List<EditionItem> items;
    public long favoriteCount;
    public long viewCount;
    public long publishedAt;
    public boolean favorited;
    public Image image;
}
