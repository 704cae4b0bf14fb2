/*
 * Wraps a single Activity model object, which is set once at construction and has no setter.
 */
package com.sydetec.dailycast.zeus.event;

import com.sydetec.dailycast.zeus.model.Activity;

public class ActivityEvent {
    private Activity activity;

    public ActivityEvent(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
