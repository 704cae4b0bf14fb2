/*
 * Paints thin dividers in the common background color, overriding only the paint and leaving
 * margins and visibility to PostDividerDecoration.
 */
package com.sydetec.dailycast.zeus.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.utils.DimensionUtils;

public class SimpleDividerDecoration extends PostDividerDecoration {

    public SimpleDividerDecoration(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public Paint getDividerPaint(int i, RecyclerView recyclerView) {
        Paint spacingPaint = new Paint();
        spacingPaint.setColor(DailyCastApplication.getInstance().getResources().getColor(R.color.common_bg_color));
        // The width is 1 dp converted to pixels on each call, so it follows the device's screen
        // density.
        spacingPaint.setStrokeWidth(DimensionUtils.dpToPx(DailyCastApplication.getInstance(), 1.0F));

        return spacingPaint;
    }
}
