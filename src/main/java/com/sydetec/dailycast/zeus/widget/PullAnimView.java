/*
 * Draws a filled circle inside a ring and animates either an arrow that keeps sliding upward or a
 * check mark that grows while the circle swells. Callers switch modes with startArrowAnim,
 * stopArrowAnim, markCompleted and reset. Each onDraw pass paints the current frame and advances
 * the shared geometry fields (currentRadius, arrowPoint, hookLength). While an animation runs,
 * onDraw posts a delayed message to a main-thread handler that invalidates the view again, so
 * drawing drives its own frame loop. Sizes come from the current width, height and padding on
 * every frame, and any pending frame is dropped on reset and on detach.
 */
package com.sydetec.dailycast.zeus.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.lifelyus.android.R;

public class PullAnimView extends View {
    private Paint circlePaint;
    private Paint outlinePaint;
    private Paint arrowPaint;
    private Paint hookPaint;
    private Path arrowPath;
    private Path hookPath;
    /**
     * True while the arrow loop runs; onDraw checks it to decide whether moveArrow advances the
     * arrow and queues the next frame.
     */
    private boolean arrowAnimating;
    /**
     * Once true, onDraw draws the check mark instead of the arrow; only markCompleted and reset
     * write it.
     */
    private boolean isCompleted;
    /**
     * Radius of the filled circle; 0 means not yet sized, and onDraw then sets it to
     * getCircleRadius. reset does not clear it, so after a completion the circle shrinks back 2 px
     * per drawn frame.
     */
    private float currentRadius;
    /**
     * Arrow tip, created on first draw and kept across reset, so a restarted arrow continues from
     * where it stopped.
     */
    private PointF arrowPoint;
    /**
     * Check mark size in px; its arms are one third and two thirds of it, and 0 means not yet
     * computed.
     */
    private int hookLength;
    private PointF hookPoint;
    /**
     * Lets queued frame messages do nothing once the view has left the window.
     */
    private boolean isAttached;

    private static final int MSG_INVALIDATE = 1;
    /**
     * Bound to the main looper, so invalidate always runs on the UI thread even for delayed
     * messages.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if(isAttached) {
                switch (msg.what) {
                    case MSG_INVALIDATE:
                        Log.w("PullAnimView", "MSG_INVALIDATE");
                        invalidate();
                        break;
                }
            }
        }
    };

    /**
     * Color int 0 is transparent in ARGB, so the ring stays invisible until setOutlineColor is
     * called.
     */
    private int outlineColor = 0;

    public PullAnimView(Context context) {
        this(context, null);
    }

    public PullAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        int color = getResources().getColor(R.color.common_selected);
        circlePaint.setColor(color);
        circlePaint.setStyle(Paint.Style.FILL);

        int stroke_width = 5;
        arrowPaint = new Paint();
        arrowPaint.setAntiAlias(true);
        arrowPaint.setStyle(Paint.Style.STROKE);
        arrowPaint.setStrokeWidth(stroke_width);
        arrowPaint.setColor(Color.WHITE);

        hookPaint = new Paint();
        hookPaint.setAntiAlias(true);
        hookPaint.setStyle(Paint.Style.STROKE);
        hookPaint.setStrokeWidth(6);
        hookPaint.setColor(Color.WHITE);

