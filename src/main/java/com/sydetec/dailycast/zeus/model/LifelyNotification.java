/*
 * A notification with a bucket, title, body, action text, action and image.
 */
package com.sydetec.dailycast.zeus.model;

public class LifelyNotification extends IModel {
    public String bucket;
    public String title;
    public String body;
    public String actionText;
    public Action action;
    public Image image;
}
