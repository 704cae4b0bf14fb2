/*
 * Lists the two kinds of video resource, YOUTUBE and FACEBOOK.
 */
package com.sydetec.dailycast.zeus.player.model;

public enum VideoResourceType {
    YOUTUBE, FACEBOOK
}
