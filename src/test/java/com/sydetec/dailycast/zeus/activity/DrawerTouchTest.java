/*
 * Exercises the home screen's navigation drawer under Robolectric on a 360 by 720 dp screen. Each
 * test launches ExploreActivity from the launcher intent, dismisses the first-run login overlay
 * with back, and opens the drawer without animation before each tap. Drawer rows are found by
 * their label text, and header views are read from the header's data binding by field name. A tap
 * is judged by the class name of the intent the activity started next. The second test saves a
 * logged-in user before launch so the header is built for that account.
 */
package com.sydetec.dailycast.zeus.activity;

import static com.sydetec.dailycast.zeus.activity.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.api.JsonBodies;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.misc.PrefsReset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** The home screen's drawer: its items and header, touched in the open drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class DrawerTouchTest extends NetTestSupport {
    @Test
    public void drawerItemsAndHeaderOpenTheirScreens() throws Exception {
        // One activity serves every check in this test, so each assertOpens call reopens the
        // drawer first rather than relying on its state after the previous tap.
        ExploreActivity activity = launch();
        assertOpens(activity, R.string.drawer_be_caster, WebActivity.class);
        assertOpens(activity, R.string.drawer_app, PopularAppsActivity.class);
        assertOpens(activity, R.string.drawer_setting, SettingsActivity.class);

        // The cover image lives in the drawer header, not the menu, so it is reached through
        // header() instead of by label.
        openDrawer(activity);
        tap(header(activity, "coverImage"));
        assertEquals(CasterListActivity.class.getName(), startedIntent(activity).getComponent().getClassName());
    }

    @Test
    public void loggedInHeaderShowsTheUserAndItsOptions() throws Exception {
        // The user must be saved before launch, because the header is checked straight after the
        // drawer opens; toBlocking().first() makes the login call finish before its result is
        // saved.
        PrefsReset.reset();
        AccountManager.saveUser(DailyCastApplication.registerWindowHooks().getApiService()
                .login(JsonBodies.facebookLoginBody("demo-token")).toBlocking().first());
        ExploreActivity activity = launch();
        openDrawer(activity);
        View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        // The collected header texts are the failure message, so a mismatch shows what the header
        // did display.
        assertTrue(texts(header).toString(), texts(header).contains("Demo Reader") && texts(header).contains("Reads everything"));
        // The close icon in the logged-in header opens a dialog rather than a screen, so the check
        // is on the latest dialog shown.
        tap(header(activity, "closeIcon"));
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    private ExploreActivity launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ExploreActivity activity = Robolectric.buildActivity(ExploreActivity.class, launch).setup().get();
        // First launch: the login overlay; back leaves it for the home screen.
        assertTrue(await(() -> activity.getSupportFragmentManager().findFragmentByTag("login") != null, 10000));
        activity.onBackPressed();
        return activity;
    }

    private static void openDrawer(ExploreActivity activity) throws Exception {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // No frames draw here: let a slide the last item started settle, as drawing would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        // Passing false skips the slide animation, so the drawer is fully open before idle(2) runs
        // the queued work.
        drawer.openDrawer(GravityCompat.START, false);
        idle(2);
    }

    private static void assertOpens(ExploreActivity activity, int item, Class<?> screen) throws Exception {
        openDrawer(activity);
        // The row is matched by its label string from resources, so the check follows the
        // displayed text rather than a menu id.
        View row = ContentScreensTest.findText(activity.findViewById(R.id.nav_view), activity.getString(item));
        tap(row);
        assertEquals(screen.getName(), startedIntent(activity).getComponent().getClassName());
    }

    private static View header(ExploreActivity activity, String name) throws Exception {
        // The header was inflated with data binding; getBinding returns that binding object, whose
        // generated fields hold the header's child views.
        Object binding = DataBindingUtil.getBinding(((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0));
        // getDeclaredField throws NoSuchFieldException if the binding has no field with that name,
        // which fails the test; setAccessible covers fields that are not public.
        Field f = binding.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (View) f.get(binding);
    }
}
