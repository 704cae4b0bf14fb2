/*
 * A thumbnail URL with an integer width and height.
 */
package com.sydetec.dailycast.zeus.model;

public class TaboolaThumbnail {
    public String url;
    public int width;
    public int height;
}
