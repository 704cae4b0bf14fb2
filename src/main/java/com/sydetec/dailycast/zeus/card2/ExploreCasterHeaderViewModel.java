/*
 * Binding model for the explore caster card header, exposing the header's name. setHeader swaps
 * the header and notifies all bindings, while the lifecycle hooks do nothing, so it takes no bus
 * events.
 */
package com.sydetec.dailycast.zeus.card2;

import android.databinding.BaseObservable;

import com.sydetec.dailycast.zeus.model.ExploreCasterCardHeader;

public class ExploreCasterHeaderViewModel extends BaseObservable implements CardLifecycle {
    private ExploreCasterCardHeader header;

    public ExploreCasterHeaderViewModel(ExploreCasterCardHeader header) {
        this.header = header;
    }

    public void setHeader(ExploreCasterCardHeader header) {
        this.header = header;
        notifyChange();
    }

    public String getName() {
        return header.name;
    }

    @Override
    public void register() {}

    @Override
    public void unregister() {

    }
}
