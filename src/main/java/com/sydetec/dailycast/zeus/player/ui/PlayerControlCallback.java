/*
 * Interface for previous and next track actions, with nested listeners that report the
 * controller's visibility changes and visibility requests.
 */
package com.sydetec.dailycast.zeus.player.ui;

public interface PlayerControlCallback {

    interface ControlVisibilityListener {
        void onVisibilityChanged(int visibility);
    }

    interface ControlVisibilityRequestListener {
        void onVisibilityRequested(int visibility);
    }

    void onPrevious();

    void onNext();

}
