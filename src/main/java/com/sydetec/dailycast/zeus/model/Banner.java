/*
 * A banner with an id, bucket, titles, a cover image and the action it opens.
 */
package com.sydetec.dailycast.zeus.model;

public class Banner extends IModel {
    public String id;
    public String bucket;
    public String title;
    public String subtitle;

    public Image cover;
    public Action action;
}
