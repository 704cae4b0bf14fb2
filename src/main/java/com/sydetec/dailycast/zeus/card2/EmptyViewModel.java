/*
 * A placeholder card view model with no data; register and unregister do nothing.
 */
package com.sydetec.dailycast.zeus.card2;

import android.databinding.BaseObservable;

public class EmptyViewModel extends BaseObservable implements CardLifecycle {
    @Override
    public void register() {

    }

    @Override
    public void unregister() {

    }
}
