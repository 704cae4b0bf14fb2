/*
 * Wraps an ExploreAdapter with header and footer rows and tells a divider decoration how to draw
 * between rows: a paint and shadow from app resources, zero side margins, and which rows skip
 * their divider. shouldSkipDivider maps a list position past the headers to the wrapped item and
 * reads its isDrawDivider flag.
 */
package com.sydetec.dailycast.zeus.adapter;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.widget.decoration.FlexibleDividerDecoration;
import com.sydetec.dailycast.zeus.widget.decoration.MarginProvidedDividerDecoration;

public class CardDividerAdapter extends HeaderFooterAdapter implements
        FlexibleDividerDecoration.DrawableProvider,
        FlexibleDividerDecoration.PaintProvider,
        FlexibleDividerDecoration.VisibilityProvider,
        MarginProvidedDividerDecoration.MarginProvider {

    public CardDividerAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public Paint getDividerPaint(int position, RecyclerView parent) {
        // A new Paint is built on each call, coloured with the divider colour and stroked as wide
        // as the card spacing.
        Paint paint = new Paint();
        paint.setColor(DailyCastApplication.getInstance().getResources().getColor(R.color.dailyPostDivider));
        float width = DailyCastApplication.getInstance().getResources().getDimension(R.dimen.feed_card_space);
        paint.setStrokeWidth(width);

        return paint;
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
    public Drawable getShadowDrawable(int position, RecyclerView parent) {
        return DailyCastApplication.getInstance().getResources().getDrawable(R.drawable.shadow_card);
    }

    @Override
    public boolean shouldSkipDivider(int position, RecyclerView parent) {
        // The wrapped adapter must be an ExploreAdapter, or this cast throws.
        ExploreAdapter adapter = (ExploreAdapter) wrappedAdapter;

        // out of range
        if (position < 0 || position >= getItemCount()) {
            return false;
        }
        // headers skip the divider, except the last one
        else if (isHeaderViewType(getItemViewType(position))) {
            // With three headers, positions 0 and 1 skip their divider and position 2, the last
            // header, draws one.
            return position != getHeaderCount() - 1;
        }
        // don't draw divider for footer
        else if (isFooterViewType(getItemViewType(position))) {
            return true;
        }

        // Subtract the headers to index the wrapped list; with one header, position 4 reads item
        // 3.
        int finalPos = position - getHeaderCount();
        if (finalPos >= 0 && finalPos < adapter.getItemCount()) {
            IModel currentItem = adapter.getItem(finalPos);

            return !currentItem.isDrawDivider;
        }

        return false;
    }
}
