/*
 * Converts dp to whole pixels using the display density.
 */
package com.sydetec.dailycast.zeus.utils;

import android.content.Context;

import com.sydetec.dailycast.DailyCastApplication;

public class DimensionUtils {

    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            context = DailyCastApplication.getAppContext();
        }
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5
        // px.
        return (int) (dp * scale + 0.5f);
    }
}
