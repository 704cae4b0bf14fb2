/*
 * The kinds a SearchResultCard can take: video, user or all.
 */
package com.sydetec.dailycast.zeus.model;

public enum SearchType {
    VIDEO,
    USER,
    ALL
}
