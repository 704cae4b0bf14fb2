/*
 * A keyword with an id, a title and an isDefault flag.
 */
package com.sydetec.dailycast.zeus.model;

public class HotKeyword extends IModel {
    public String id;
    public String title;
    public boolean isDefault;
}
