/*
 * Passes a tapped event card to the BaseView listener: bindEvent takes the Event from its view
 * model and calls onItemClick with the tapped view.
 */
package com.sydetec.dailycast.zeus.card2;

import android.view.View;

import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.model.Event;

public class EventClickHandler {

    BaseContract.BaseView listener;

    public EventClickHandler(BaseContract.BaseView listener) {
        this.listener = listener;
    }

    public void bindEvent(View view, EventViewModel model) {
        Event event = model.getEvent();
        listener.onItemClick(view, event);
    }
}
