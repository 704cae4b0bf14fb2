package com.sydetec.dailycast.zeus.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydetec.dailycast.zeus.api.NetTestSupport;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

/**
 * Shared steps of the screen tests (the server steps are NetTestSupport's): starting an activity
 * with the intent its caller's static start method builds, and polling the main looper until it shows
 * something.
 */
public final class ScreenTestSupport {
    private ScreenTestSupport() {
    }

    /** A plain activity for the app's static start methods, which callers call from a screen. */
    public static Activity host() {
        return host(Activity.class);
    }

    public static Activity host(Class<? extends Activity> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The intent the app's static start method just sent from host. */
    public static Intent startedIntent(Activity host) {
        return shadowOf(host).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity the app's static start method, called from a plain host, starts. */
    public static Activity launchFrom(Consumer<Activity> start) throws Exception {
        return launchFrom(Activity.class, start);
    }

    public static Activity launchFrom(Class<? extends Activity> hostType, Consumer<Activity> start) throws Exception {
        Activity host = host(hostType);
        start.accept(host);
        return launch(startedIntent(host));
    }

    /**
     * A real touch: down, then up, at the centre of the view as it is laid out on screen, delivered
     * to its window as the system does, so whatever view lies on top there takes it.
     */
    public static void tap(View view) throws Exception {
        assertTrue("not shown: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        NetTestSupport.idle(2);
    }

    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // The looper clock moves with the wait, so posted delays (e.g. 1 s reveal) run too.
        return NetTestSupport.await(condition, 10000);
    }

    public static boolean showsText(final Activity activity, final String text) throws Exception {
        return showsText(activity.getWindow().getDecorView(), text);
    }

    /** Asserts the activity comes to show the text; a failure lists the texts it showed first. */
    public static void assertShows(Activity activity, String text) throws Exception {
        assertTrue(texts(activity.getWindow().getDecorView()).toString(), showsText(activity, text));
    }

    public static boolean showsText(final View view, final String text) throws Exception {
        return waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(view).toString().contains(text);
            }
        });
    }

    /** Texts of the visible text views under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
            CharSequence hint = ((TextView) view).getHint();
            if (hint != null && hint.length() > 0) {
                out.add(hint.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
