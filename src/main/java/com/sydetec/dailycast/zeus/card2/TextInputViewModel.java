/*
 * Holds one input string for data binding. hasText treats null and empty as no text, and setText
 * fires two numbered property-change notifications in turn.
 */
package com.sydetec.dailycast.zeus.card2;

import android.databinding.BaseObservable;
import android.text.TextUtils;

/**
 * View model holding an input text
 */
public class TextInputViewModel extends BaseObservable implements CardLifecycle {

    private String text;

    public boolean hasText() {
        return !TextUtils.isEmpty(getText());
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        notifyPropertyChanged(18);
        notifyPropertyChanged(34);
    }

    @Override
    public void register() {

    }

    @Override
    public void unregister() {

    }
}
