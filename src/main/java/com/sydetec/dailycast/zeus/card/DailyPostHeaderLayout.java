/*
 * Header bar for a daily post with animated show and hide. setDp writes a title that combines the
 * compact date and the post title, using a default string when the title is empty. hideAnimated
 * fades, shrinks and slides the bar down, then sets it GONE. showAnimated drops it in from a
 * screen height above while it fades in. The hiding flag links the two, so a show started mid-hide
 * prevents the hide's end callback from setting GONE. resetTransform restores alpha, scale and
 * translation after a hide and before a show.
 */
package com.sydetec.dailycast.zeus.card;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.model.DailyPost;
import com.sydetec.dailycast.zeus.utils.DateUtils2;
import com.sydetec.dailycast.zeus.utils.ToastUtils;
import com.sydetec.dailycast.zeus.utils.ViewUtils;

public class DailyPostHeaderLayout extends LinearLayout {

    private TextView titleView;
    private ImageView enterIcon;
    /**
     * True only while a hide is running and has not been superseded by showAnimated.
     */
    private boolean hiding;

    public DailyPostHeaderLayout(Context context) {
        super(context);
    }

    public DailyPostHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyPostHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = (TextView) findViewById(R.id.dp_header_title);
        enterIcon = (ImageView) findViewById(R.id.dp_enter);

        // Tapping the enter icon shows a toast.
        enterIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show("Click");
            }
        });

        // An empty listener still makes the header clickable, so taps on it are consumed here
        // rather than passing to views beneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void setDp(DailyPost dp) {
        if (dp == null) {
            return;
        }
        String datePart = DateUtils2.formatDateCompact(dp.date);
        String title = dp.title;
        // Covers both a null and an empty title.
        if (TextUtils.isEmpty(title)) {
            title = getResources().getString(R.string.dp_default_title);
        }
        // The format string receives the date part first, then the title.
        titleView.setText(getResources().getString(R.string.dp_morning_title_format,
                datePart, title));
    }

    public void hideAnimated() {
        // Does nothing when the view is already GONE.
        if (getVisibility() != GONE) {
            hiding = true;
            // The slide distance is half the height, using integer division. For example, a height
            // of 120 moves the bar down 60 px while it shrinks to half size and fades over 300 ms.
            ViewCompat.animate(this)
                    .alpha(0.0f)
                    .translationY(getHeight() / 2)
                    .scaleX(0.5f)
                    .scaleY(0.5f)
                    .setInterpolator(new LinearOutSlowInInterpolator())
                    .setDuration(300)
                    .setListener(new ViewPropertyAnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(View view) {
                            // showAnimated clears the flag before cancelling, so an end callback
                            // coming from a cancelled hide sees false and leaves the view visible.
                            if (hiding) {
                                hiding = false;
                                setVisibility(GONE);
                                resetTransform();
                            }
                        }
                    })
                    .start();
        }
    }

    public void showAnimated() {
        // Also runs when the view is visible but mid-hide, which turns a running hide into a show.
        if (getVisibility() != VISIBLE || hiding) {
            // Made visible and brought to the front before the chain starts; skipped when already
            // visible and not hiding.
            hiding = false;
            // Stops any running hide. resetTransform then undoes its partial scale and offset
            // before the new start values are set.
            ViewCompat.animate(this).cancel();
            resetTransform();
            setVisibility(VISIBLE);
            bringToFront();
            ViewCompat.setAlpha(this, 0.0f);
            // The bar starts fully transparent and shifted up by the full screen height. For
            // example, on a 1920 px screen it starts at -1920 and falls to 0 over 250 ms.
            ViewCompat.setTranslationY(this, (float) -ViewUtils.getScreenHeight(this.getContext()));
            // Setting a null listener drops the hide callback, so the end of this show cannot set
            // the view GONE.
            ViewCompat.animate(this)
                    .alpha(1f)
                    .translationY(0.0f)
                    .setDuration(250)
                    .setListener((ViewPropertyAnimatorListener) null)
                    .start();
        }
    }

    /**
     * Restores alpha to 1, scale to 1 and translation to 0. It is used after a hide ends and
     * before a show starts.
     */
    public void resetTransform() {
        ViewCompat.setAlpha(this, 1.0f);
        ViewCompat.setScaleX(this, 1.0f);
        ViewCompat.setScaleY(this, 1.0f);
        ViewCompat.setTranslationY(this, 0.0f);
    }
}
