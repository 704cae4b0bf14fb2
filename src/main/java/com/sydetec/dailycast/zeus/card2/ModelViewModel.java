/*
 * Base for card view models whose layouts show an urgent label. Each getter derives the label's
 * background, visibility, text or presence from model.urgent, and a null urgent means no label.
 * setModel swaps the model and refreshes all bindings.
 */
package com.sydetec.dailycast.zeus.card2;

import android.databinding.BaseObservable;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.sydetec.dailycast.zeus.model.IModel;

/**
 * Base view model for model view
 */
public class ModelViewModel extends BaseObservable {

    protected IModel model;

    public ModelViewModel(IModel model) {
        this.model = model;
    }

    public void setModel(IModel model) {
        this.model = model;
        notifyChange();
    }

    public Drawable getUrgentBackground() {
        if (model.urgent == null) {
            return new ColorDrawable(Color.WHITE);
        } else {
            // Color.parseColor throws IllegalArgumentException for an unrecognised string, so
            // urgent.color must be a valid color such as "#FF0000".
            return new ColorDrawable(Color.parseColor(model.urgent.color));
        }
    }

    public int getUrgentVisibility() {
        return model.urgent == null ? View.GONE : View.VISIBLE;
    }

    public String getUrgentText() {
        return model.urgent == null ? "" : model.urgent.text;
    }

    public boolean hasUrgent() {
        return model.urgent != null;
    }
}
