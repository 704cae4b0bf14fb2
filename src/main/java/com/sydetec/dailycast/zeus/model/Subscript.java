/*
 * A text label with a color string, attached to any IModel through its subscript field.
 */
package com.sydetec.dailycast.zeus.model;

public class Subscript extends IModel {
    public String text;
    public String color;
}
