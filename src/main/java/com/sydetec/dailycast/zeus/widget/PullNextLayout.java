/*
 * Lets the user drag one child (by default the view with id recycler_view) upward at half finger
 * speed, up to 400 px, and reports a pull when it is released past 200 px. onInterceptTouchEvent
 * takes a gesture only when that child cannot scroll further in the finger's direction, which
 * canChildScroll decides with a ScrollStrategy if one is set and with canViewScroll otherwise. The
 * ViewDragHelper then moves the view through DragCallback, which updates state and notifies the
 * PullListener. After release the view slides back to 0, and computeScroll advances that slide on
 * each frame.
 */
package com.sydetec.dailycast.zeus.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.utils.LogUtil;

public class PullNextLayout extends FrameLayout {
    private View captureView;
    private int maxOffset = 400;
    /**
     * Computed once from the initial maxOffset: 200 px.
     */
    private int triggerOffset = maxOffset / 2;

    private ViewDragHelper dragHelper;

    private ScrollStrategy scrollStrategy;
    private float lastTouchY;

    private boolean pullEnabled = true;

    /**
     * Last state reported to the listener; setState notifies only when it changes.
     */
    private int state = STATE_DEFAULT;
    private static final int STATE_DEFAULT = 0;
    private static final int STATE_RELEASE_TO_PULL = 1;

    private PullListener pullListener;

    public PullNextLayout(Context context) {
        this(context, null);
    }

    public PullNextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullNextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setPullEnable(boolean enabled) {
        this.pullEnabled = enabled;
    }

    public void setCaptureView(View view) {
        // A null view, or any call while pulling is disabled, keeps the previous capture view.
        if(!pullEnabled || view == null) return;
        this.captureView = view;
    }

    public void setScrollVerticallyStrategy(ScrollStrategy strategy) {
        this.scrollStrategy = strategy;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The default capture view is found only after inflation; a layout without this id leaves
        // captureView null until setCaptureView supplies one.
        captureView = findViewById(R.id.recycler_view);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!pullEnabled) {
            return super.onInterceptTouchEvent(ev);
        }

        int state = MotionEventCompat.getActionMasked(ev);
        boolean shouldIntercept = false;

        float x = ev.getX();
        float y = ev.getY();

