/*
 * The kinds a FollowingCard can take: video, user or all.
 */
package com.sydetec.dailycast.zeus.model;

public enum FollowingType {
    VIDEO,
    USER,
    ALL
}
