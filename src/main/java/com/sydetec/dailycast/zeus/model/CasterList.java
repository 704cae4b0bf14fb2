/*
 * A titled list of users, carried by a daily post card.
 */
package com.sydetec.dailycast.zeus.model;

import java.util.List;

public class CasterList extends IModel {
    public String title;
    public List<User> items;
}
