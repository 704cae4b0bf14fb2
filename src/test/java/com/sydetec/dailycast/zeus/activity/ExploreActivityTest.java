package com.sydetec.dailycast.zeus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.sydetec.dailycast.zeus.activity.ScreenTestSupport.assertShows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        assertTrue(await(() -> activity.getSupportFragmentManager().findFragmentByTag("login") != null, 10000));
        activity.onBackPressed();
        return activity;
    }

    @Test
    public void launcherShowsForYouFeedThenExploreCategories() throws Exception {
        ExploreActivity activity = launch();
        assertShows(activity, "Harbour bridge reopens after repairs");

        activity.findViewById(R.id.menu_explore).performClick();
        assertShows(activity, "Music");
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("EXPLORE").isVisible());
        assertFalse(activity.getSupportFragmentManager().findFragmentByTag("FOR YOU").isVisible());
    }

    @Test
    public void backTwiceFinishesWhenAdsAreRemovedAndShowsQuitDialogOtherwise() throws Exception {
        ExploreActivity activity = launch();
        assertShows(activity, "Harbour bridge reopens after repairs");
        activity.onBackPressed();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertFalse(activity.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();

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
        assertShows(activity, "Harbour bridge reopens after repairs");
        shadowOf(activity).clickMenuItem(R.id.menu_search);
        assertEquals(SearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        android.support.design.widget.NavigationView drawer =
                (android.support.design.widget.NavigationView) activity.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_setting, 0);
        idle(5);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Liked videos need an account: logged out, the login screen opens instead.
        drawer.getMenu().performIdentifierAction(R.id.nav_liked, 0);
        idle(5);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
