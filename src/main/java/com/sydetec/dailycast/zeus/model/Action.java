/*
 * Describes where a tap leads: a typed link or URI, with a title, a target package and extra
 * image, category and resource data.
 */
package com.sydetec.dailycast.zeus.model;

public class Action extends IModel {
    public enum ActionType {
        WEB_URL,
        INTENT_URI,
        APP_URI,
    }

    public ActionType type;
    public String link;
    public String uri;
    public String title;
    public String targetPackage;

    /**
     * Starts as true and stays true unless something sets it to false.
     */
    public boolean showAd = true;

    public ActionData data;

    public class ActionData extends IModel {
        public Image image;
        public Category category;
        public Resource resource;
    }
}
