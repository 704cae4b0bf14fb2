/*
 * An author reference holding an id, a display title and an avatar image.
 */
package com.sydetec.dailycast.zeus.model;

public class Author extends IModel {
    public String id;
    public String title;
    public Image avatar;
}
