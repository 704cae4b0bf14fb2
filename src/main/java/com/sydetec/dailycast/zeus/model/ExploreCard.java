/*
 * One explore card: an ExploreType, a name, and lists of users, categories, entries and
 * exclusives.
 */
package com.sydetec.dailycast.zeus.model;

import java.util.List;

public class ExploreCard extends IModel {
    public ExploreType type;
    public List<User> caster;
    public String name;
    public List<Category> category;
    public List<Entry> entry;
    public List<Exclusive> exclusive;
}
