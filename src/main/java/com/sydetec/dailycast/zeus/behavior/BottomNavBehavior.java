/*
 * Slides a bottom navigation view off screen and back in response to vertical nested scrolls and
 * flings inside a CoordinatorLayout. The CoordinatorLayout first asks onStartNestedScroll whether
 * to follow a scroll. Only after that accepts do the pre-scroll and fling callbacks arrive, and
 * they pick a direction and call animHide or animShow. Those two methods share the isAnim flag
 * with mListener, so only one 500 ms translation runs at a time, and its end callback lets the
 * next one start. from() returns the instance attached to a view so callers can toggle it with
 * setNestedScrollEnable.
 */
package com.sydetec.dailycast.zeus.behavior;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sydetec.dailycast.zeus.utils.LogUtil;
import com.sydetec.dailycast.zeus.widget.menu.BottomNavigationView;

@Keep
public class BottomNavBehavior extends CoordinatorLayout.Behavior<BottomNavigationView> {
    /**
     * Set when a slide starts and cleared by mListener when it ends. While it is true, further
     * hide or show requests are dropped rather than queued, so a direction change in the middle of
     * a slide is ignored.
     */
    private boolean isAnim = false;
    /**
     * Read only in onStartNestedScroll, so changing it affects scrolls that start afterwards; a
     * scroll already accepted keeps delivering callbacks.
     */
    private boolean enableNestedScroll = true;

    /**
     * CoordinatorLayout needs this two-argument constructor to create the behavior from a
     * layout_behavior attribute in XML.
     */
    public BottomNavBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavBehavior() {
        super();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, BottomNavigationView child, View dependency) {
        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, BottomNavigationView child, View directTargetChild, View target, int nestedScrollAxes) {
        // Uses equality rather than a bit test, so a scroll that reports both axes together is
        // refused.
        return enableNestedScroll && nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, BottomNavigationView child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);

        // A positive dy hides the bar and a negative dy shows it; zero does nothing. The consumed
        // array is never written, so the scrolling view still gets the full distance.
        if (dy > 0) {
            animHide(child);

        } else if (dy < 0) {
            animShow(child);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, BottomNavigationView child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, BottomNavigationView child, View target, float velocityX, float velocityY, boolean consumed) {
        LogUtil.logVerbose("WW", "onNestedFling velocityY=" + velocityY + ";consumed=" + consumed);
        // Uses the same sign rule as the pre-scroll, and returns the super result, so the fling is
        // still left to the scrolling view.
        if(velocityY > 0) {
            animHide(child);
        } else if(velocityY < 0) {
            animShow(child);
        }

        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    public void animHide(final View view) {
        if (!isAnim) {
            isAnim = true;
            // A translation equal to the view's own height moves it fully below its laid-out
            // position; translationY 0 in animShow puts it back.
            ViewCompat.animate(view).translationY(view.getHeight()).setDuration(500L).setInterpolator(new LinearOutSlowInInterpolator()).setListener(mListener).start();
        }
    }

    public void animShow(final View view) {
        if (!isAnim) {
            isAnim = true;
            ViewCompat.animate(view).translationY(0.0F).setDuration(500L).setInterpolator(new LinearOutSlowInInterpolator()).setListener(mListener).start();
        }
    }

    /**
     * disable or enable this behavior
     */
    public void setNestedScrollEnable(boolean enable) {
        enableNestedScroll = enable;
    }

    private ViewPropertyAnimatorListenerAdapter mListener = new ViewPropertyAnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(View view) {
            isAnim = false;
        }
    };

    /**
     * Throws IllegalArgumentException when the view's layout params are not CoordinatorLayout
     * params or when the attached behavior is another type, so a successful return is always a
     * usable instance.
     */
    public static <V extends View> BottomNavBehavior from(V view) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params)
                .getBehavior();
        if (!(behavior instanceof BottomNavBehavior)) {
            throw new IllegalArgumentException(
                    "The view is not associated with BottomNavBehavior");
        }
        return (BottomNavBehavior) behavior;
    }
}
