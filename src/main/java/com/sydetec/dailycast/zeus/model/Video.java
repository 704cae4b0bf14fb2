/*
 * Public-field data holder for one video item, with its caster, category, media resource,
 * thumbnail, counters and content items.
 */
package com.sydetec.dailycast.zeus.model;

import java.util.List;

public class Video extends IModel {

    public User caster;
    public Category category;
    public boolean favorited;
    public String id;
    public String title;
    public String description;
    public String license;
    public long duration;
    public String coverColor;
    public boolean hasContent;

    public Resource resource;
    public Image thumbnail;
    /**
     * Set by UrlExtractResult's constructors and holds either the resolved URL or an error result.
     */
    public UrlExtractResult extractResult;

    public long publishedAt;
    public long viewCount;
    public long favoriteCount;
    public long commentCount;
    public List<EditionItem> content;
    public Author author;
    public String bucket;
}
