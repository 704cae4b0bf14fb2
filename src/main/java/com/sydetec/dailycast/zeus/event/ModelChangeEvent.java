/*
 * Carries one IModel instance set at construction; no setter exists to replace it.
 */
package com.sydetec.dailycast.zeus.event;

import com.sydetec.dailycast.zeus.model.IModel;

public class ModelChangeEvent {
    private IModel model;

    public ModelChangeEvent(IModel model) {
        this.model = model;
    }

    public IModel getModel() {
        return model;
    }
}
