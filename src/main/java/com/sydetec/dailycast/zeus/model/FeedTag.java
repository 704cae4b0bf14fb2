/*
 * A feed tag with its tags string, a title and a category code.
 */
package com.sydetec.dailycast.zeus.model;

public class FeedTag extends IModel {
    public String tags;
    public String title;
    public String catCode;
}
