/*
 * Holds the IModel given to the constructor and returns it from its getter.
 */
package com.sydetec.dailycast.zeus.event;

import com.sydetec.dailycast.zeus.model.IModel;

public class ModelEvent {
    private IModel model;

    public ModelEvent(IModel model) {
        this.model = model;
    }

    public IModel getModel() {
        return model;
    }
}
