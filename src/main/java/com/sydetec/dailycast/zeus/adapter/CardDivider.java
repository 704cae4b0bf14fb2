/*
 * Supplies the same divider for every item: the common background colour with a stroke as thick as
 * the feed card space dimension, so cards sit apart by a uniform gap. It replaces the paint of
 * PostDividerDecoration without looking at position, keeps zero side margins and never skips a
 * divider.
 */
package com.sydetec.dailycast.zeus.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.widget.decoration.FlexibleDividerDecoration;
import com.sydetec.dailycast.zeus.widget.decoration.MarginProvidedDividerDecoration;

/**
 * A post separator decoration with a fixed gap.
 */

public class CardDivider extends PostDividerDecoration implements FlexibleDividerDecoration.PaintProvider, FlexibleDividerDecoration.VisibilityProvider, MarginProvidedDividerDecoration.MarginProvider {

    public CardDivider(RecyclerView.Adapter adapter) {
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
     * A new Paint is built on each call from the application resources, and the position and
     * parent are not used, so every divider gets the same width.
     */
    @Override
    public Paint getDividerPaint(int position, RecyclerView parent) {
        Paint paint = new Paint();
        paint.setColor(DailyCastApplication.getInstance().getResources().getColor(R.color.common_bg_color));
        float height = DailyCastApplication.getInstance()
                .getResources().getDimension(R.dimen.feed_card_space);

        paint.setStrokeWidth(height);
        return paint;
    }

    @Override
    public boolean shouldSkipDivider(int position, RecyclerView parent) {
        return false;
    }
}
