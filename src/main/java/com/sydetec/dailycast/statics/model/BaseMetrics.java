/*
 * Holds the six string fields that every metrics subclass fills, each tagged with a GADimension
 * slot from 1 to 6.
 */
package com.sydetec.dailycast.statics.model;

import com.sydetec.dailycast.statics.annotation.GADimension;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;

public abstract class BaseMetrics<T> implements IMetrics<T> {
    @GADimension(slot = 1)
    public String id;
    @GADimension(slot = 2)
    public String title;
    @GADimension(slot = 3)
    public String message;
    @GADimension(slot = 4)
    public String subcategory;
    @GADimension(slot = 5)
    public String provider;
    /**
     * Set once per instance at construction, "a" when ConfigPrefs.isAbTest() is true and "b"
     * otherwise, so a later change to that flag does not reach existing objects.
     */
    @GADimension(slot = 6)
    public String abTest = ConfigPrefs.isAbTest() ? "a" : "b";
}
