/*
 * One recommended item from the ad response, with its URL, categories, duration, view and rating
 * counts, thumbnails and branding texts; created is kept as a string.
 */
package com.sydetec.dailycast.zeus.model;

public class TaboolaAd extends IModel {
    public String id;
    public String url;
    public String[] categories;
    public String type;
    public int duration;
    public String origin;
    public int views;
    public int rating;
    public TaboolaThumbnail[] thumbnail;
    public String name;
    public String description;
    public String author;
    public String branding;
    public String disclosure;
    public String created;
}
