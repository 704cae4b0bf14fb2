/*
 * Divider decoration provider for a RateUsAdapter list: no side margins, a divider on every row,
 * and a paint chosen per position from the item there. BTestPlacement items get a zero-width
 * stroke, so no gap is drawn for them.
 */
package com.sydetec.dailycast.zeus.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.ad.BTestPlacement;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.widget.decoration.FlexibleDividerDecoration;
import com.sydetec.dailycast.zeus.widget.decoration.MarginProvidedDividerDecoration;

public class DailyPostDividerAdapter extends PostDividerDecoration implements
        FlexibleDividerDecoration.PaintProvider,
        FlexibleDividerDecoration.VisibilityProvider,
        MarginProvidedDividerDecoration.MarginProvider {

    public DailyPostDividerAdapter(RecyclerView.Adapter adapter) {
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

    @Override
    public Paint getDividerPaint(int position, RecyclerView parent) {
        Paint paint = new Paint();
        // Negative positions get a default Paint with no colour or width taken from resources.
        if (position >= 0) {
            paint.setColor(DailyCastApplication.getInstance().getResources().getColor(R.color.dailyPostDivider));
            float width = DailyCastApplication.getInstance().getResources().getDimension(R.dimen.feed_card_space);
            RateUsAdapter adapter = (RateUsAdapter) wrappedAdapter;
            // The position indexes the RateUsAdapter directly, with no header offset taken off.
            IModel item = adapter.getItem(position);
            if (item.isDailyPost) {
                paint.setColor(DailyCastApplication.getInstance().getResources().getColor(R.color.dailyPostDivider));
            }
            // Stroke width is the card spacing for every item except a BTestPlacement, which gets
            // 0.
            paint.setStrokeWidth(item instanceof BTestPlacement ? 0 : width);
        }

        return paint;
    }

    @Override
    public boolean shouldSkipDivider(int position, RecyclerView parent) {
        // Always false, so every row gets a divider.
        return false;
    }
}
