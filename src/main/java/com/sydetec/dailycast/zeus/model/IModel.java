/*
 * Base class for most models in this package, giving each one shared display fields and
 * client-side flags. It is Serializable, so every field a subclass adds must be serializable too,
 * or serialization fails.
 */
package com.sydetec.dailycast.zeus.model;

import java.io.Serializable;

public class IModel implements Serializable{
    public String shareId;
    public String defaultBgColor;
    public Badge badge;
    public Urgent urgent;
    public Subscript subscript;

    public boolean fromCache;

    // 判断是否是feeds加载的
    public boolean isFeed;
    public boolean isDailyPost = false;
    public boolean isDrawDivider = false;

    public String highLightText = null;
    public boolean fromLockScreen;
    public boolean isShowCategory = true;
    public boolean isShowGeniusGuide = false;
}
