/*
 * Starts each smaller screen either from a hand-built intent or from the intent its static start
 * method sends from a plain host. It then polls the view tree for texts. Before each test, prefs,
 * the ad config store and stored ads are reset, so ad counts and ad screens begin empty. The
 * house-ad test first requests ads through the config store and waits until two are stored. The
 * floating ad screen is opened only after that.
 */
package com.sydetec.dailycast.zeus.activity;

import static com.sydetec.dailycast.zeus.activity.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.Spinner;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.ad.AdConfigStore;
import com.sydetec.dailycast.zeus.dao.AdDao;
import com.sydetec.dailycast.zeus.fragment.FeaturedFragment;
import com.sydetec.dailycast.zeus.misc.PrefsReset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Smaller screens: the daily-post hint banner (job 6), the floating "surprise" ad and popular
 * apps (job 30) with no ad network fill, and the debug preview of an edition by id (job 25).
 */
@RunWith(RobolectricTestRunner.class)
public class MiscScreensTest extends NetTestSupport {

    @Before
    public void setUp() {
        // Resets prefs, releases the ad config store and clears stored ads.
        PrefsReset.reset();
        AdConfigStore.getInstance().release();
        AdDao.clear();
    }

    @Test
    public void dailyPostHintShowsThenFinishesItself() throws Exception {
        // The extras give the hint screen its night mode flag and the hint text it must show.
        Intent intent = new Intent(host(), AnimDailyPostActivity.class)
                .putExtra("IS_NIGHT", true).putExtra("HINT", "3 new posts tonight");
        ActivityController<AnimDailyPostActivity> controller = Robolectric.buildActivity(AnimDailyPostActivity.class, intent).setup();
        AnimDailyPostActivity activity = controller.get();
        // Window focus is delivered explicitly before the text and finishing checks.
        controller.windowFocusChanged(true);
        assertTrue(showsText(activity, "3 new posts tonight"));
        // The screen must finish on its own; isFinishing is polled, so delayed steps have time to
        // run.
        assertTrue(waitFor(activity::isFinishing));
    }

    @Test
    public void floatingAdWithoutCardShowsHouseAd() throws Exception {
        // The house ads the home screen fetches at start (MinePresenter.loadInitialData).
        AdConfigStore.getInstance().requestAds();
        // Exactly two stored ads must arrive before the floating ad screen opens.
        assertTrue(waitFor(() -> AdDao.getAll().size() == 2));

        Activity host = host();
        // Passing null as the card leaves the screen to fall back on a stored house ad.
        FloatingAdActivity.start(host, null);
        Activity activity = launch(startedIntent(host));
        // Either stored house ad may be picked, so either text passes. A failure lists every text
        // shown.
        assertTrue(texts(activity.getWindow().getDecorView()).toString(), waitFor(() -> {
            String all = texts(activity.getWindow().getDecorView()).toString();
            return all.contains("Try the web edition") || all.contains("Recipe Box");
        }));
    }

    @Test
    public void popularAppsListsServerAppsThenEmptyAdWall() throws Exception {
        Activity host = host();
        PopularAppsActivity.start(host);
        Activity activity = launch(startedIntent(host));
        assertTrue(texts(activity.getWindow().getDecorView()).toString(), showsText(activity, "Recipe Box"));

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        // The popular apps screen must have three tabs; the second one is selected next.
        assertEquals(3, tabs.getTabCount());
        // The featured ad wall gets no fill from the ad network: its error view with a retry.
        tabs.getTabAt(1).select();
        // Keeps the last FeaturedFragment the manager lists, since selecting the tab adds
        // fragments beside the first one.
        Fragment featured = null;
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            featured = f instanceof FeaturedFragment ? f : featured;
        }
        // With no fill, the featured fragment's view shows the retry text.
        assertTrue(texts(featured.getView()).toString(), showsText(featured.getView(), activity.getString(R.string.common_retry)));
    }

    @Test
    public void previewLoadsEditionTypedById() throws Exception {
        Activity host = host();
        PreviewActivity.start(host);
        Activity activity = launch(startedIntent(host));
        // The keyword field may not exist yet when the screen first shows, so the test waits for
        // it.
        assertTrue(waitFor(() -> activity.findViewById(R.id.keyword) != null));

        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner);
        // The type spinner starts on "edition", so only the id needs entering.
        assertEquals("edition", spinner.getSelectedItem());
        ((EditText) activity.findViewById(R.id.keyword)).setText("e1");
        // The first child of the spinner's parent is the search trigger. It is clicked directly
        // rather than tapped.
        android.view.ViewGroup header = (android.view.ViewGroup) activity.findViewById(R.id.spinner).getParent();
        header.getChildAt(0).performClick();
        assertTrue(texts(activity.getWindow().getDecorView()).toString(), showsText(activity, "Five walks for a long weekend"));

        // An id the server does not know empties the list and says so.
        ((EditText) activity.findViewById(R.id.keyword)).setText("e404");
        header.getChildAt(0).performClick();
        // An unknown id raises the "No Result Found!" toast.
        assertTrue(waitFor(() -> "No Result Found!".equals(ShadowToast.getTextOfLatestToast())));
        // contains on the text list needs an exact match, so the earlier edition's title must be
        // gone.
        assertFalse(texts(activity.getWindow().getDecorView()).contains("Five walks for a long weekend"));
    }
}
