/*
 * Computes where a horizontal divider sits for each RecyclerView item, inset on the left and right
 * by per-position margins from a MarginProvider. getDividerBounds and setItemOffsets both use
 * getDividerSize, so the space reserved next to an item matches the divider's thickness. The
 * divider goes below the item, or above it in a reverse layout. Instances come from Builder, whose
 * default provider gives zero margins.
 */
package com.sydetec.dailycast.zeus.widget.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MarginProvidedDividerDecoration extends FlexibleDividerDecoration {
    private MarginProvider marginProvider;

    protected MarginProvidedDividerDecoration(Builder builder) {
        super(builder);
        marginProvider = builder.marginProvider;
    }

    @Override
    protected Rect getDividerBounds(int position, RecyclerView parent, View child) {
        Rect bounds = new Rect(0, 0, 0, 0);
        // The child's translation is added so the divider follows the item while it is translated,
        // as during item animations.
        final int translationX = (int) ViewCompat.getTranslationX(child);
        final int translationY = (int) ViewCompat.getTranslationY(child);
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // With padding 16, left margin 8 and no translation, left is 24; right is the width minus
        // right padding and right margin, shifted by the same translation.
        bounds.left = parent.getPaddingLeft() + marginProvider.getLeftMargin(position, parent) + translationX;
        bounds.right = translationX + parent.getWidth() - parent.getPaddingRight() - marginProvider.getRightMargin(position, parent);
        final int size = getDividerSize(position, parent);
        final boolean reverse = isReverseLayout(parent);
        // A drawable gets a rectangle as tall as size; otherwise top equals bottom and marks the
        // centre of a stroke, offset by half the size so a stroke of that width fills the reserved
        // gap.
        if (dividerType == DividerType.DRAWABLE) {
            if (reverse) {
                bounds.bottom = child.getTop() - params.topMargin + translationY;
                bounds.top = bounds.bottom - size;
            } else {
                bounds.top = child.getBottom() + params.bottomMargin + translationY;
                bounds.bottom = bounds.top + size;
            }
        } else {
            // Integer division: a size of 4 gives 2, and a size of 5 also gives 2.
            final int centerY = size / 2;
            if (reverse) {
                bounds.top = child.getTop() - params.topMargin - centerY + translationY;
            } else {
                bounds.top = child.getBottom() + params.bottomMargin + centerY + translationY;
            }
            bounds.bottom = bounds.top;
        }
        if (positionInsideItem) { // move the divider into the item's own bounds
            // In reverse layouts the divider sits above the item, so it moves down by size;
            // otherwise it moves up by size.
            if (reverse) {
                bounds.top += size;
                bounds.bottom += size;
            } else {
                bounds.top -= size;
                bounds.bottom -= size;
            }
        }
        return bounds;
    }

    @Override
    protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        if (positionInsideItem) {
            outRect.set(0, 0, 0, 0);
        } else {
            final boolean reverse = isReverseLayout(parent);
            if (reverse) {
                outRect.set(0, getDividerSize(position, parent), 0, 0);
            } else {
                outRect.set(0, 0, 0, getDividerSize(position, parent));
            }
        }
    }

    /**
     * Takes the first provider that is present: the paint's stroke width (truncated to int), then
     * the size provider, then the drawable's intrinsic height. It throws if none is set.
     */
    private int getDividerSize(int position, RecyclerView parent) {
        final int size;
        if (paintProvider != null) {
            size = (int) paintProvider.getDividerPaint(position, parent).getStrokeWidth();
        } else if (sizeProvider != null) {
            size = sizeProvider.dividerSize(position, parent);
        } else if (drawableProvider != null) {
            size = drawableProvider.getShadowDrawable(position, parent).getIntrinsicHeight();
        } else {
            throw new RuntimeException("failed to get size");
        }
        return size;
    }

    public interface MarginProvider {
        int getLeftMargin(int position, RecyclerView parent);

        int getRightMargin(int position, RecyclerView parent);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        /**
         * The default returns zero on both sides, so the divider spans the parent's padded width
         * unless another provider is set.
         */
        private MarginProvider marginProvider = new MarginProvider() {
            @Override
            public int getLeftMargin(int position, RecyclerView parent) {
                return 0;
            }

            @Override
            public int getRightMargin(int position, RecyclerView parent) {
                return 0;
            }
        };

        public Builder(Context context) {
            super(context);
        }

        public Builder setMarginProvider(MarginProvider marginProvider) {
            this.marginProvider = marginProvider;
            return this;
        }

        public MarginProvidedDividerDecoration build() {
            // The inherited parameter check runs before the decoration is constructed.
            checkBuilderParams();
            return new MarginProvidedDividerDecoration(this);
        }
    }
}
