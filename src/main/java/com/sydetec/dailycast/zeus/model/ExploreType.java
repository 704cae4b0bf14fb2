/*
 * The four kinds an ExploreCard can take, stored in its type field.
 */
package com.sydetec.dailycast.zeus.model;

public enum ExploreType {
    CATEGORY,
    EXCLUSIVE,
    USER,
    ENTRY,
}
