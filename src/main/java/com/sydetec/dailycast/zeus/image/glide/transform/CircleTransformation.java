package com.sydetec.dailycast.zeus.image.glide.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.i;
import com.bumptech.glide.load.engine.bitmap_recycle.c;
import com.bumptech.glide.load.f;

/**
 * To transform the image into circle
 */
public class CircleTransformation implements f<Bitmap> {
    private c bitmapPool;

    public CircleTransformation(Context context) {
        this(i.a(context).a());
    }

    public CircleTransformation(c pool) {
        this.bitmapPool = pool;
    }

    @Override
    public com.bumptech.glide.load.engine.i<Bitmap> a(
            com.bumptech.glide.load.engine.i<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.b();
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap result = bitmapPool.a(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        return com.bumptech.glide.load.resource.bitmap.c.a(result, bitmapPool);
    }

    @Override
    public String a() {
        return "CropCircleTransformation()";
    }
}
