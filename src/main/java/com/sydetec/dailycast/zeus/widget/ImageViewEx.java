/*
 * Shows one picture with pinch zoom, drag and double-tap zoom, and animates it between a thumbnail
 * box and full-view size over a black backdrop. Setting an image fits it with a scale-then-offset
 * image matrix (baseScale, offsetX/Y). onTouchEvent edits that matrix through savedMatrix, and on
 * release TransformAnimation animates it back to the fit or inside the view edges. expand() and
 * collapse() use the rectangle from setBox(): they set animMode so the next onDraw builds a
 * TransformState, draws one frame, then starts a ValueAnimator that moves the bounds, scale and
 * backdrop alpha. When an expand finishes, animMode returns to 0 and normal matrix drawing
 * resumes.
 */
package com.sydetec.dailycast.zeus.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.sydetec.dailycast.module.base.util.StatusBarUtils;
import com.sydetec.dailycast.zeus.utils.LogUtil;

public class ImageViewEx extends ImageView implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Opaque black backdrop colour; onDraw changes only its alpha through backgroundPaint.
     */
    private final int backgroundColor = 0xff000000;
    /**
     * 0 draws normally through the image matrix, 1 runs the expand transition and 2 the collapse
     * transition; onDraw branches on it.
     */
    private int animMode = 0;
    private Paint backgroundPaint;
    /**
     * Backdrop alpha for transition frames, driven from 0 to 255 on expand and from 255 to 0 on
     * collapse by animateTransform.
     */
    private int alpha = 0;
    /**
     * Built once by initTransformState on the first transition draw and reused by later expand or
     * collapse calls.
     */
    private TransformState transform;
    /**
     * Set by expand and collapse so the next onDraw resets the transition to its first frame and
     * then starts the animator.
     */
    private boolean pendingAnimation;
    private OnTransformListener transformListener;
    /**
     * Thumbnail rectangle that expand starts from and collapse ends at, set by setBox.
     */
    private int boxWidth;
    private int boxHeight;
    private int boxLeft;
    private int boxTop;
    private int imageWidth = 0;
    private int imageHeight = 0;
    /**
     * True after a null bitmap or drawable; touches then go to ImageView and the zoom gestures are
     * skipped.
     */
    private boolean drawableMissing = false;
    /**
     * savedMatrix is the matrix being edited during a gesture. startMatrix is its snapshot at
     * touch down or second-finger down, and each move is reapplied to that snapshot so changes do
     * not pile up.
     */
    Matrix savedMatrix = new Matrix();
    Matrix startMatrix = new Matrix();
    PointF downPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Finger distance when the pinch started; the current distance divided by it gives the pinch
     * scale.
     */
    float initialSpread = 1.0f;
    int touchMode = 0;
    static final int modeNone = 0;
    static final int modeDrag = 1;
    static final int modeZoom = 2;
    /**
     * Recomputed in setImageMatrix; a drag can start only when the scaled image is wider or taller
     * than the content area.
     */
    private boolean fitsWithinView = true;
    /**
     * Padded view size stored by applyFit and used by setImageMatrix for the fitsWithinView test;
     * 0 until a fit has run.
     */
    private int contentWidth = 0;
    private int contentHeight = 0;
    /**
     * False fits the whole image inside the view (smaller ratio), true covers the view (larger
     * ratio); read by computeFit and initTransformState.
     */
    private boolean fillMode = false;
    /**
     * Fit scale from computeFit: the resting zoom that snapBack returns to and that the tap
     * handlers compare against.
     */
    protected float baseScale = 0.0F;
    /**
     * Set when the gesture detector handles an event such as a double tap, so the following
     * ACTION_UP skips snap-back and settling and does not override the animation just started.
     */
    private boolean suppressUp = false;
    private GestureDetector gestureDetector;
    private TransformAnimation animation = null;
    private OnLongClickListener longClickListener;
    /**
     * Reused each transition frame to scale the drawable by transform.scale and centre it in
     * currentBounds.
     */
    Matrix animMatrix = new Matrix();

    public ImageViewEx(Context context) {
        this(context, null);
    }

    public ImageViewEx(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Taps and long presses are detected here; onTouchEvent feeds each event to it after its
        // own matrix handling.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {// 实现GestureDetector.OnGestureListener接口
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (!drawableMissing) {
                    onSingleTap(e);
                } else {
                    return false;
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!drawableMissing) {
                    onDoubleTapZoom(e);
                } else {
                    return false;
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(ImageViewEx.this);
                }
            }
        });
        initPaint();
    }

    private void initPaint() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * The top value is reduced by the status bar height before initTransformState uses it as
     * startBounds.top; the other three values are used as given.
     */
    public void setBox(int width, int height, int left, int top) {
        this.boxWidth = width;
        this.boxHeight = height;
        this.boxLeft = left;
        this.boxTop = top - StatusBarUtils.getStatusBarHeight(getContext());
    }

    /**
     * Only flags the transition; the setup and the animator start happen in the next onDraw.
     */
    public void expand() {
        this.animMode = 1;
        pendingAnimation = true;
        invalidate();
    }

    public void collapse() {
        this.animMode = 2;
        pendingAnimation = true;
        invalidate();
    }

    @Override
    public void setImageResource(int resId) {
        // Sizes are reset to 0 and CENTER_CROP is used, so the first onGlobalLayout after attach
        // can read the drawable size, switch to MATRIX and fit it.
        super.setImageResource(resId);
        imageWidth = 0;
        imageHeight = 0;
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // MATRIX scale type is needed for setImageMatrix to take effect; the fit happens at once
        // only if the view already has a size, otherwise onSizeChanged applies it.
        setScaleType(ScaleType.MATRIX);
        if (bitmap != null) {
            drawableMissing = false;
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
            applyFit(imageWidth, imageHeight);
        } else {
            // A null image marks the view as empty so that touches fall through to ImageView.
            drawableMissing = true;
            imageWidth = 0;
            imageHeight = 0;
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        setScaleType(ScaleType.MATRIX);
        if (drawable != null) {
            drawableMissing = false;
            imageWidth = drawable.getIntrinsicWidth();
            imageHeight = drawable.getIntrinsicHeight();
            applyFit(imageWidth, imageHeight);
        } else {
            drawableMissing = true;
            imageWidth = 0;
            imageHeight = 0;
        }
    }

    private void applyFit(int drawableWidth, int drawableHeight) {
        // Works on the padded content size; before layout nothing happens, and onSizeChanged or
        // onGlobalLayout fit the image later.
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (vw > 0 && vh > 0) {
            contentWidth = vw;
            contentHeight = vh;
            computeFit((float)vw, (float)vh, (float)drawableWidth, (float)drawableHeight);
            Matrix matrix = new Matrix();
            // Scale first, then offset: the same matrix form that snapBack animates back to.
            matrix.setScale(baseScale, baseScale);
            matrix.postTranslate(offsetX, offsetY);
            setImageMatrix(matrix);
        }
    }

    protected float offsetX = 0.0F;
    protected float offsetY = 0.0F;

    /**
     * Example, fit mode, view 1080x1920, drawable 540x540: scale = min(2, 3.56) = 2, offsetX =
     * (int)(0.5 + 0.5 * 0) = 0, offsetY = (int)(0.5 + 0.5 * (1920 - 1080)) = 420, so the image is
     * centred vertically.
     */
    protected void computeFit(float viewWidth, float viewHeight, float drawWidth, float drawHeight) {
        float scale;
        if (fillMode) {
            float sx = viewWidth / drawWidth;
            float sy = viewHeight / drawHeight;
            scale = Math.max(sx, sy);
        } else {
            float sx1 = viewWidth / drawWidth;
            float sy1 = viewHeight / drawHeight;
            scale = Math.min(sx1, sy1);
        }

        // Adding 0.5 before the int cast rounds a non-negative centring offset to the nearest
        // pixel.
        offsetX = (int)(0.5F + 0.5F * (viewWidth - drawWidth * scale));
        offsetY = (int)(0.5F + 0.5F * (viewHeight - drawHeight * scale));
        baseScale = scale;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Refits only on a real size change with a known image size, so a fit attempted before
        // layout is applied once the view has a size.
        if (w > 0 && h > 0 && (w != oldw || h != oldh) && imageWidth > 0 && imageHeight > 0) {
            applyFit(imageWidth, imageHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null)
            return;
        // Transition path: draws the backdrop, then the drawable clipped to currentBounds, without
        // ImageView's own drawing.
        if (animMode == 1 || animMode == 2) {
            if (pendingAnimation) {
                // Needs a laid-out view. If no state results, the plain draw below runs and
                // pendingAnimation stays set, so the next draw retries.
                initTransformState();
            }
            if (transform == null) {
                super.onDraw(canvas);
                return;
            }
            // The first frame jumps to the box state (expand) or the full-view state (collapse)
            // before the animator takes over.
            if (pendingAnimation) {
                if (animMode == 1) {
                    transform.applyStartState();
                } else if (animMode == 2) {
                    transform.applyEndState();
                }
            }
            backgroundPaint.setAlpha(alpha);
            canvas.drawPaint(backgroundPaint);
            // Restoring to the earlier save count undoes the translate, clip and concat for
            // anything drawn after this.
            int count = canvas.getSaveCount();
            canvas.save();
            updateTransformMatrix();
            canvas.translate(transform.currentBounds.left, transform.currentBounds.top);
            canvas.clipRect(0, 0, transform.currentBounds.width, transform.currentBounds.height);
            canvas.concat(animMatrix);
            drawable.draw(canvas);
            canvas.restoreToCount(count);
            // The animator starts only after the first frame has been drawn in its start state.
            if (pendingAnimation) {
                pendingAnimation = false;
                animateTransform(animMode);
            }
        } else {
            // Normal path: an opaque backdrop behind ImageView's matrix drawing.
            backgroundPaint.setAlpha(255);
            canvas.drawPaint(backgroundPaint);
            super.onDraw(canvas);
        }
    }

    /**
     * Runs for 300 ms. Mode 1 animates scale, bounds and alpha from the box to the full view with
     * alpha 0 to 255; mode 2 runs the same values in reverse.
     */
    private void animateTransform(final int mode) {
        if (transform == null)
            return;
        ValueAnimator animation = new ValueAnimator();
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        if (mode == 1) {
            animation.setValues(PropertyValuesHolder.ofFloat("scale", transform.startScale, transform.endScale), PropertyValuesHolder.ofFloat("left", transform.startBounds.left, transform.endBounds.left), PropertyValuesHolder.ofFloat("top", transform.startBounds.top, transform.endBounds.top), PropertyValuesHolder.ofFloat("width", transform.startBounds.width, transform.endBounds.width), PropertyValuesHolder.ofFloat("height", transform.startBounds.height, transform.endBounds.height), PropertyValuesHolder.ofInt("alpha", 0, 255));

        } else if (mode == 2) {
            animation.setValues(PropertyValuesHolder.ofFloat("scale", transform.endScale, transform.startScale), PropertyValuesHolder.ofFloat("left", transform.endBounds.left, transform.startBounds.left), PropertyValuesHolder.ofFloat("top", transform.endBounds.top, transform.startBounds.top), PropertyValuesHolder.ofFloat("width", transform.endBounds.width, transform.startBounds.width), PropertyValuesHolder.ofFloat("height", transform.endBounds.height, transform.startBounds.height), PropertyValuesHolder.ofInt("alpha", 255, 0));
        }
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated values into the shared TransformState and alpha
                // and then redraws; the context is cast to Activity, so the view must be created
                // with an Activity context.
                transform.scale = (Float)animation.getAnimatedValue("scale");
                transform.currentBounds.left = (Float)animation.getAnimatedValue("left");
                transform.currentBounds.top = (Float)animation.getAnimatedValue("top");
                transform.currentBounds.width = (Float)animation.getAnimatedValue("width");
                transform.currentBounds.height = (Float)animation.getAnimatedValue("height");
                alpha = (Integer)animation.getAnimatedValue("alpha");
                invalidate();
                ((Activity)getContext()).getWindow().getDecorView().invalidate();

            }
        });
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only expand returns to normal drawing; after collapse animMode stays 2, so the
                // last collapsed frame keeps being drawn.
                if (mode == 1) {
                    animMode = 0;
                }
                if (transformListener != null) {
                    transformListener.onTransformFinished(mode);
                }
            }

        });
        animation.start();
    }

    /**
     * Centres the scaled image in the current bounds. Example: a 400x300 image at scale 0.5
     * (200x150) in 100x100 bounds is translated by (-50, -25), and the clip in onDraw crops the
     * overflow.
     */
    private void updateTransformMatrix() {
        if (getDrawable() == null || transform == null)
            return;
        animMatrix.setScale(transform.scale, transform.scale);
        animMatrix.postTranslate(-(imageWidth * transform.scale / 2 - transform.currentBounds.width / 2), -(imageHeight * transform.scale / 2 - transform.currentBounds.height / 2));
    }

    private void initTransformState() {
        // Returns early when a state already exists, so the start and end values are computed only
        // once.
        if (getDrawable() == null || transform != null || getWidth() == 0 || getHeight() == 0)
            return;
        transform = new TransformState();
        // Takes the larger of the two ratios, so the image covers the box like a centre crop.
        transform.startScale = Math.max((float)boxWidth / imageWidth, (float)boxHeight / imageHeight);
        // The end scale uses the full view size without padding, with the same fit or fill rule as
        // computeFit.
        float sx = (float)getWidth() / imageWidth;
        float sy = (float)getHeight() / imageHeight;
        if (fillMode) {
            transform.endScale = Math.max(sx, sy);
        } else {
            transform.endScale = Math.min(sx, sy);
        }
        transform.startBounds = new Bounds();
        transform.startBounds.left = boxLeft;
        transform.startBounds.top = boxTop;
        transform.startBounds.width = boxWidth;
        transform.startBounds.height = boxHeight;
        transform.endBounds = new Bounds();
        // End bounds centre the scaled image. Example: view 1080x1920 and image 540x540 in fit
        // mode give scale 2 and bounds 1080x1080 at left 0, top 420.
        float width = imageWidth * transform.endScale;
        float height = imageHeight * transform.endScale;
        transform.endBounds.left = (getWidth() - width) / 2;
        transform.endBounds.top = (getHeight() - height) / 2;
        transform.endBounds.width = width;
        transform.endBounds.height = height;
        // Left empty; applyStartState or applyEndState replaces it with a copy before drawing.
        transform.currentBounds = new Bounds();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        // With no image, standard ImageView touch handling applies and the gesture detector is not
        // fed.
        if (drawableMissing) {
            result = super.onTouchEvent(event);
        } else {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Captures the current matrix so that drag and pinch are measured from where the
                // image was at touch down.
                savedMatrix.set(getImageMatrix());
                startMatrix.set(savedMatrix);
                // A drag starts only if the zoomed image is larger than the view.
                if (!fitsWithinView) {
                    downPoint.set(event.getX(), event.getY());
                    touchMode = modeDrag;
                }
                // Stops any running snap or zoom animation so the finger takes over from its
                // current frame.
                cancelAnimation();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers ends the gesture; the remaining finger does not
                // resume dragging.
                touchMode = modeNone;
                break;
            case MotionEvent.ACTION_UP:
                if (!suppressUp) {
                    float[] matrixValues = getCurrentMatrixValues();
                    // Released below the fit scale: animate back to the fitted matrix instead of
                    // clamping the edges.
                    if ((float)matrixValues[0] < baseScale) {
                        snapBack();
                        setParentIntercept(false);
                        touchMode = modeNone;
                        break;
                    }
                    LogUtil.logVerbose("ImageViewEx", "scalex=" + (float)matrixValues[0] + " initscale=" + baseScale);
                    // Otherwise the scale is kept and only the translation is pulled back inside
                    // the view edges.
                    settleMatrix(matrixValues);
                    touchMode = modeNone;
                } else {
                    // An ACTION_UP after a handled gesture only clears the flag.
                    suppressUp = false;
                    touchMode = modeNone;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!suppressUp) {
                    initialSpread = pointerSpread(event);
                    // Spreads of 10 px or less are ignored, so fingers that nearly touch do not
                    // produce jumpy ratios.
                    if (initialSpread > 10F) {
                        startMatrix.set(savedMatrix);
                        midpoint(midPoint, event);
                        touchMode = modeZoom;
                        // Keeps the parent from intercepting while pinching; true here disallows
                        // interception.
                        setParentIntercept(true);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == modeDrag) {
                    savedMatrix.set(startMatrix);
                    // The offset is reapplied to the snapshot, so the image follows the total
                    // finger movement since touch down.
                    savedMatrix.postTranslate(event.getX() - downPoint.x, event.getY() - downPoint.y);
                } else if (touchMode == modeZoom) {
                    float spread = pointerSpread(event);
                    if (spread > 10F) {
                        savedMatrix.set(startMatrix);
                        // Example: fingers 200 px apart at the start and 300 px apart now give
                        // scale 1.5 around the starting midpoint.
                        float scale = spread / initialSpread;
                        savedMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                break;
            }
            // The detector runs after the switch; an event it handles ends the current drag or
            // pinch.
            if (gestureDetector.onTouchEvent(event)) {
                suppressUp = true;
                touchMode = modeNone;
            }
            // Only an active drag or pinch pushes savedMatrix to the view.
            if (touchMode != modeNone) {
                setImageMatrix(savedMatrix);
            }
        }
        return result;
    }

    /**
     * Values are in Matrix order: [0] is x scale, [2] x translation, [5] y translation.
     */
    private float[] getCurrentMatrixValues() {
        float[] matrixValues = new float[9];
        Matrix currentMatrix = getImageMatrix();
        currentMatrix.getValues(matrixValues);
        return matrixValues;
    }

    /**
     * Distance between the first two pointers; with a single pointer it is 0, which the callers'
     * 10 px threshold rejects.
     */
    private float pointerSpread(MotionEvent event) {
        if (event.getPointerCount() <= 1) {
            return 0.0F;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }

    /**
     * Reads two pointers; it is called only after pointerSpread found more than 10 px.
     */
    private void midpoint(PointF outPoint, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        outPoint.set(x / 2, y / 2);
    }

    /**
     * Animates from the current translation and scale to the fitted offset and baseScale with a
     * 0,0 pivot, rebuilding the same matrix that applyFit sets.
     */
    private void snapBack() {
        ensureAnimation();
        float[] matrixValues = getCurrentMatrixValues();
        animation.setTargetState(matrixValues[2], matrixValues[5], offsetX, offsetY, matrixValues[0], baseScale, 0, 0);
        startAnimation(animation);
    }

    protected void onSingleTap(MotionEvent event) {
        float[] matrixValues = getCurrentMatrixValues();
        // Exact comparison: only a single tap at the fit scale collapses, and a zoomed image
        // ignores it.
        if ((float)matrixValues[0] == baseScale) {
            collapse();
        }
    }

    protected void onDoubleTapZoom(MotionEvent event) {
        ensureAnimation();
        float[] matrixValues = getCurrentMatrixValues();
        // Any zoom other than the fit is undone; a double tap at the fit zooms in on the tapped
        // point.
        if ((float)matrixValues[0] != baseScale) {
            snapBack();
            setParentIntercept(false);
        } else {
            float centerPointX = event.getX();
            float centerPointY = event.getY();
            // The target is three times the fit scale but at least 1: baseScale 0.25 gives 1.0 and
            // baseScale 0.5 gives 1.5.
            float targetScale = Math.max(baseScale * 3F, 1.0F);
            animation.startZoom(baseScale, targetScale, (int)centerPointX, (int)centerPointY);
            startAnimation(animation);
            setParentIntercept(true);
        }
    }

    /**
     * Animates only when clamping changes the translation; the scale stays constant.
     */
    private void settleMatrix(float[] matrixValues) {
        PointF outPoint = new PointF();
        clampTranslation(matrixValues, outPoint);
        if (outPoint.x != matrixValues[2] || outPoint.y != matrixValues[5]) {
            ensureAnimation();
            float scale = matrixValues[0];
            animation.setTargetState(matrixValues[2], matrixValues[5], outPoint.x, outPoint.y, scale, scale, 0, 0);
            startAnimation(animation);
        }
    }

    /**
     * Leaves outTranslation unchanged when the view has no size. An axis narrower than the view is
     * centred; otherwise a gap at the leading edge is removed, or the trailing edge is pulled back
     * to the view edge.
     */
    private void clampTranslation(float[] matrixValues, PointF outTranslation) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float translateX = matrixValues[2];
        float translateY = matrixValues[5];
        float scale = matrixValues[0];
        int scaledWidth = (int)(scale * imageWidth + 0.5F);
        int scaledHeight = (int)(scale * imageHeight + 0.5F);
        if (scaledWidth < width) {
            translateX = (int)(0.5F + 0.5F * (width - scaledWidth));
        } else {
            // Example, width 1000 and scaledWidth 1500: tx 200 gives rightDiff 700 and a shift of
            // -200 to tx 0; tx -600 gives rightDiff -100 and a shift of +100 to tx -500, putting
            // the right edge at 1000.
            float rightDiff = scaledWidth + matrixValues[2] - width;
            if (matrixValues[2] > 0.0F) {
                translateX += -Math.min(matrixValues[2], rightDiff);
            } else if (rightDiff < 0.0F) {
                translateX += Math.abs(Math.max(matrixValues[2], rightDiff));
            }
        }
        if (scaledHeight < height) {
            translateY = (int)(0.5F + 0.5F * (height - scaledHeight));
        } else {
            float bottomDiff = scaledHeight + matrixValues[5] - height;
            if (matrixValues[5] > 0.0F) {
                translateY += -Math.min(matrixValues[5], bottomDiff);
            } else if (bottomDiff < 0.0F) {
                translateY += Math.abs(Math.max(matrixValues[5], bottomDiff));
            }
        }
        outTranslation.x = translateX;
        outTranslation.y = translateY;
    }

    /**
     * Created on first use and shared by snap-back, settle and double-tap zoom, with a 400 ms
     * decelerating timing.
     */
    private void ensureAnimation() {
        if (animation == null) {
            animation = new TransformAnimation();
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(400);
        }
    }

    /**
     * clearAnimation detaches it from the view so that applyTransformation stops rewriting the
     * matrix.
     */
    private void cancelAnimation() {
        if (animation != null) {
            animation.cancel();
            this.clearAnimation();
        }
    }

    /**
     * The parent is cast to ViewGroup; true asks it not to intercept the following touch events.
     */
    private void setParentIntercept(boolean enable) {
        ViewParent parent = this.getParent();
        if (parent != null) {
            ((ViewGroup)parent).requestDisallowInterceptTouchEvent(enable);
        }
    }

    /**
     * A view animation whose applyTransformation sets an image matrix each frame instead of
     * transforming the view; setTargetState selects mode 2 and startZoom mode 1.
     */
    private class TransformAnimation extends Animation {
        private int mode = 0;
        private float toX = 0.0F;
        private float toY = 0.0F;
        private float fromX = 0.0F;
        private float fromY = 0.0F;
        private float toScale = 0.0F;
        private float fromScale = 0.0F;
        private int pivotX = 0;
        private int pivotY = 0;
        private Matrix startMatrix = new Matrix();

        /**
         * The values passed as toX, toY and toScale are where the animation begins, and fromX,
         * fromY and fromScale are where it ends, because applyTransformation weights them by 1 -
         * interpolatedTime.
         */
        public void setTargetState(float toX, float toY, float fromX, float fromY, float toScale, float fromScale, int pivotX, int pivotY) {
            mode = 2;
            this.toX = toX;
            this.toY = toY;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toScale = toScale;
            this.fromScale = fromScale;
            this.pivotX = pivotX;
            this.pivotY = pivotY;
        }

        /**
         * toScale is the starting scale and fromScale the target; the current image matrix is
         * saved as the starting point.
         */
        public void startZoom(float toScale, float fromScale, int centerX, int centerY) {
            this.mode = 1;
            startMatrix.set(getImageMatrix());
            this.toScale = toScale;
            this.fromScale = fromScale;
            this.pivotX = centerX;
            this.pivotY = centerY;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            Matrix matrix = new Matrix();
            if (mode == 2) {
                // Time 0 gives toScale and toX/toY, time 1 gives fromScale and fromX/fromY; the
                // translation is truncated to whole pixels.
                float scale = fromScale + (toScale - fromScale) * (1 - interpolatedTime);
                matrix.setScale(scale, scale, pivotX, pivotY);
                float newX = fromX + (toX - fromX) * (1 - interpolatedTime);
                float newY = fromY + (toY - fromY) * (1 - interpolatedTime);
                matrix.postTranslate((int)newX, (int)newY);
            } else if (mode == 1) {
                matrix.set(startMatrix);
                // The ratio runs from 1 to fromScale / toScale (0.5 to 1.5 gives 1 to 3) and is
                // applied to the snapshot around the tap point.
                float ratio = 1 + interpolatedTime * (fromScale / toScale - 1);
                matrix.postScale(ratio, ratio, pivotX, pivotY);
                float[] values = new float[9];
                matrix.getValues(values);
                PointF translation = new PointF();
                // Each frame is clamped so the growing image stays centred or edge-aligned.
                clampTranslation(values, translation);
                matrix.postTranslate(translation.x - values[Matrix.MTRANS_X], translation.y - values[Matrix.MTRANS_Y]);
            }
            // Goes through the overridden setImageMatrix, so fitsWithinView follows every frame.
            setImageMatrix(matrix);
        }
    };

    /**
     * Start is the box state and end the full-view state; scale and currentBounds hold the values
     * being drawn, which the animator overwrites.
     */
    private class TransformState {
        Bounds startBounds;
        Bounds endBounds;
        Bounds currentBounds;
        float startScale;
        float endScale;
        float scale;

        void applyStartState() {
            scale = startScale;
            // Copies so that animator writes to currentBounds never change the stored start or end
            // bounds.
            currentBounds = startBounds.copy();
        }

        void applyEndState() {
            scale = endScale;
            currentBounds = endBounds.copy();
        }
    }

    private class Bounds implements Cloneable {
        float left;
        float top;
        float width;
        float height;

        /**
         * A shallow clone of four floats; the catch branch builds the same copy field by field.
         */
        Bounds copy() {
            Bounds copy;
            try {
                copy = (Bounds)clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                copy = new Bounds();
                copy.left = left;
                copy.top = top;
                copy.width = width;
                copy.height = height;
            }
            return copy;
        }
    }

    /**
     * mode is 1 when an expand finishes and 2 when a collapse finishes.
     */
    public interface OnTransformListener {
        public void onTransformFinished(int mode);
    }

    public void setOnTransformListener(OnTransformListener listener) {
        this.transformListener = listener;
    }

    /**
     * Not passed to super: long presses reach the listener only through the gesture detector.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        super.setImageMatrix(matrix);
        float[] values = new float[9];
        matrix.getValues(values);
        float scale = values[0];
        // Compares the truncated scaled size with the content size stored by applyFit; ACTION_DOWN
        // uses the result to decide whether a drag starts.
        fitsWithinView = (int)(scale * imageWidth) <= contentWidth && (int)(scale * imageHeight) <= contentHeight;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on each attach and removed on detach or on the first layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // One-shot: removes itself, then fits an image whose size was not known yet, as happens
        // after setImageResource.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (imageWidth <= 0 || imageHeight <= 0) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                setScaleType(ScaleType.MATRIX);
                imageWidth = drawable.getIntrinsicWidth();
                imageHeight = drawable.getIntrinsicHeight();
                applyFit(imageWidth, imageHeight);
            }
        }
    }
}
