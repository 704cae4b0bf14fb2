/*
 * A content source typed by ResourceType, with an id, name, icon, token and URL.
 */
package com.sydetec.dailycast.zeus.model;

public class Resource extends IModel {
    public enum ResourceType {
        YOUTUBE,
        FACEBOOK
    }

    public ResourceType type;
    public String id;
    public String name;
    public Image icon;
    public String token;
    public String url;
}
