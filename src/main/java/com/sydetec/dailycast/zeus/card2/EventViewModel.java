/*
 * Binding model for an event card on top of ModelViewModel. It exposes title, description, cover
 * and an optional subscript label, plus alias getters for layouts. register and unregister are
 * empty, so it never reacts to bus events. setEvent does not notify, so bound views change only
 * when they are bound again.
 */
package com.sydetec.dailycast.zeus.card2;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.sydetec.dailycast.zeus.model.Event;
import com.sydetec.dailycast.zeus.model.Image;

public class EventViewModel extends ModelViewModel implements CardLifecycle {
    private Event event;

    public EventViewModel(Event event) {
        super(event);
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        super.setModel(event);
        this.event = event;
    }

    public String getDescription(){
        return event.description;
    }

    public Image getCover() {
        return  event.cover;
    }

    public String getSubscriptText(){
        // With no subscript the text is "", the colour is white and the label is GONE.
        return event.subscript == null ? "" : event.subscript.text;
    }

    public Drawable getSubscriptColor() {
        String color = event.subscript == null ? "#ffffff" : event.subscript.color;
        // A subscript whose colour string Color.parseColor cannot read throws
        // IllegalArgumentException.
        return new ColorDrawable(Color.parseColor(color));
    }

    public int getSubscriptVisibility() {
        return event.subscript == null ? View.GONE : View.VISIBLE;
    }

    public String getTitle() {
        return event.title;
    }

    /**
     * The line under the title.
     */
    public String getSource() {
        return getDescription();
    }

    public String getSubscript() {
        return getSubscriptText();
    }

    /**
     * Background of the subscript label.
     */
    public Drawable getBackgroundDrawable() {
        return getSubscriptColor();
    }

    public Drawable getContent() {
        return getUrgentBackground();
    }

    public boolean hasUrgentStatus() {
        return hasUrgent();
    }

    public int getFooterSeparatorVisibility() {
        return View.VISIBLE;
    }

    @Override
    public void register() {

    }

    @Override
    public void unregister() {

    }
}
