/*
 * Wraps an Exclusive for data binding, exposing its name and list icon as getters that return null
 * while no Exclusive is set; setExclusive replaces it and notifies all bound properties, and the
 * lifecycle hooks do nothing.
 */
package com.sydetec.dailycast.zeus.card2;

import android.databinding.BaseObservable;

import com.sydetec.dailycast.zeus.model.Exclusive;
import com.sydetec.dailycast.zeus.model.Image;

public class ExclusiveViewModel extends BaseObservable implements CardLifecycle {
    private Exclusive exclusive;

    public ExclusiveViewModel(Exclusive exclusive) {
        this.exclusive = exclusive;
    }

    @Override
    public void register() {

    }

    public Exclusive getExclusive() {
        return exclusive;
    }

    public void setExclusive(Exclusive exclusive) {
        this.exclusive = exclusive;
        notifyChange();
    }

    /**
     * Alias of getExclusive so layouts can bind the same object under the name page.
     */
    public Exclusive getPage() {
        return getExclusive();
    }

    public String getName() {
        return exclusive == null ? null : exclusive.name;
    }

    public Image getListIcon() {
        return exclusive == null ? null : exclusive.listIcon;
    }

    @Override
    public void unregister() {

    }
}
