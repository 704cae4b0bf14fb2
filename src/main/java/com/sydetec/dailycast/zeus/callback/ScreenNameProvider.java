/*
 * Supplies the screen name string that an implementer reports for itself.
 */
package com.sydetec.dailycast.zeus.callback;

public interface ScreenNameProvider {

    String getScreenName();

}
