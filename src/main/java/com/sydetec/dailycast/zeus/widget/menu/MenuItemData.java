/*
 * Holds a menu entry's id, title and icon. MenuItemBuilder resolves resource ids to a string and a
 * drawable as soon as they are set, then validates everything on build.
 */
package com.sydetec.dailycast.zeus.widget.menu;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class MenuItemData {
    private int id;
    private String title;
    private Drawable icon;

    public MenuItemData(int id, String title, Drawable icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public static class MenuItemBuilder {
        private int id;
        private String title;
        private int titleRes;
        private Drawable icon;
        private int iconRes;

        private Resources resources;

        public MenuItemBuilder(Resources resources) {
            this.resources = resources;
        }

        public MenuItemBuilder setId(int id) {
            this.id = id;
            return this;
        }

        public MenuItemBuilder setTitleRes(int titleRes) {
            this.titleRes = titleRes;
            // The resource is looked up immediately, so an unknown id fails here instead of in
            // build.
            title = resources.getString(this.titleRes);
            return this;
        }

        public MenuItemBuilder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            icon = resources.getDrawable(iconRes);
            return this;
        }

        /**
         * The id must be positive, the title non-empty and the icon non-null. For example, a
         * builder never given setId keeps id 0 and throws.
         */
        private void validate() {
            if (id > 0
                    && !TextUtils.isEmpty(title)
                    && icon != null) {
                return;
            }
            throw new IllegalArgumentException("illegal menu argument");
        }

        public MenuItemData build() {
            validate();
            return new MenuItemData(id, title, icon);
        }
    }

}
