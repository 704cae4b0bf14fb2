/*
 * A badge that pairs an icon image with the action it triggers.
 */
package com.sydetec.dailycast.zeus.model;

public class Badge extends IModel {
    public Image icon;
    public Action action;
}
