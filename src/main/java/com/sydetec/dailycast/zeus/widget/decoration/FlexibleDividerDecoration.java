/*
 * Draws one divider per visible list item and reserves room for it, with visibility and look
 * chosen per adapter position. The constructor fixes the divider type once: a line when a paint
 * provider is set, otherwise a drawable. onDraw and getItemOffsets apply the same skip rule, so an
 * item gets room exactly when it would get a divider. Subclasses supply the geometry through
 * getDividerBounds and setItemOffsets.
 */
package com.sydetec.dailycast.zeus.widget.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the list dividers. Per position, a VisibilityProvider decides whether the divider is
 * skipped, and a PaintProvider (a line) or a DrawableProvider (a drawable) gives its look.
 * Subclasses place the divider through getDividerBounds and reserve its room in setItemOffsets.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    protected enum DividerType {
        DRAWABLE, PAINT
    }

    /**
     * Fixed in the constructor; onDraw reads only drawableProvider for DRAWABLE and only
     * paintProvider for PAINT.
     */
    protected DividerType dividerType;
    protected VisibilityProvider visibilityProvider;
    protected PaintProvider paintProvider;
    protected SizeProvider sizeProvider;
    protected DrawableProvider drawableProvider;
    protected boolean positionInsideItem;

    protected FlexibleDividerDecoration(Builder builder) {
        visibilityProvider = builder.visibilityProvider;
        sizeProvider = builder.sizeProvider;
        positionInsideItem = builder.positionInsideItem;
        if (builder.paintProvider != null) {
            // A paint provider wins; the divider is then drawn as a line.
            dividerType = DividerType.PAINT;
            paintProvider = builder.paintProvider;
        } else {
            dividerType = DividerType.DRAWABLE;
            if (builder.drawableProvider != null) {
                drawableProvider = builder.drawableProvider;
            } else {
                // Without any provider the theme's list divider is used for every position.
                TypedArray a = builder.context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
                // Read once here, so the same drawable serves every position; when the theme
                // defines none it is null, and onDraw then draws nothing.
                final Drawable divider = a.getDrawable(0);
                a.recycle();
                drawableProvider = new DrawableProvider() {
                    @Override
                    public Drawable getShadowDrawable(int position, RecyclerView parent) {
                        return divider;
                    }
                };
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited, so dividers are drawn for the visible items alone,
        // beneath their content since this is onDraw.
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // NO_POSITION comes for a child without an adapter position, such as one being
            // removed; it gets no divider.
            if (position == RecyclerView.NO_POSITION || visibilityProvider.shouldSkipDivider(position, parent)) {
                continue;
            }
            Rect bounds = getDividerBounds(position, parent, child);
            if (dividerType == DividerType.DRAWABLE) {
                Drawable drawable = drawableProvider.getShadowDrawable(position, parent);
                if (drawable != null) {
                    drawable.setBounds(bounds);
                    drawable.draw(c);
                }
            } else {
                Paint paint = paintProvider.getDividerPaint(position, parent);
                // The line runs from corner (left, top) to corner (right, bottom), so bounds (0,
                // 100, 500, 100) give a horizontal line at y = 100; width and color come from the
                // paint.
                c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items without a divider get no extra room.
        if (position == RecyclerView.NO_POSITION || visibilityProvider.shouldSkipDivider(position, parent)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        setItemOffsets(outRect, position, parent);
    }

    /**
     * Only a LinearLayoutManager, or a subclass such as GridLayoutManager, can report reverse
     * layout; any other layout manager counts as not reversed.
     */
    protected boolean isReverseLayout(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        return layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getReverseLayout();
    }

    /**
     * Bounds in parent coordinates for the divider of child at position; called only for positions
     * that passed the skip check.
     */
    protected abstract Rect getDividerBounds(int position, RecyclerView parent, View child);

    /**
     * Called only for positions that get a divider; subclasses fill outRect with the divider's
     * room.
     */
    protected abstract void setItemOffsets(Rect outRect, int position, RecyclerView parent);

    public interface VisibilityProvider {
        /**
         * True when the item at this adapter position gets no divider.
         */
        boolean shouldSkipDivider(int position, RecyclerView parent);
    }

    public interface PaintProvider {
        Paint getDividerPaint(int position, RecyclerView parent);
    }

    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    public interface DrawableProvider {
        /**
         * Returning null for a position draws nothing there, though getItemOffsets still reserves
         * room.
         */
        Drawable getShadowDrawable(int position, RecyclerView parent);
    }

    /**
     * T is the concrete builder type, so setters inherited by a subclass builder return that
     * subclass and calls chain.
     */
    public static class Builder<T extends Builder> {
        protected Context context;
        private VisibilityProvider visibilityProvider = new VisibilityProvider() {
            @Override
            public boolean shouldSkipDivider(int position, RecyclerView parent) {
                return false;
            }
        };
        private PaintProvider paintProvider;
        private SizeProvider sizeProvider;
        private DrawableProvider drawableProvider;
        private boolean positionInsideItem = false;

        public Builder(Context context) {
            this.context = context;
        }

        public T setVisibilityProvider(VisibilityProvider provider) {
            visibilityProvider = provider;
            return (T) this;
        }

        public T setPaintProvider(PaintProvider provider) {
            paintProvider = provider;
            return (T) this;
        }

        public T setDrawableProvider(DrawableProvider provider) {
            drawableProvider = provider;
            return (T) this;
        }

        /**
         * Throws IllegalArgumentException when both providers are set, since the constructor would
         * otherwise use the paint provider and drop the drawable provider.
         */
        protected void checkBuilderParams() {
            if (paintProvider != null && drawableProvider != null) {
                throw new IllegalArgumentException("Use either a paint provider or a drawable provider, not both");
            }
        }
    }
}
