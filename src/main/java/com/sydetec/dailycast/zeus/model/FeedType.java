/*
 * The eight card kinds; ModelUtil.parseCard maps five of them to a content field.
 */
package com.sydetec.dailycast.zeus.model;

public enum FeedType {
    VIDEO,
    EVENT,
    EDITION,
    NO_VIDEO,
    WEB_URL,
    DAILYPOST,
    CASTERLIST,
    NEWS
}
