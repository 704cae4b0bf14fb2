/*
 * Separates caster detail items with a card-space gap in the common background colour, except that
 * the row right after a date header gets no gap. It asks CasterDetailAdapter.hasAdAt, which is
 * true for DailyPostHeader items, about the previous position, so it must wrap a
 * CasterDetailAdapter.
 */
package com.sydetec.dailycast.zeus.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.widget.decoration.FlexibleDividerDecoration;
import com.sydetec.dailycast.zeus.widget.decoration.MarginProvidedDividerDecoration;

/**
 * A post separator that collapses right after a header item.
 */

public class HeaderGapDecoration extends PostDividerDecoration implements FlexibleDividerDecoration.PaintProvider, FlexibleDividerDecoration.VisibilityProvider, MarginProvidedDividerDecoration.MarginProvider {

    public HeaderGapDecoration(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public int getLeftMargin(int i, RecyclerView recyclerView) {
        return 0;
    }

    @Override
    public int getRightMargin(int i, RecyclerView recyclerView) {
        return 0;
    }

    /**
     * Position 0 always gets the full gap, and later positions get zero width only when the item
     * before them is a header. Example: for [header, post, post], positions 0 and 2 get the full
     * gap, and position 1 gets zero because position 0 is a header.
     */
    @Override
    public Paint getDividerPaint(int position, RecyclerView parent) {
        Paint paint = new Paint();
        paint.setColor(DailyCastApplication.getInstance().getResources().getColor(R.color.common_bg_color));
        float height = DailyCastApplication.getInstance()
                .getResources().getDimension(R.dimen.feed_card_space);

        CasterDetailAdapter adapter = (CasterDetailAdapter) wrappedAdapter;
        if (position <= 0 || !adapter.hasAdAt(position - 1)) {
            paint.setStrokeWidth(height);
        } else {
            paint.setStrokeWidth(0);
        }
        return paint;
    }

    @Override
    public boolean shouldSkipDivider(int position, RecyclerView parent) {
        return false;
    }
}
