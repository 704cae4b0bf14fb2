/*
 * Share content: a URI, an image string, a title and a description.
 */
package com.sydetec.dailycast.zeus.model;

public class ShareModel extends IModel {
    public String uri;
    public String image;
    public String title;
    public String description;
}
