/*
 * Full-screen lock layout that draws the wallpaper behind it, keeps a blurred copy behind a
 * horizontally draggable panel, and ends its Activity when the panel is slid fully right. The
 * constructor loads the wallpaper; onFinishInflate finds the child views and sets up the blur;
 * touches go to a ViewDragHelper, and its callback and computeScroll drive the slide and the
 * unlock. reset, release and recycle are for the host to call through the screen's lifecycle.
 */
package com.sydetec.dailycast.zeus.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lifelyus.android.R;
import com.sydetec.dailycast.module.blur.BlurredView;
import com.sydetec.dailycast.zeus.utils.BitmapUtils;
import com.sydetec.dailycast.zeus.utils.LogUtil;

/**
 * Lockscreen layout
 */
public class LockScreen extends FrameLayout {

    private static final String TAG = "LockScreen";
    /**
     * Drives dragging and settling of slideLayout; its animation is advanced in computeScroll.
     */
    private ViewDragHelper dragHelper;
    /**
     * The only child the drag helper may capture; its left edge decides unlocking.
     */
    private ViewGroup slideLayout;

    private TimeLayer timeLayer;
    private SlideImageView slideImageView;
    private ViewPager viewPager;

    private Context context;

    /**
     * Wallpaper bitmap owned by this view; recycle frees it and nulls the field.
     */
    private Bitmap background;

    private BlurredView blurredView;
    /**
     * Slide switch
     */
    private boolean slideEnabled;

    public LockScreen(Context context) {
        this(context, null);
    }

    public LockScreen(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Set in the constructor, so the size is ready when onFinishInflate crops the fallback image.
     */
    private int screenWidth;
    private int screenHeight;

    public LockScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        DisplayMetrics metric = getResources().getDisplayMetrics();
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
        // Scaled to the screen size; may be null or recycled, in which case the background is
        // transparent.
        background = BitmapUtils.getWallpaperBitmap(context, screenWidth, screenHeight);
        if (background != null && !background.isRecycled()) {
            setBackground(new BitmapDrawable(background));
        } else {
            setBackgroundResource(R.color.transparent);
        }

        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    /**
     * Refreshes the time display when the layer has been inflated.
     */
    public void stopTimeLayer(){
        if (timeLayer != null) {
            timeLayer.updateTime();
        }
    }

    /**
     * Resumes the slide animation and updates the time
     */
    public void reset() {
        // Null checks cover calls before inflation and after recycle.
        if (slideImageView != null) {
            slideImageView.resumeAnimation();
        }
        stopTimeLayer();
    }

    public void release() {
        if (slideImageView != null) {
            slideImageView.pauseAnimation();
        }
        stopTimeLayer();
    }

    /**
     * After this, reset and release no longer touch the slide image; the drag helper still works.
     */
    public void recycle() {
        if (background != null) {
            background.recycle();
            background = null;
        }

        if (blurredView != null) {
            blurredView.recycle();
            blurredView = null;
        }
        if (slideImageView != null) {
            slideImageView.pauseAnimation();
        }
        slideImageView = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These ids must be in the inflated layout; slideImageView and blurredView are used right
        // away without null checks.
        slideLayout = (ViewGroup) findViewById(R.id.slide_layout);

        timeLayer = (TimeLayer) findViewById(R.id.time_layer);

        slideImageView = (SlideImageView) findViewById(R.id.slide_image_view);

        viewPager = (ViewPager) findViewById(R.id.view_pager);

        blurredView = (BlurredView) findViewById(R.id.blur_image);

        setFocusable(true);
        setFocusableInTouchMode(true);
        // Descendants are kept from taking focus so key focus stays on this layout.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        slideImageView.resumeAnimation();

        // Blur source: the wallpaper if it is usable, else the splash image cropped to the screen
        // ratio.
        if (background != null && !background.isRecycled()) {
            blurredView.setBlurredImg(background);
        } else {
            //setBlurBackground
            Bitmap bitmap = BitmapUtils
                .cropToRatio(BitmapFactory.decodeResource(getResources(), R.mipmap.bg_splash),
                    screenWidth, screenHeight, true);

            if (bitmap != null) {
                blurredView.setBlurredImg(bitmap);
            }
        }
        blurredView.setBlurredLevel(100);

        // The blurred bitmap becomes the sliding panel's background only when blurring produced
        // one.
        if (blurredView.getBlurredBitmap() != null) {
            slideLayout.setBackground(new BitmapDrawable(blurredView.getBlurredBitmap()));
        }

        stopTimeLayer();
    }

    /**
     * Handle slide
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes the event only when sliding is on and the point is outside the view pager;
        // otherwise false is returned and this view gets no more events of that gesture.
        boolean ret = false;
        if (slideEnabled) {
            dragHelper.processTouchEvent(event);
            float x = event.getX();
            float y = event.getY();
            if (!dragHelper.isViewUnder(viewPager, (int) x, (int) y)) {
                ret = true;
            }
        }
        return ret;
    }

    public interface UnlockListener {
        public void onUnlock();
    }

    /**
     * Only true unlocks; false does nothing.
     */
    private void finishIfUnlocked(boolean unlocked) {
        if (unlocked) {
            unlock();
        }
    }

    /**
     * Disabling hides the slide image; enabling later does not show it again.
     */
    public void setSlideEnable(boolean enable) {
        slideEnabled = enable;
        if (!slideEnabled) {
            slideImageView.setVisibility(GONE);
        }
    }

    /**
     * The listener runs first, then the host Activity finishes without a transition; context must
     * be an Activity or the cast fails.
     */
    private void unlock() {
        if (unlockListener != null) {
            unlockListener.onUnlock();
        }
        ((Activity) context).finish();
        ((Activity) context).overridePendingTransition(0, 0);
    }

    private class DragCallback extends ViewDragHelper.Callback {
        // Only the slide layout can be captured
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == slideLayout;
        }

        // Horizontal drag range
        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper capture horizontal drags of the panel.
            return slideLayout.getWidth();
        }

