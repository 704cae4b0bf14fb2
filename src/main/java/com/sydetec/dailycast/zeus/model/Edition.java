/*
 * An edition with its caster, category, title, description, cover image, counts and publish time,
 * and its content as an ordered list of EditionItem entries.
 */
package com.sydetec.dailycast.zeus.model;

import java.util.List;

public class Edition extends IModel {
    public String id;
    public String bucket;
    public User caster;
    public Category category;
    public String title;
    public String description;
    public List<EditionItem> items;
    public long favoriteCount;
    public long viewCount;
    public long publishAt;
    public boolean favorited;
    public Image image;
}
