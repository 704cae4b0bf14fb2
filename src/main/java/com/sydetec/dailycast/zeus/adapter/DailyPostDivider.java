/*
 * Draws the gap between daily posts in the common background colour, but collapses it to zero
 * width where a header sits on either side of the divider. It reads headers through
 * DailyPostAdapter.isHeaderPosition, so the wrapped adapter must be a DailyPostAdapter for the
 * cast to hold.
 */
package com.sydetec.dailycast.zeus.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.widget.decoration.FlexibleDividerDecoration;
import com.sydetec.dailycast.zeus.widget.decoration.MarginProvidedDividerDecoration;

/**
 * A post separator decoration with no gap next to header items.
 */

public class DailyPostDivider extends PostDividerDecoration implements FlexibleDividerDecoration.PaintProvider, FlexibleDividerDecoration.VisibilityProvider, MarginProvidedDividerDecoration.MarginProvider {

    public DailyPostDivider(RecyclerView.Adapter adapter) {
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
     * Width is zero when the item at position or the next one is a header, and the card space
     * dimension otherwise. Example: for [post, header, post], position 0 gets 0 because 1 is a
     * header, position 1 gets 0 as a header itself, and position 2 gets the full gap, since
     * looking past the end reports false.
     */
    @Override
    public Paint getDividerPaint(int position, RecyclerView parent) {
        Paint paint = new Paint();
        paint.setColor(DailyCastApplication.getInstance().getResources().getColor(R.color.common_bg_color));
        float height = DailyCastApplication.getInstance()
                .getResources().getDimension(R.dimen.feed_card_space);

        DailyPostAdapter adapter = (DailyPostAdapter) wrappedAdapter;
        if (adapter.isHeaderPosition(position + 1) || adapter.isHeaderPosition(position)) {
            paint.setStrokeWidth(0);
        } else {
            paint.setStrokeWidth(height);
        }
        return paint;
    }

    @Override
    public boolean shouldSkipDivider(int position, RecyclerView parent) {
        return false;
    }

}
