/*
 * An image with an ImageType, a URL and an int resource id.
 */
package com.sydetec.dailycast.zeus.model;

import com.sydetec.dailycast.zeus.image.ImageType;

public class Image extends IModel {
    public ImageType type;
    public String url;
    public int resId;
}
