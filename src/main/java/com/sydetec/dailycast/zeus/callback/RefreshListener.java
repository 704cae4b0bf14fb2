/*
 * Single-method callback invoked when a refresh is requested.
 */
package com.sydetec.dailycast.zeus.callback;

public interface RefreshListener {
    void onRefresh();
}
