/*
 * A page of T items with a next page token, plus side fields for users, categories and single
 * content payloads.
 */
package com.sydetec.dailycast.zeus.model;

import java.util.List;

public class ListResponse<T> extends IModel {
    public String nextPageToken;
    public List<T> items;
    public List<User> users;
    public List<Category> categories;
    public List<User> related;
    public NoVideo noVideo;
    public News news;
    public Video video;
    public Edition edition;
    public User caster;
}