        switch(state) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                // A gesture that starts outside the capture view is left to the children, and the
                // helper never sees this DOWN.
                if(!dragHelper.isViewUnder(captureView, (int) x, (int) y)) {
                    return false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Positive dy is a downward finger move, measured from the last point where the
                // child could not scroll.
                float dy = y - lastTouchY;
                boolean canScroll = (dy != 0f) && canChildScroll((int)dy, (int)x, (int)y);
                if(canScroll) {
                    // the child scrolls itself; only intercept once it is fully pulled up
                    if(captureView.getTop() == -maxOffset) {
                        shouldIntercept = dragHelper.shouldInterceptTouchEvent(ev);
                    }
                    // lastTouchY is not advanced here, so dy keeps growing across moves the child
                    // consumes.
                    return shouldIntercept;
                }
                lastTouchY = y;
                break;

            default:
                break;
        }
        // Otherwise the drag helper decides, using its touch slop and tryCaptureView.
        shouldIntercept = dragHelper.shouldInterceptTouchEvent(ev);
        return shouldIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!pullEnabled) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper can follow the
        // drag.
        return true;
    }

    private boolean canChildScroll(int dy, int x ,int y) {
        if(scrollStrategy != null) {
            return scrollStrategy.canScroll(captureView, dy, x, y);
        }
        return canViewScroll(captureView, true, dy, x, y);
    }

    /**
     * Asks whether view, or the child under x, y in view coordinates, can still scroll against the
     * finger: dy 30 (finger moving down) asks whether it can scroll toward its top.
     */
    protected static boolean canViewScroll(View view, boolean checkV, int dy, int x, int y){
        if(view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            // The layout manager must be a LinearLayoutManager, or this cast throws.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // −dy < 0 means the finger moves down, and the list can scroll while its first item is
            // not fully visible; a move up needs the last item not fully visible.
            if(-dy < 0) {
                return layoutManager.findFirstCompletelyVisibleItemPosition() > 0;
            } else {
                return layoutManager.findLastCompletelyVisibleItemPosition() < layoutManager.getItemCount() - 1;
            }

        } else if(view instanceof ViewGroup){
            ViewGroup viewGroup = (ViewGroup)view;

            //因为有可能会scroll，所以要先得到偏移量
            final int scrollX = view.getScrollX();
            final int scrollY = view.getScrollY();
            // Children are checked from last to first, so the topmost drawn child goes first, with
            // x, y moved into each child's space including this view's scroll.
            for(int i = viewGroup.getChildCount() - 1; i >= 0; i--){
                final View child = viewGroup.getChildAt(i);
                if(x + scrollX >= child.getLeft() && x + scrollX < child.getRight() && y + scrollY >= child.getTop()
                        && y + scrollY < child.getBottom()
                        && canViewScroll(child, true, dy, x + scrollX-child.getLeft(), y + scrollY - child.getTop())){

                    return true;
                }
            }
        }
        // Fallback to the view's own check, using −dy so that a downward finger asks about
        // scrolling up.
        return checkV && ViewCompat.canScrollVertically(view, -dy);
    }

    @Override
    public void computeScroll() {
        if(!pullEnabled) return;
        // continueSettling moves the view one step, and reposting keeps frames coming until the
        // slide back ends.
        if(dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtil.logVerbose("PullNextLayout", "onSizeChanged ...");
    }

    private void setState(int state) {
        if(this.state != state) {
            this.state = state;
            if(pullListener != null) {
                pullListener.onStateChanged(this.state);
            }
        }
    }

    private void notifyPullTriggered() {
        if(pullListener != null) {
            pullListener.onPullTriggered();
        }
    }

    public void setOnPullListener(PullListener pullListener) {
        this.pullListener = pullListener;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        // only the capture view may be dragged
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == captureView;
        }

        // vertical drag range
        @Override
        public int getViewVerticalDragRange(View child) {
            return maxOffset;
        }

        // clamps the vertical position while dragging upwards at half speed
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            Log.w("WW", "clampViewPositionVertical top="+top+";dy="+dy);
            // Downward drags past the rest position stop at 0.
            if(top > 0) {
                top = 0;
            } else {
                int pre = child.getTop();
                // The helper's proposed top is replaced by the current top plus half of dy: top
                // −100 with dy −40 gives −120.
                top = (int)(child.getTop() + dy * 0.5f);
                // Past −200 the listener hears RELEASE_TO_PULL; moving back down above that
                // reports DEFAULT, while a still or upward move keeps the current state.
                if(top < -triggerOffset) {
                    setState(STATE_RELEASE_TO_PULL);
                } else {
                    if(pre < top) {
                        setState(STATE_DEFAULT);
                    }
                }

                if(top < -maxOffset) {
                    top = -maxOffset;
                }
            }
            return top;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            int top = captureView.getTop();
            Log.w("WW", "onViewReleased top="+top);
            // Both branches slide the view back to 0; only a release beyond 200 px fires
            // onPullTriggered.
            if(top < 0) {
                if(top < -triggerOffset) {
                    setState(STATE_RELEASE_TO_PULL);
                    dragHelper.smoothSlideViewTo(captureView, 0, 0);
                    notifyPullTriggered();
                } else {
                    setState(STATE_DEFAULT);
                    dragHelper.smoothSlideViewTo(captureView, 0, 0);
                }
                ViewCompat.postInvalidateOnAnimation(PullNextLayout.this);
            }
            // Assigned directly rather than through setState, so the listener gets no DEFAULT
            // callback and the next RELEASE_TO_PULL crossing is reported again.
            state = STATE_DEFAULT;
        }
    }

    /**
     * When set, replaces canViewScroll in deciding whether the child consumes a move.
     */
    public interface ScrollStrategy {
        boolean canScroll(View view, int dy, int x, int y);
    }

    public interface PullListener {
        void onStateChanged(int state);

        void onPullTriggered();
    }
}
