/*
 * Carries a User object that is fixed at construction and read back through its getter.
 */
package com.sydetec.dailycast.zeus.event;

import com.sydetec.dailycast.zeus.model.User;

public class CurrentUserEvent {

    private User user;

    public CurrentUserEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
