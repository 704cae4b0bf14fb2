/*
 * Declares a contract with two calls, refresh and onStop, for implementers to fill in.
 */
package com.sydetec.dailycast.zeus.mvp;

public interface ActivityListContract {
    void refresh();

    void onStop();
}
