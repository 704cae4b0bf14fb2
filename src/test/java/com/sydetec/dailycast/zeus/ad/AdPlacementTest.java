package com.sydetec.dailycast.zeus.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.activity.ExploreActivity;
import com.sydetec.dailycast.zeus.activity.SearchActivity;
import com.sydetec.dailycast.zeus.dao.AdDao;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.widget.QuitAdDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Ad placements when the ad networks (DU, Facebook stand-ins) have no fill: the house ads of the
 * API server fill in, and the quit dialog still lets the user leave.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPlacementTest extends NetTestSupport {
    @Before
    public void setUp() throws Exception {
        // Statics outlive a test: start with ads on, no cached house ads and fresh ad singletons.
        setStatic(ConfigPrefs.class, "prefs", null);
        setStatic(ConfigPrefs.class, "adsRemovedLoaded", false);
        AdConfigStore.getInstance().release();
        AdDao.clear();
    }

    @Test
    public void searchPlacementWithoutFillShowsHouseAdFromServer() throws Exception {
        assertFalse(ConfigPrefs.isAdsRemoved());
        // No network fill and no stored house ad: the card stays empty and the ads are fetched.
        final BigAdViewContainer first = adOf(start(Robolectric.buildActivity(SearchActivity.class)));
        NetTestSupport.idle(10);
        assertEquals("", titleOf(first));
        assertTrue("house ads stored", NetTestSupport.awaitStill(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AdDao.getAll().size() == 2;
            }
        }, 5000));

        // The next search screen shows one of the server's house ads; a tap opens its link.
        BigAdViewContainer second = adOf(start(Robolectric.buildActivity(SearchActivity.class)));
        NetTestSupport.idle(10);
        String title = titleOf(second);
        assertTrue(title, Arrays.asList("Try the web edition", "Recipe Box").contains(title));
        second.findViewById(R.id.ad_card).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertTrue(String.valueOf(opened.getData()), title.equals("Recipe Box")
                ? "market://details?id=example.recipebox".equals(String.valueOf(opened.getData()))
                : String.valueOf(opened.getData()).endsWith("/pages/web-edition.html"));
    }

    @Test
    public void backWithoutAdShowsQuitDialogWhoseExitFinishes() throws Exception {
        // The quit dialog opens although no network ad fills it (home shows no house ad there
        // either).
        Activity home = homeAfterFirstBack();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof QuitAdDialog);
        assertTrue(dialog.isShowing());
        assertEquals("", ((TextView) dialog.findViewById(R.id.ad_title)).getText().toString());
        dialog.findViewById(R.id.exit).performClick();
        NetTestSupport.idle(10);
        assertFalse(dialog.isShowing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void touchOutsideTheQuitDialogExits() throws Exception {
        Activity home = homeAfterFirstBack();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof QuitAdDialog);
        // A tap outside the dialog's window, delivered to its window as the system does.
        View window = dialog.getWindow().getDecorView();
        float x = window.getWidth() + 200, y = window.getHeight() + 200;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        NetTestSupport.idle(10);
        assertFalse(dialog.isShowing());
        assertTrue("a touch outside the quit dialog exits", home.isFinishing());
    }

    /** A returning user's home screen (the splash overlay ends on its own after 5 s), after one back. */
    private Activity homeAfterFirstBack() throws Exception {
        ConfigPrefs.setFirstLaunch(false);
        Activity home = start(Robolectric.buildActivity(ExploreActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        NetTestSupport.idle(10);
        home.onBackPressed();
        NetTestSupport.idle(10);
        return home;
    }

    private static BigAdViewContainer adOf(Activity activity) {
        ViewGroup container = activity.findViewById(R.id.search_content);
        BigAdViewContainer ad = find(container);
        assertNotNull("search ad card", ad);
        return ad;
    }

    private static BigAdViewContainer find(View view) {
        if (view instanceof BigAdViewContainer) return (BigAdViewContainer) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BigAdViewContainer found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String titleOf(BigAdViewContainer ad) {
        return ((TextView) ad.findViewById(R.id.ad_title)).getText().toString();
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
