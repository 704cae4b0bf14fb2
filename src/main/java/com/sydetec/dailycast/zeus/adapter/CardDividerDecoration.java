/*
 * Paints the spacing between feed cards as a divider in the common background color, with no side
 * margins and no skipped positions.
 */
package com.sydetec.dailycast.zeus.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.widget.decoration.FlexibleDividerDecoration;
import com.sydetec.dailycast.zeus.widget.decoration.MarginProvidedDividerDecoration;

public class CardDividerDecoration extends PostDividerDecoration implements FlexibleDividerDecoration.PaintProvider,
        FlexibleDividerDecoration.VisibilityProvider, MarginProvidedDividerDecoration.MarginProvider {

    public CardDividerDecoration(RecyclerView.Adapter adapter) {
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
     * A new Paint is built on every call; its stroke width is the feed_card_space dimension in
     * pixels at every position except 0.
     */
    @Override
    public Paint getDividerPaint(int i, RecyclerView recyclerView) {
        Paint spacingPaint = new Paint();
        spacingPaint.setColor(DailyCastApplication.getInstance().getResources().getColor(R.color.common_bg_color));
        float spacing = DailyCastApplication.getInstance().getResources().getDimension(R.dimen.feed_card_space);
        // no spacing above the first card
        spacingPaint.setStrokeWidth(i == 0 ? 0 : spacing);
        return spacingPaint;
    }

    @Override
    public boolean shouldSkipDivider(int i, RecyclerView recyclerView) {
        // Returning false gives every position a divider, including position 0, whose paint
        // therefore carries a zero width.
        return false;
    }

}
