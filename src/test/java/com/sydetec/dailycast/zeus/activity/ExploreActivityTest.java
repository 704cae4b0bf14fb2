/*
 * Checks ExploreActivity's home screen under Robolectric: the For You feed shown at launch,
 * switching to the Explore tab, the back-press rules, and the search and drawer entries.
 * Preferences are reset before each test. launch() builds the activity from the launcher intent,
 * waits for the login overlay and backs out of it, so each test that uses it starts on the home
 * screen. Screens that open are checked through the intents Robolectric records as started, and
 * dialogs and toasts through its shadows.
 */
package com.sydetec.dailycast.zeus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.sydetec.dailycast.zeus.activity.ScreenTestSupport.assertShows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.misc.PrefsReset;
import com.sydetec.dailycast.zeus.widget.QuitAdDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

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
        // setup() runs create, start and resume and makes the activity visible, so its views can
        // be found and clicked straight after.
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
        // The feed's first story must be on screen before anything is touched, so later clicks act
        // on a loaded home screen.
        assertShows(activity, "Harbour bridge reopens after repairs");

        activity.findViewById(R.id.menu_explore).performClick();
        assertShows(activity, "Music");
        // Both fragments are still found by tag after the switch, because tabs are shown and
        // hidden rather than replaced; that is why visibility, not presence, is asserted.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("EXPLORE").isVisible());
        assertFalse(activity.getSupportFragmentManager().findFragmentByTag("FOR YOU").isVisible());
    }

    @Test
    public void backTwiceFinishesWhenAdsAreRemovedAndShowsQuitDialogOtherwise() throws Exception {
        ExploreActivity activity = launch();
        assertShows(activity, "Harbour bridge reopens after repairs");
        // With ads not removed, the first back press on the home screen shows the quit dialog and
        // leaves the activity running.
        activity.onBackPressed();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertFalse(activity.isFinishing());
        // Dismissing the dialog keeps it from staying on screen for the rest of the test.
        ShadowDialog.getLatestDialog().dismiss();

        // From here the ads-removed branch applies: leaving takes two presses, and the first only
        // shows the confirm toast.
        ConfigPrefs.removeAds();
        activity.onBackPressed();
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.toast_confirm_back)));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWorksAfterRecreatedLoginOverlayGivesWayToSplash() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<ExploreActivity> controller = Robolectric.buildActivity(ExploreActivity.class, launch).setup();
        assertTrue(await(() -> controller.get().getSupportFragmentManager().findFragmentByTag("login") != null, 10000));
        // Recreated, the activity restores the login overlay and the splash replaces it; the
        // splash ends on its own after 5 s.
        controller.recreate();
        ExploreActivity activity = controller.get();
        // Six seconds of looper time passes the splash's 5 s end; idle(10) then runs the work that
        // follows before the overlay is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        idle(10);
        // The restored login overlay must be gone by now, or back would go to it instead of to the
        // home screen.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("login"));

        // Back reaches the home screen's own handling: the quit dialog, or once ads are removed
        // (a static that an earlier test may have set) the confirm toast.
        activity.onBackPressed();
        // The branch is chosen at run time, so this check holds in whatever order the tests run.
        assertTrue("back on home is handled", ConfigPrefs.isAdsRemoved()
                ? ShadowToast.showedToast(activity.getString(R.string.toast_confirm_back))
                : await(() -> ShadowDialog.getLatestDialog() instanceof QuitAdDialog
                        && ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void searchMenuAndDrawerItemsOpenTheirScreens() throws Exception {
        ExploreActivity activity = launch();
        assertShows(activity, "Harbour bridge reopens after repairs");
        // clickMenuItem goes through the activity's options-menu handling, as a toolbar tap would.
        shadowOf(activity).clickMenuItem(R.id.menu_search);
        // getNextStartedActivity removes the intent it returns, so each later check reads the
        // screen started by the action just before it.
        assertEquals(SearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        android.support.design.widget.NavigationView drawer =
                (android.support.design.widget.NavigationView) activity.findViewById(R.id.nav_view);
        // performIdentifierAction fires the drawer item's selection without opening the drawer;
        // idle(5) lets the queued work run before the started intent is read.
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
