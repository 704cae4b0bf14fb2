/*
 * Base decoration for post lists. It extends HeaderFooterAdapter around a wrapped adapter and
 * implements the divider decoration's provider interfaces, supplying the divider paint, a shadow
 * drawable, zero left and right margins and a visibility check that never skips. Subclasses
 * override getDividerPaint, and some of them cast the wrapped adapter to read header positions.
 */
package com.sydetec.dailycast.zeus.adapter;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.utils.DimensionUtils;
import com.sydetec.dailycast.zeus.widget.decoration.FlexibleDividerDecoration;
import com.sydetec.dailycast.zeus.widget.decoration.MarginProvidedDividerDecoration;

/**
 * A post separator decoration.
 */

public class PostDividerDecoration extends HeaderFooterAdapter
        implements FlexibleDividerDecoration.DrawableProvider, FlexibleDividerDecoration.PaintProvider, FlexibleDividerDecoration.VisibilityProvider,
        MarginProvidedDividerDecoration.MarginProvider {

    public PostDividerDecoration(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    /**
     * Uses the post divider colour and the card space dimension as stroke width. If that dimension
     * resource cannot be found, the stack trace is printed and 12 dp converted to pixels through
     * DimensionUtils is used instead, so a paint is still returned.
     */
    @Override
    public Paint getDividerPaint(int position, RecyclerView parent) {
        Paint paint = new Paint();
        paint.setColor(DailyCastApplication.getInstance().getResources().getColor(R.color.dailyPostDivider));
        float height;
        try {
            height = DailyCastApplication.getInstance().getResources().getDimension(R.dimen.feed_card_space);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            height = DimensionUtils.dpToPx(DailyCastApplication.getInstance(), 12.0F);
        }

        paint.setStrokeWidth(height);
        return paint;
    }

    @Override
    public boolean shouldSkipDivider(int position, RecyclerView parent) {
        return false;
    }

    @Override
    public int getLeftMargin(int position, RecyclerView parent) {
        return 0;
    }

    @Override
    public int getRightMargin(int position, RecyclerView parent) {
        return 0;
    }

    /**
     * Every position gets the same shadow drawable, loaded from resources on each call.
     */
    @Override
    public Drawable getShadowDrawable(int position, RecyclerView parent) {
        return DailyCastApplication.getInstance().getResources().getDrawable(R.drawable.shadow_settings);
    }
}
