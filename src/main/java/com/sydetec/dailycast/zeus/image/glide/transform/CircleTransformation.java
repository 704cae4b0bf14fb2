/*
 * Crops a bitmap to its centered square and draws it as an anti-aliased circle on a transparent
 * ARGB_8888 bitmap. The output comes from Glide's bitmap pool when one fits and is returned
 * wrapped so the pool can take it back.
 */
package com.sydetec.dailycast.zeus.image.glide.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * To transform the image into circle
 */
public class CircleTransformation implements Transformation<Bitmap> {
    /**
     * Pool used both to get the output bitmap and to recycle it through the returned resource.
     */
    private BitmapPool bitmapPool;

    public CircleTransformation(Context context) {
        // Uses the app-wide Glide pool, so outputs are shared with Glide's own reuse.
        this(Glide.get(context).getBitmapPool());
    }

    public CircleTransformation(BitmapPool pool) {
        this.bitmapPool = pool;
    }

    @Override
    public Resource<Bitmap> transform(
            Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        // The circle's diameter is the shorter side; outWidth and outHeight are not used.
        int size = Math.min(source.getWidth(), source.getHeight());

        // Offsets of the centered square; for a 400x300 source, size is 300, x is 50 and y is 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        // The pool may have no bitmap of this size and config and return null, hence the fallback.
        Bitmap result = bitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        // Shifts the shader so the centered square's corner lands at the canvas origin; a square
        // source needs no shift.
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // Radius and center are both half the size, so a 300px square gives a circle centered at
        // (150,150) with radius 150.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        // The result is tied to the pool so Glide can reuse the bitmap after release.
        return com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(result, bitmapPool);
    }

    @Override
    public String getId() {
        // A constant id, so every instance shares cached results; this holds because the
        // transformation has no parameters.
        return "CropCircleTransformation()";
    }
}
