/*
 * An ad response: an id, a session, a ui string and an array of ad items.
 */
package com.sydetec.dailycast.zeus.model;

public class TaboolaResponse {
    public String id;
    public String session;
    public TaboolaAd[] list;
    public String ui;
}
