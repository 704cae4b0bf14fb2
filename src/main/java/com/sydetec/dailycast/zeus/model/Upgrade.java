/*
 * An app upgrade offer: download URL, version code and name, priority, package, upgrade time,
 * texts and an lc string.
 */
package com.sydetec.dailycast.zeus.model;

public class Upgrade extends IModel {
    public enum Priority {
        LOW,
        NORMAL,
        HIGH
    }

    public String id;
    public String url;
    public int versionCode;
    public String versionName;
    public Priority priority;
    public String description;
    public String lc;
    public String pkg;
    public long upgradeTime;

    public String title;
    public String subtitle;
}