        arrowPath = new Path();
        hookPath = new Path();
    }

    public void setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
        // the outline paint is rebuilt with the new color on the next draw
        outlinePaint = null;
        invalidate();
    }

    /**
     * Builds a new stroke paint and also stores it in the field; onDraw calls this only while the
     * cached paint is null, so the stroke width stays at the size seen then until setOutlineColor
     * clears the cache.
     */
    private Paint getOutlinePaint() {
        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        float strokeWidth = getOutlineWidth();
        outlinePaint.setStrokeWidth(strokeWidth);
        outlinePaint.setColor(outlineColor);
        return outlinePaint;
    }

    private float getCircleCenterX() {
        return getPaddingLeft() + getWidth() / 2;
    }

    private float getCircleCenterY() {
        return getPaddingTop() + getHeight() / 2;
    }

    private float getCircleRadius() {
        // Half the smaller side, halved with integer division, then divided by 1.3: a 130×150 view
        // gives 65 / 1.3 = 50.
        float min = getHeight() > getWidth() ? getWidth() / 2 : getHeight() / 2;
        return min / 1.3f;
    }

    private float getOutlineRadius() {
        return getHeight() > getWidth() ? getWidth() / 2 : getHeight() / 2;
    }

    private float getOutlineWidth() {
        // Stroke spans the gap between ring and circle plus 10 px: 65 − 50 + 10 = 25, centered on
        // radius 65, so it covers 52.5 to 77.5 px from the center.
        return getOutlineRadius() - getCircleRadius() + 10;
    }

    private float getMaxScaleRadius() {
        // Limit for the completion swell: 50 × 1.2 = 60, reached after five 2 px steps.
        return getCircleRadius() * 1.2f;
    }

    public void startArrowAnim() {
        // The guard stops repeated calls from restarting the loop; reset drops any pending frame
        // before the first one is queued 10 ms later.
        if(!arrowAnimating) {
            reset();
            arrowAnimating = true;
            scheduleInvalidate(10);
        }
    }

    public void stopArrowAnim() {
        // Only the flag changes; the next draw skips moveArrow, so no further frame is queued and
        // the arrow stays where it is.
        arrowAnimating = false;
        invalidate();
    }

    public void markCompleted() {
        if(!isCompleted) {
            // reset zeroes hookLength, so each completion starts the check mark at its initial
            // size; invalidate then starts the completion frame loop in onDraw.
            reset();
            isCompleted = true;
            invalidate();
        }
    }

    public void reset() {
        arrowAnimating = false;
        isCompleted = false;
        hookLength = 0;
        cancelInvalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttached = false;
        reset();
    }

    private void scheduleInvalidate(int delay) {
        // Removing first keeps at most one frame message queued, so repeated calls from successive
        // draws never pile up; a negative delay only cancels.
        handler.removeMessages(MSG_INVALIDATE);
        if(delay == 0) {
            handler.obtainMessage(MSG_INVALIDATE).sendToTarget();
        }else if(delay > 0){
            Message message = handler.obtainMessage(MSG_INVALIDATE);
            message.arg1 = delay;
            handler.sendMessageDelayed(message, delay);
        }
    }

    private void cancelInvalidate() {
        handler.removeMessages(MSG_INVALIDATE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(currentRadius == 0) {
            currentRadius = getCircleRadius();
        }
        canvas.drawCircle(getCircleCenterX(), getCircleCenterY(), currentRadius, circlePaint);
        Log.w("PullAnimView", "onDraw mArrowAnim = " + arrowAnimating + "; isCompleted="+ isCompleted);

        // shrinkCircle pulls a swollen circle back toward its base radius, but it only moves while
        // something else keeps requesting frames.
        if(!isCompleted) {
            drawArrow(canvas);
            shrinkCircle();
        }
        if(arrowAnimating && !isCompleted) {
            moveArrow();
        }

        // The hook is drawn before animateCompletion, so on the first completed frame hookLength
        // is still 0 and getHookLeftPoint fills in the initial length.
        if(isCompleted){
            drawHook(canvas);
            animateCompletion();
        }

        // Drawn last, the ring paints over the rim of a swollen circle: with the example sizes the
        // stroke starts at 52.5 px, inside the 60 px maximum.
        if(outlinePaint == null) {
            outlinePaint = getOutlinePaint();
        }
        canvas.drawCircle(getCircleCenterX(), getCircleCenterY(), getOutlineRadius(), outlinePaint);
    }

    private void animateCompletion() {
        if(hookLength == 0) {
            hookLength = getHookInitLength();
        }
        // Once the swell limit is reached no more frames are requested, and the last check mark
        // and circle stay on screen.
        if(currentRadius >= getMaxScaleRadius()) {
            return;
        }
        // Each 20 ms frame adds 5 to the hook and 2 to the radius; going from 50 to 60 takes five
        // frames and takes hookLength from 23 to 48 in a 130 px wide view.
        hookLength += 5;
        currentRadius += 2f;
        scheduleInvalidate(20);
    }

    private void shrinkCircle() {
        if(currentRadius > getCircleRadius()) {
            currentRadius -= 2f;
        }
    }

    private void drawHook(Canvas canvas) {
        if(hookPoint == null) {
            hookPoint = getHookInitPoint();
        }
        PointF left = getHookLeftPoint(hookPoint);
        PointF right = getHookRightPoint(hookPoint);
        hookPath.reset();
        hookPath.moveTo(left.x, left.y);
        hookPath.lineTo(hookPoint.x, hookPoint.y);
        hookPath.lineTo(right.x, right.y);
        canvas.drawPath(hookPath, hookPaint);
    }

    private void moveArrow() {
        if(arrowPoint == null) {
            arrowPoint = getArrowInitPoint();
        }
        // Moves 10 px up per 20 ms frame: with height 130 it starts at y 118, and after 17 steps
        // it reaches −52, past the −43 limit, then wraps (about 340 ms per pass).
        arrowPoint.y -= 10;
        if(arrowPoint.y <= -getHeight()/3) {
            arrowPoint.y = getArrowInitY();
        }
        scheduleInvalidate(20);
    }

    private void drawArrow(Canvas canvas) {
        if(arrowPoint == null) {
            arrowPoint = getArrowInitPoint();
        }
        PointF left = getArrowLeftPoint(arrowPoint);
        PointF right = getArrowRightPoint(arrowPoint);
        PointF bottom = getArrowBottomPoint(arrowPoint);
        arrowPath.reset();
        arrowPath.moveTo(left.x, left.y);
        arrowPath.lineTo(arrowPoint.x, arrowPoint.y);
        arrowPath.lineTo(right.x, right.y);
        // moveTo starts a separate subpath, so the shaft runs down from the tip without joining
        // the right wing.
        arrowPath.moveTo(arrowPoint.x, arrowPoint.y);
        arrowPath.lineTo(bottom.x, bottom.y);
        canvas.drawPath(arrowPath, arrowPaint);
    }

    private int getHookInitLength() {
        // Content width over three with integer division, minus 20: 130 / 3 = 43, giving 23; a
        // view narrower than 63 px gives 0 or less.
        return (int)((getWidth() - getPaddingLeft() - getPaddingRight())/3 - 20);
    }

    private PointF getHookInitPoint() {
        hookPoint = new PointF();
        hookPoint.x = getCircleCenterX() - 10;
        hookPoint.y = getCircleCenterY() + 25;
        return hookPoint;
    }

    private PointF getHookLeftPoint(PointF point) {
        PointF left = new PointF();
        if(hookLength <= 0)
        {
            hookLength = getHookInitLength();
        }
        // Short arm goes up-left by a third of hookLength with integer division: 23 gives 7 px on
        // each axis.
        left.x = point.x - hookLength/3;
        left.y = point.y - hookLength/3;
        return left;
    }

    private PointF getHookRightPoint(PointF point) {
        PointF right = new PointF();
        if(hookLength <= 0)
        {
            hookLength = getHookInitLength();
        }
        // Long arm goes up-right by two thirds: 46 / 3 = 15 px for 23, about twice the short arm.
        right.x = point.x + (hookLength * 2)/3;
        right.y = point.y - (hookLength * 2)/3;
        return right;
    }

    private PointF getArrowInitPoint() {
        arrowPoint = new PointF();
        arrowPoint.x = getArrowInitX();
        arrowPoint.y = getArrowInitY();
        return arrowPoint;
    }

    private float getArrowInitX() {
        return getCircleCenterX();
    }

    private float getArrowInitY() {
        int bottom_space;
        bottom_space = getHeight()/2;
        // A quarter of the height above the bottom padding, then 20 px lower: height 130 gives 130
        // − 32 + 20 = 118.
        return getHeight() - getPaddingBottom() - bottom_space/2 + 20;
    }

    private PointF getArrowLeftPoint(PointF point) {
        if(point == null) {
            throw new IllegalStateException("point most no null");
        }

        float arrow_width = 20;
        float acute_angle = 90;
        // sin 90° is 1, so each wing sits 20 px to the side and 20 px below the tip, forming a
        // right-angled head.
        float hx = arrow_width * (float)Math.sin(Math.toRadians(acute_angle));

        float x = point.x - hx;
        float y = point.y + hx;

        PointF left = new PointF();
        left.x = x;
        left.y = y;

        return left;
    }

    private PointF getArrowRightPoint(PointF point) {
        if(point == null) {
            throw new IllegalStateException("point most no null");
        }

        float arrow_width = 20;
        float acute_angle = 90;
        float hx = arrow_width * (float)Math.sin(Math.toRadians(acute_angle));

        float x = point.x + hx;
        float y = point.y + hx;

        PointF left = new PointF();
        left.x = x;
        left.y = y;

        return left;
    }

    private PointF getArrowBottomPoint(PointF point) {
        if(point == null) {
            throw new IllegalStateException("point most no null");
        }

        PointF bottom = new PointF();
        bottom.x = point.x;
        // Shaft length is a third of the height minus both horizontal paddings: 130 gives 43 px.
        bottom.y = point.y + (getHeight() - getPaddingLeft() - getPaddingRight())/3;
        return bottom;
    }

}
