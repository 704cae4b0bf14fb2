/*
 * A purchasable item with a title, description, price text, image, action text and action.
 */
package com.sydetec.dailycast.zeus.model;

public class Purchase extends IModel {
    public String id;
    public String title;
    public String description;
    public String price;
    public Image image;
    public String actionText;
    public Action action;
}
