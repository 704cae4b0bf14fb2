/*
 * An exclusive section with a name, a color string and three images for cover, list and entry use.
 */
package com.sydetec.dailycast.zeus.model;

public class Exclusive extends IModel {
    public String id;
    public String name;
    public String color;
    public Image cover;
    public Image listIcon;
    public Image entryIcon;
}
