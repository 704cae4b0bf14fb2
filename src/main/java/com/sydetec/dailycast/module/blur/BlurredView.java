/*
 * Keeps the caller's bitmap as the source and shows a blurred copy of it. setBlurredImg and
 * setBlurredLevel both store their input and call updateBlur. updateBlur maps the level to a
 * radius, builds a new copy with horizontal and vertical box-blur passes on a shrunk bitmap, shows
 * it, and recycles the copy it replaces. The source itself is never recycled here.
 */
package com.sydetec.dailycast.module.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a blurred copy of a bitmap. The level (0 to 100) sets the blur radius; the source is
 * scaled down before blurring, so the copy is small and cheap to keep.
 */
public class BlurredView extends ImageView {

    private static final int MAX_RADIUS = 25;
    /**
     * Each side is divided by 8, so a 400x300 source becomes 50x37 before blurring, and any side
     * shorter than 8 pixels becomes 1.
     */
    private static final int SCALE = 8;

    private Bitmap source;
    private Bitmap blurred;
    private int level;

    public BlurredView(Context context) {
        super(context);
    }

    public BlurredView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurredView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBlurredImg(Bitmap bitmap) {
        this.source = bitmap;
        updateBlur();
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setBlurredLevel(int level) {
        this.level = Math.max(0, Math.min(100, level));
        updateBlur();
    }

    /**
     * Null until a bitmap has been set.
     */
    public Bitmap getBlurredBitmap() {
        return blurred;
    }

    public void recycle() {
        setImageBitmap(null);
        // At radius 0 the blurred field holds the caller's bitmap itself, so it is left alone.
        if (blurred != null && blurred != source && !blurred.isRecycled()) {
            blurred.recycle();
        }
        blurred = null;
        source = null;
    }

    private void updateBlur() {
        if (source == null || source.isRecycled()) {
            return;
        }
        Bitmap old = blurred;
        // This uses integer math: level 50 gives 50*25/100 = 12, level 100 gives 25, and any level
        // below 4 gives 0, which shows the source unblurred.
        int radius = level * MAX_RADIUS / 100;
        blurred = radius <= 0 ? source : blur(source, radius);
        setImageBitmap(blurred);
        // The replaced copy is recycled only after the new one is shown, and never when it is the
        // source or the new bitmap.
        if (old != null && old != blurred && old != source && !old.isRecycled()) {
            old.recycle();
        }
    }

    private static Bitmap blur(Bitmap src, int radius) {
        int w = Math.max(1, src.getWidth() / SCALE);
        int h = Math.max(1, src.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(src, w, h, true);
        Bitmap out = small.copy(Bitmap.Config.ARGB_8888, true);
        // The scaled bitmap is only a step toward the mutable ARGB_8888 copy, so it is dropped
        // unless it is the caller's source.
        if (small != src && small != out) {
            small.recycle();
        }
        int[] pixels = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Two box-blur passes per axis approximate a gaussian.
        for (int pass = 0; pass < 2; pass++) {
            // Each pass blurs rows from pixels into tmp, then columns from tmp back into pixels,
            // so the result always ends in pixels.
            boxBlur(pixels, tmp, w, h, radius, true);
            boxBlur(tmp, pixels, w, h, radius, false);
        }
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, g = 0, b = 0;
            int count = 0;
            // Indexes are clamped to the line, repeating the first or last pixel, so every window
            // holds exactly 2r+1 samples.
            for (int i = -r; i <= r; i++) {
                int p = in[index(line, Math.max(0, Math.min(len - 1, i)), w, horizontal)];
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                count++;
            }
            for (int i = 0; i < len; i++) {
                out[index(line, i, w, horizontal)] = (int) ((a / count) << 24 | (red / count) << 16 | (g / count) << 8 | (b / count));
                // The window slides by one: the sample at i-r leaves and the one at i+r+1 enters,
                // so each output costs the same work whatever the radius.
                int pOut = in[index(line, Math.max(0, Math.min(len - 1, i - r)), w, horizontal)];
                int pIn = in[index(line, Math.max(0, Math.min(len - 1, i + r + 1)), w, horizontal)];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
