/*
 * An ImageView whose height is derived from its width by a stored width-to-height ratio, which is
 * chosen from an edition item's sub type. setData picks the ratio and requests a layout pass, and
 * onMeasure then divides the offered width by that ratio to force an exact height. loadImage
 * passes a non-null image to ImageLoader for display in this view.
 */
package com.sydetec.dailycast.zeus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sydetec.dailycast.zeus.image.ImageLoader;
import com.sydetec.dailycast.zeus.model.EditionItem;
import com.sydetec.dailycast.zeus.model.Image;

public class EditionReSizeImageView extends ImageView {

    /**
     * Width divided by height, read by onMeasure; it starts at the same value setData falls back
     * to.
     */
    public float aspectRatio = 1.7849462F;

    public EditionReSizeImageView(Context context) {
        super(context);
    }

    public EditionReSizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(EditionItem item) {
        float r = computeAspectRatio(item);
        // computeAspectRatio returns 0 for a null item, a null sub type or any other sub type, so
        // all of those get the horizontal default.
        if (r <= 0) {
            aspectRatio = 1.7849462F;
        } else {
            aspectRatio = r;
        }
        // Without a new layout pass the view would keep the height measured with the old ratio.
        requestLayout();
    }

    public void loadImage(Image image) {
        if (image != null) {
            ImageLoader.displayImage(this, image, false);
        }
    }

    private float computeAspectRatio(EditionItem item) {
        float aspectRatio = 0;
        if (item != null && item.subType != null) {
            if (item.subType == EditionItem.EditionItemSubType.HORIZONTAL) {
                aspectRatio = 1.7849462F;
            } else if (item.subType == EditionItem.EditionItemSubType.SQUARE) {
                aspectRatio = 1f;
            } else if (item.subType == EditionItem.EditionItemSubType.VERTICAL) {
                aspectRatio = 0.7033898F;
            }
        }
        return aspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Only the size of the width spec is used, not its mode. For example, width 1000 gives
        // 1000 at ratio 1 and 1421 at 0.7033898, since the cast truncates 1421.69.
        int height = (int) (width / aspectRatio);
        int newHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, newHeightSpec);
    }
}
