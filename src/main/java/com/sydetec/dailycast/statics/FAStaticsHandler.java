package com.sydetec.dailycast.statics;

import android.content.Context;
import android.util.Log;

import com.sydetec.dailycast.statics.model.IMetrics;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The Firebase Analytics handler. The analytics service is not part of this build: events are
 * only written to the log, named "category_action", with the label and the metrics fields as
 * parameters.
 */
public class FAStaticsHandler implements IStaticsHandler {

    private static final String TAG = "FAStatics";

    @Override
    public void onPageStart(String pageName) {
        Log.d(TAG, "screen_view " + pageName);
    }

    @Override
    public void onActionEvent(Context context, String category, String action, String label, List<IMetrics> metricses) {
        StringBuilder event = new StringBuilder();
        event.append(category).append('_').append(action);
        if (label != null) {
            event.append(" label=").append(label);
        }
        if (metricses != null) {
            for (IMetrics metrics : metricses) {
                if (metrics == null) {
                    continue;
                }
                for (Field field : metrics.getClass().getFields()) {
                    try {
                        Object value = field.get(metrics);
                        if (value != null) {
                            event.append(' ').append(field.getName()).append('=').append(value);
                        }
                    } catch (IllegalAccessException e) {
                        // public fields only
                    }
                }
            }
        }
        Log.d(TAG, event.toString());
    }
}
