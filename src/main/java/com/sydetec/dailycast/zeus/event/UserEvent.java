/*
 * Bundles a User with a forced flag, and both are set only in the constructor.
 */
package com.sydetec.dailycast.zeus.event;

import com.sydetec.dailycast.zeus.model.User;

public class UserEvent {
    private User user;
    private boolean forced;

    public UserEvent(User user, boolean forced) {
        this.user = user;
        this.forced = forced;
    }
}
