/*
 * A text label with a color string, attached to any IModel through its urgent field.
 */
package com.sydetec.dailycast.zeus.model;

public class Urgent extends IModel {
    public String text;
    public String color;
}
