/*
 * Callback told whether its implementer is now visible or not.
 */
package com.sydetec.dailycast.zeus.callback;

public interface VisibilityListener {
    void setVisible(boolean isVisible);
}
