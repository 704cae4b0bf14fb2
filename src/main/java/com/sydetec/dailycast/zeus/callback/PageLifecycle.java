/*
 * Tells a page when it is shown to or hidden from the user.
 */
package com.sydetec.dailycast.zeus.callback;

public interface PageLifecycle {
    void onPageShown();
    void onPageHidden();
}
