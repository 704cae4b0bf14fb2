/*
 * Drives a video loading overlay. dismiss() plays a timed sequence: a background grows and fades,
 * the play button fades out, two images pulse, and one of them then spins forever while a viewer
 * count fades in. reset() or complete() cancel all of this and restore the resting look. dismiss()
 * sets the loading flag and cancelAnimations() clears it, so isLoading() reports whether the
 * sequence was started and not yet cancelled. The child references are only filled in
 * onFinishInflate, so the view must come from a layout that contains the expected ids.
 */
package com.sydetec.dailycast.zeus.player.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.utils.InflaterUtil;

import java.util.Random;

public class VideoLoadingView extends FrameLayout {

    /**
     * Notified only from complete(), after the view has been reset; may be null.
     */
    private LoadingEndListener endListener;

    private View background;
    private ImageView playButton;
    private ImageView scaleView;

    private ImageView rotateView;
    private TextView watchingNumView;

    /**
     * Built anew on every startAnimations() call and null until the first dismiss(), which is why
     * cancelAnimations() checks it before use.
     */
    private ObjectAnimator rotateAnimator;

    private boolean loading;

    public VideoLoadingView(Context context) {
        this(context, null);
    }

    public VideoLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Casts whatever InflaterUtil returns for view_video_loading, so the root of that layout must
     * be a VideoLoadingView or this throws ClassCastException.
     */
    public static VideoLoadingView inflate(ViewGroup parent) {
        return (VideoLoadingView) InflaterUtil.inflateView(parent, R.layout.view_video_loading);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups run once the children exist; every other method uses these fields without
        // null checks.
        background = findViewById(R.id.background);
        rotateView = (ImageView) findViewById(R.id.anim_roate_view);
        scaleView = (ImageView) findViewById(R.id.anim_scale_view);
        watchingNumView = (TextView) findViewById(R.id.watching_num);
        playButton = (ImageView) findViewById(R.id.real_play_btn);
    }

    /**
     * Shows a random figure drawn from watchingNum, not the count itself, taken from the range
     * [n1, n2). For 500, n1=5 and n2=25, so 5 to 24 is shown; for 5000 it is 16 to 61; from 10000
     * up it is always 20 to 199.
     */
    public void setWatchingNum(long watchingNum) {
        Random r = new Random();
        int n2 = 0, n1 = 0;
        if (watchingNum < 1000) {
            n1 = (int) (watchingNum / 100);
            n2 = (int) (watchingNum / 20);
        } else if (watchingNum >= 1000 && watchingNum < 10000) {
            n1 = (int) (watchingNum / 300);
            n2 = (int) (watchingNum / 80);
        } else if (watchingNum >= 10000) {
            n1 = 20;
            n2 = 200;
        }
        // Keep the bound positive when the range collapses.
        int result = r.nextInt((n2 <= n1 ? n1 + 1 : n2) - n1) + n1;
        // For 3 viewers n1 and n2 are both 0, the bound becomes 1 and the draw is 0, so this clamp
        // makes 1 the smallest value shown; negative counts also end here at 1.
        if (result <= 0) {
            result = 1;
        }
        watchingNumView.setText(getResources().getString(R.string.watching_num, "" + result));
    }

    /**
     * Marks the view as loading and starts the overlay sequence; every delay below is measured
     * from this call.
     */
    public void dismiss() {
        loading = true;
        background.setVisibility(VISIBLE);
        // The background grows to 20 times its size while fading out over 500 ms, then is set GONE
        // so it stops drawing and taking layout space.
        ViewCompat.animate(background)
                .scaleX(20.0f)
                .scaleY(20.0f)
                .alpha(0.0f)
                .setDuration(500)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        background.setVisibility(GONE);
                    }
                })
                .start();
        // The play button fades between 300 ms and 650 ms, overlapping the tail of the background
        // animation.
        ViewCompat.animate(playButton).alpha(0.0f).setDuration(350).setStartDelay(300).start();
        startAnimations();
    }

    private void startAnimations() {
        // Starting rotateView at alpha 0 makes its fade-in below begin from transparent rather
        // than from whatever alpha a previous run left.
        rotateView.setVisibility(VISIBLE);
        rotateView.setAlpha(0.0f);

        ViewCompat.animate(scaleView)
                .scaleX(1.1f).scaleY(1.1f).setDuration(450).setStartDelay(200).start();

        // Runs in step with the scaleView pulse, from 200 to 650 ms; only when it ends does the
        // viewer count fade in over 350 ms, so the count is fully shown about 1 s after dismiss().
        ViewCompat.animate(rotateView)
                .scaleX(1.1f).scaleY(1.1f).alpha(1.0f).setStartDelay(200).setDuration(450)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        watchingNumView.setAlpha(0.0f);
                        watchingNumView.setVisibility(VISIBLE);
                        ViewCompat.animate(watchingNumView)
                                .alpha(1.0f).setDuration(350).start();
                    }
                })
                .start();

        // Turns rotateView a full circle every 800 ms, easing in and out on each turn, and repeats
        // until cancelAnimations(); its 600 ms delay starts it just before the scale-in ends.
        rotateAnimator = ObjectAnimator.ofFloat(rotateView, ROTATION, 0, 360);
        rotateAnimator.setDuration(800).setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnimator.setStartDelay(600);
        rotateAnimator.start();
    }

    /**
     * Resets first so the listener finds the view already in its resting state.
     */
    public void complete() {
        reset();

        if (endListener != null) {
            endListener.onLoadingEnd();
        }
    }

    /**
     * Stops the property animations of background, rotateView, scaleView and playButton, and the
     * spinner; the fade of watchingNumView is not cancelled here. The spinner's listeners are
     * dropped because the next start builds a new animator.
     */
    public void cancelAnimations() {
        background.animate().cancel();
        rotateView.animate().cancel();
        scaleView.animate().cancel();
        playButton.animate().cancel();

        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator.removeAllListeners();
        }
        loading = false;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Cancelling first matters: an animator still running would keep writing scale and alpha after
     * the values below are restored.
     */
    public void reset() {
        cancelAnimations();

        background.setScaleX(1.0f);
        background.setScaleY(1.0f);
        background.setAlpha(1.0f);
        // INVISIBLE keeps the background's layout space while it is hidden; dismiss() switches it
        // back to VISIBLE before animating.
        background.setVisibility(INVISIBLE);

        playButton.setAlpha(1.0f);
        playButton.setVisibility(VISIBLE);

        scaleView.setScaleX(1.0f);
        scaleView.setScaleY(1.0f);

        rotateView.setScaleY(1.0f);
        rotateView.setScaleX(1.0f);
        rotateView.clearAnimation();
        rotateView.setVisibility(INVISIBLE);

        // The count stays hidden until the next sequence fades it in.
        watchingNumView.setVisibility(GONE);
    }

    public void setOnLoadingEndListener(LoadingEndListener l) {
        endListener = l;
    }

    public interface LoadingEndListener {
        public void onLoadingEnd();
    }
}
