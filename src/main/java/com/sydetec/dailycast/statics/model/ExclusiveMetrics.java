/*
 * Maps an Exclusive into metrics using its id and its name as the title, returning null for null
 * input.
 */
package com.sydetec.dailycast.statics.model;

import com.sydetec.dailycast.zeus.model.Exclusive;

public class ExclusiveMetrics extends BaseMetrics<Exclusive> {
    @Override
    public IMetrics build(Exclusive exclusive) {
        if (exclusive == null) {
            return null;
        }

        id = exclusive.id;
        title = exclusive.name;
        return this;
    }
}
