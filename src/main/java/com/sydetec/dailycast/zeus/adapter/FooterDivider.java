/*
 * Paints separators by view type rather than by model. Header view types, as judged by the
 * inherited isHeaderViewType, get a gap as wide as the card space, and every other row a 2 pixel
 * line, both in the common background colour.
 */
package com.sydetec.dailycast.zeus.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;

/**
 * A post separator decoration: a full gap for header view types, a thin line otherwise.
 */

public class FooterDivider extends PostDividerDecoration {

    public FooterDivider(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    /**
     * A negative position returns a fresh Paint with no colour or width set. The wrapped adapter
     * is cast to MobvistaAdAdapter2, so this divider must wrap one.
     */
    @Override
    public Paint getDividerPaint(int position, RecyclerView parent) {
        Paint paint = new Paint();
        if (position < 0) {
            return paint;
        }

        paint.setColor(DailyCastApplication.getInstance().getResources().getColor(R.color.common_bg_color));
        float height = DailyCastApplication.getInstance()
                .getResources().getDimension(R.dimen.feed_card_space);

        final int itemViewType = getItemViewType(position);
        MobvistaAdAdapter2 adapter = (MobvistaAdAdapter2) wrappedAdapter;
        if (isHeaderViewType(itemViewType)) {
            paint.setStrokeWidth(height);
        } else {
            paint.setStrokeWidth(2);
        }

        return paint;
    }
}
