/*
 * Marks menu containers and the item views they check or uncheck.
 */
package com.sydetec.dailycast.zeus.widget.menu;

public interface MenuView {
    interface CheckableItem {
        void setChecked(boolean checked);
    }
}
