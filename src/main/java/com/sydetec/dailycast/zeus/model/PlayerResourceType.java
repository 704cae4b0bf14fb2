/*
 * The five player resource kinds: two sources, each with an EXO or WEB variant, plus one SDK kind.
 */
package com.sydetec.dailycast.zeus.model;

public enum PlayerResourceType {
    YOUTUBE_SDK,
    YOUTUBE_EXO,
    YOUTUBE_WEB,
    FACEBOOK_EXO,
    FACEBOOK_WEB,
}
