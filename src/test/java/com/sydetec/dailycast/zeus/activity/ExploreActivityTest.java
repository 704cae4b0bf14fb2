package com.sydetec.dailycast.zeus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.misc.PrefsReset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExploreActivityTest extends NetTestSupport {
    @Before
    public void setUp() {
        PrefsReset.reset();
    }

    private ExploreActivity launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<ExploreActivity> controller = Robolectric.buildActivity(ExploreActivity.class, launch);
        controller.setup();
        ExploreActivity activity = controller.get();
        // First launch: the login overlay; back leaves it for the home screen.
        assertTrue(idleUntil(activity, "login", true));
        activity.onBackPressed();
        return activity;
    }

    @Test
    public void launcherShowsForYouFeedThenExploreCategories() throws Exception {
        ExploreActivity activity = launch();
        assertTrue(idleUntil(activity, "Harbour bridge reopens after repairs", false));

        activity.findViewById(R.id.menu_explore).performClick();
        assertTrue(idleUntil(activity, "Music", false));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("EXPLORE").isVisible());
        assertFalse(activity.getSupportFragmentManager().findFragmentByTag("FOR YOU").isVisible());
    }

    @Test
    public void backTwiceFinishesWhenAdsAreRemovedAndShowsQuitDialogOtherwise() throws Exception {
        ExploreActivity activity = launch();
        idleUntil(activity, "Harbour bridge reopens after repairs", false);
        activity.onBackPressed();
        idleUntil(activity, "", false);
        assertFalse(activity.isFinishing());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        ConfigPrefs.removeAds();
        activity.onBackPressed();
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.toast_confirm_back)));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchMenuAndDrawerItemsOpenTheirScreens() throws Exception {
        ExploreActivity activity = launch();
        idleUntil(activity, "Harbour bridge reopens after repairs", false);
        shadowOf(activity).clickMenuItem(R.id.menu_search);
        assertEquals(SearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        android.support.design.widget.NavigationView drawer =
                (android.support.design.widget.NavigationView) activity.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_setting, 0);
        idleUntil(activity, "", false);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Liked videos need an account: logged out, the login screen opens instead.
        drawer.getMenu().performIdentifierAction(R.id.nav_liked, 0);
        idleUntil(activity, "", false);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Idles the main looper until the text shows (or the fragment tag exists), up to ~10 s. */
    private static boolean idleUntil(ExploreActivity activity, String what, boolean isTag) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (isTag ? activity.getSupportFragmentManager().findFragmentByTag(what) != null
                    : !what.isEmpty() && texts(activity.getWindow().getDecorView()).contains(what)) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
