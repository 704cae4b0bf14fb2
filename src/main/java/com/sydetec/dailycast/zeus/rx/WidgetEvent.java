/*
 * Result of a BottomListDialog interaction: either a chosen item with its model, or a cancellation
 * flag.
 */
package com.sydetec.dailycast.zeus.rx;

import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.widget.BottomListDialog;

/**
 * event for {@link BottomListDialog}.
 */
public class WidgetEvent {

    private BottomListDialog.BottomListItem action;
    private IModel model;
    /**
     * Stays false for item events; when createCancelled builds the event, action and model stay
     * null.
     */
    private boolean cancelled = false;

    protected WidgetEvent(BottomListDialog.BottomListItem action, IModel model) {
        this.action = action;
        this.model = model;
    }

    /**
     * Public, unlike the item constructor, so a cancellation can also be built directly.
     */
    public WidgetEvent(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public static WidgetEvent create(BottomListDialog.BottomListItem action, IModel model) {
        return new WidgetEvent(action, model);
    }

    public static WidgetEvent createCancelled(boolean cancelled) {
        return new WidgetEvent(cancelled);
    }

    public BottomListDialog.BottomListItem getAction() {
        return action;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