        // Keeps the horizontal position between the left padding and the layout width
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {

            final int leftBound = slideLayout.getPaddingLeft();
            final int rightBound = slideLayout.getWidth();

            // Example: with padding 0 and width 1080, left is kept in [0, 1080].
            return Math.min(Math.max(left, leftBound), rightBound);
        }

        // On release, settles fully open past a third of the width, else back to the start
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            final int targetLeft;
            final int left = slideLayout.getLeft();
            // Past a third of the width the panel settles fully right, otherwise back to 0; with
            // width 1080 the threshold is 360, so left 400 opens and 300 returns.
            if (left > slideLayout.getWidth() / 3) {
                targetLeft = slideLayout.getWidth();
            } else {
                targetLeft = 0;
            }
            dragHelper.smoothSlideViewTo(slideLayout, targetLeft, 0);
            // Schedules a frame so computeScroll keeps the settle going.
            android.support.v4.view.ViewCompat.postInvalidateOnAnimation(LockScreen.this);
        }

        // Drag state changed; unlocks once idle with the layout slid out
        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
            // State 0 is idle; only a panel whose left reached its width counts as unlocked.
            if (state == 0) {
                if (slideLayout.getLeft() >= slideLayout.getWidth()) {
                    finishIfUnlocked(true);
                } else {
                    finishIfUnlocked(false);
                }
            }
            LogUtil.logVerbose(TAG, "onViewDragStateChanged state=" + state + " " + stateName
                (state));
        }
    }

    /**
     * Names the drag states for logging only; unknown values give "NONE".
     */
    private String stateName(int state) {
        String ret = "NONE";
        switch (state) {
            case 0:
                ret = "IDLE";
                break;
            case 1:
                ret = "DRAGGING";
                break;
            case 2:
                ret = "SETTLING";
                break;
        }
        return ret;
    }

    private UnlockListener unlockListener;

    public void setOnUnLockListener(UnlockListener unlockListener) {
        this.unlockListener = unlockListener;
    }

    @Override
    public void computeScroll() {
        // continueSettling advances the settle by one frame; while it returns true another frame
        // is requested.
        if (dragHelper.continueSettling(true)) {
            LogUtil.logVerbose(TAG, "computeScroll fling still...");
            android.support.v4.view.ViewCompat.postInvalidateOnAnimation(this);
        } else {
            LogUtil.logVerbose(TAG, "computeScroll fling end...");
        }
    }

}
