/*
 * A named entry, listed by an explore card.
 */
package com.sydetec.dailycast.zeus.model;

public class Entry extends IModel {
    public String name;
}
