/*
 * Copies an event's id and title plus a StaticsUtils message into the metrics fields and leaves
 * subcategory and provider unset; a null event yields null.
 */
package com.sydetec.dailycast.statics.model;

import com.sydetec.dailycast.statics.StaticsUtils;
import com.sydetec.dailycast.zeus.model.Event;

public class EventMetrics extends BaseMetrics<Event> {
    @Override
    public IMetrics<Event> build(Event event) {
        if (event == null) {
            return null;
        }

        id = event.id;
        title = event.title;
        message = StaticsUtils.getMessage(event);
        return this;
    }
}
