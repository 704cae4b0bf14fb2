package com.sydetec.dailycast.statics;

import android.content.Context;
import android.util.Log;

import com.sydetec.dailycast.statics.annotation.GADimension;
import com.sydetec.dailycast.statics.model.IMetrics;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The Google Analytics handler. The analytics service is not part of this build: events are only
 * written to the log, as screen views and as category/action/label hits with each metrics field
 * under its custom dimension slot (cd1..cd6).
 */
public class GAStaticsHandler implements IStaticsHandler {

    private static final String TAG = "GAStatics";

    @Override
    public void onPageStart(String pageName) {
        Log.d(TAG, "screen " + pageName);
    }

    @Override
    public void onActionEvent(Context context, String category, String action, String label, List<IMetrics> metricses) {
        StringBuilder hit = new StringBuilder();
        hit.append("event ").append(category).append('/').append(action).append('/').append(label);
        if (metricses != null) {
            for (IMetrics metrics : metricses) {
                appendDimensions(hit, metrics);
            }
        }
        Log.d(TAG, hit.toString());
    }

    private static void appendDimensions(StringBuilder hit, IMetrics metrics) {
        if (metrics == null) {
            return;
        }
        for (Field field : metrics.getClass().getFields()) {
            GADimension dimension = field.getAnnotation(GADimension.class);
            if (dimension == null) {
                continue;
            }
            try {
                Object value = field.get(metrics);
                if (value != null) {
                    hit.append(" cd").append(dimension.slot()).append('=').append(value);
                }
            } catch (IllegalAccessException e) {
                // public fields only
            }
        }
    }
}
