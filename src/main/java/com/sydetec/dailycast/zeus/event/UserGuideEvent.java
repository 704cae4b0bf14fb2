/*
 * Tags a user-guide event with a type, which stays OTHER when the no-argument constructor is used.
 */
package com.sydetec.dailycast.zeus.event;

public class UserGuideEvent {

    public UserGuideType type = UserGuideType.OTHER;

    public UserGuideEvent() {
    }

    public UserGuideEvent(UserGuideType type) {
        this.type = type;
    }

    public enum UserGuideType {
        NAVIGATION, OTHER,
    }

}
