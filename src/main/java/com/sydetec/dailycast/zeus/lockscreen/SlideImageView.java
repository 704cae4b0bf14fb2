/*
 * Draws the unlock hint bitmap at partial opacity and sweeps a white band across it. A background
 * thread started from the constructor posts an invalidate every 50 ms. Each draw while not
 * selected paints the band and moves it 15 px right, wrapping it back to the left once it passes
 * one and a half view widths. The band's paint composes a gradient with the bitmap, so it lights
 * only the hint's own pixels. While selected only the bitmap is drawn; pauseAnimation and
 * resumeAnimation stop and restart the thread.
 */
package com.sydetec.dailycast.zeus.lockscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lifelyus.android.R;

/**
 * ImageView that draws the unlock hint with a moving shine.
 */
public class SlideImageView extends ImageView {
    private Rect bounds = new Rect();
    private Paint alphaPaint = new Paint();
    private Paint shinePaint = new Paint();
    /**
     * Band width in px; shineX starts at minus this, so the band enters from fully off the left
     * edge.
     */
    private float shineWidth = 200;
    private LinearGradient shineGradient;
    BitmapShader bitmapShader;
    ComposeShader composeShader;
    private float shineX;
    private Bitmap hintBitmap;
    private InvalidateLoop loop;
    private Thread loopThread;

    public SlideImageView(Context context) {
        this(context, null);
    }

    public SlideImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideImageView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        hintBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_unlock_default_hint);

        bounds.left = 0;
        bounds.top = 0;
        bounds.bottom = hintBitmap.getHeight();
        bounds.right = hintBitmap.getWidth();

        // 180 of 255, so the hint is drawn partly transparent.
        alphaPaint.setAlpha(180);
        shineX = -shineWidth;

        bitmapShader = new BitmapShader(hintBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        // Spans one band width across and the bitmap height down, fading from 180-alpha white to
        // full white and back.
        shineGradient = new LinearGradient(0, 0, shineWidth, hintBitmap.getHeight(), new int[]{
                Color.argb(180, 255, 255, 255), Color.argb(255, 255, 255, 255),
                Color.argb(180, 255, 255, 255)}, new float[]{0, 0.5f, 1},
                Shader.TileMode.CLAMP);

        // DST_IN keeps the gradient only where the bitmap is opaque, so the band takes the hint's
        // shape.
        composeShader = new ComposeShader(shineGradient, bitmapShader, PorterDuff.Mode.DST_IN);
        shinePaint.setShader(composeShader);

        startAnimation();
    }

    protected void startAnimation() {
        // Stopping the old loop first prevents a second thread from posting invalidates alongside
        // the new one; the old thread exits after its current sleep.
        if (loop != null) {
            loop.stop();
        }
        loop = new InvalidateLoop();
        loopThread = new Thread(loop);
        loopThread.start();
    }

    protected void stopAnimation() {
        if (loop != null) {
            loop.stop();
        }
        loopThread = null;
        loop = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // No band and no movement while selected, so the position stays where setSelected put
            // it.
            if (isSelected()) {
                canvas.drawBitmap(hintBitmap, 0, 0, alphaPaint);
            } else {
                canvas.save(Canvas.CLIP_SAVE_FLAG);
                canvas.drawBitmap(hintBitmap, 0, 0, alphaPaint);
                drawShine(canvas);
                advanceShine();
                canvas.restore();
            }
        } catch (Exception e) {
        }
    }

    private void drawShine(Canvas canvas) {
        canvas.drawRect(new RectF(shineX, 0, shineX + shineWidth, hintBitmap.getHeight()), shinePaint);
    }

    private void advanceShine() {
        shineX += 15;
        // Example: for a 300 px wide view the band travels from -200 past 450, which takes 44
        // draws, about 2.2 s at one draw per 50 ms tick.
        if (shineX > getWidth() * 1.5) {
            shineX = -shineWidth;
        }
        Matrix matrix = new Matrix();
        // The gradient is defined from x 0, so translating it by shineX lines it up with the
        // rectangle drawn at shineX.
        matrix.setTranslate(shineX, 0);
        shineGradient.setLocalMatrix(matrix);
    }

    private class InvalidateLoop implements Runnable {
        /**
         * volatile so that a stop flag set from the UI thread is seen by the loop thread.
         */
        private volatile boolean running = true;

        @Override
        public void run() {
            while (running) {
                try {
                    // postInvalidate queues the redraw on the UI thread, which is why it can be
                    // called from this background thread.
                    postInvalidate();
                } catch (Exception e) {
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public void stop() {
            running = false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Resizes the view to the bitmap's size each time window focus changes.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(hintBitmap.getWidth(), hintBitmap.getHeight());
        setLayoutParams(lp);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            shineX = -shineWidth;
        }
    }

    public void pauseAnimation() {
        stopAnimation();
    }

    public void resumeAnimation() {
        startAnimation();
    }
}
