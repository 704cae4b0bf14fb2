package com.sydetec.dailycast.zeus.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lifelyus.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import rx.functions.Action1;

/**
 * The error view as list screens drive it: hidden while loading, the message with retry on error,
 * the tip with its action instead of retry, and retry clicks reaching the subscriber.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonLoadingErrorViewTest {

    @Test
    public void switchesBetweenErrorAndTipsAndRetryCallsBack() {
        FrameLayout parent = new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        CommonLoadingErrorView view = CommonLoadingErrorView.create(parent);
        parent.addView(view);
        View retry = view.findViewById(R.id.retry_button);
        View tips = view.findViewById(R.id.tap_tips_layout);
        assertFalse("hidden while loading", shown(view));

        final AtomicInteger retries = new AtomicInteger();
        view.retryClicks().subscribe(new Action1<Void>() {
            @Override
            public void call(Void v) {
                retries.incrementAndGet();
            }
        });
        view.setVisibility(View.VISIBLE);
        view.setStatus(CommonLoadingErrorView.STATUS_ERROR);
        view.setMessage(R.string.error_no_network);
        assertEquals(view.getResources().getString(R.string.error_no_network),
                ((TextView) view.findViewById(R.id.error_message)).getText().toString());
        assertTrue(shown(retry));
        assertFalse(shown(tips));
        retry.performClick();
        assertEquals(1, retries.get());

        view.showAction("Nothing here", "Follow casters to fill it.", 0, null);
        assertFalse(shown(retry));
        assertTrue(shown(tips));
        view.setStatus(CommonLoadingErrorView.STATUS_ERROR);
        assertFalse(shown(tips));
    }

    /** Visible along with every parent (the views are not attached to a window). */
    private static boolean shown(View v) {
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }
}
