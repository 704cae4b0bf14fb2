/*
 * Supplies the divider settings for a post list whose items are separated by bands in the common
 * background colour. It gives no left or right margin, draws a divider at every position, and
 * paints it in that colour, so the divider reads as empty space.
 */
package com.sydetec.dailycast.zeus.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.widget.decoration.FlexibleDividerDecoration;
import com.sydetec.dailycast.zeus.widget.decoration.MarginProvidedDividerDecoration;

/**
 * A decoration for div item, but it does not draw anything but just provide a space
 * between each item.
 */
public class EmptyDividerDecoration extends PostDividerDecoration
        implements FlexibleDividerDecoration.PaintProvider, FlexibleDividerDecoration.VisibilityProvider,
        MarginProvidedDividerDecoration.MarginProvider {

    public EmptyDividerDecoration(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public int getLeftMargin(int position, RecyclerView parent) {
        return 0;
    }

    @Override
    public int getRightMargin(int position, RecyclerView parent) {
        return 0;
    }

    // divider paint in the common background colour
    @Override
    public Paint getDividerPaint(int position, RecyclerView parent) {
        // A new Paint is built on every call; a stroke width of 0 makes Android draw a hairline,
        // one pixel wide at any scale.
        Paint paint = new Paint();
        paint.setColor(DailyCastApplication.getAppContext().getResources().getColor(R.color.common_bg_color));
        paint.setStrokeWidth(0);
        return paint;
    }

    @Override
    public boolean shouldSkipDivider(int position, RecyclerView parent) {
        // Returning false for every position keeps a gap after each item.
        return false;
    }
}
