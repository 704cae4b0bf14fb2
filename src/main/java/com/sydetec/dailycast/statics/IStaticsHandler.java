package com.sydetec.dailycast.statics;

import android.content.Context;

import com.sydetec.dailycast.statics.model.IMetrics;

import java.util.List;

/**
 * One analytics backend. Statics forwards every page and action event to each handler.
 */
public interface IStaticsHandler {

    void onPageStart(String pageName);

    void onActionEvent(Context context, String category, String action, String label, List<IMetrics> metricses);
}
