/*
 * Holds one advertisement: its key and source, its kind, its texts, cover and icon images, and the
 * URLs for its action and market link.
 */
package com.sydetec.dailycast.zeus.model;

public class Ad extends IModel {
    public enum AdType {
        APP,
        WEB,
        VIDEO
    }

    public String adKey;

    public String source;

    public AdType type;

    public String id;

    public String title;

    public Image cover;

    public String description;

    public String actionText;

    public String actionUrl;

    public String marketUrl;

    public Image icon;

    public boolean isRecommend;

}
