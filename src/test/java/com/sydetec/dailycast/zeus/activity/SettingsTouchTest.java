/*
 * Taps the settings entries on a 360×720 dp screen, first logged out and then logged in. It reads
 * the visible texts of the settings content to see which rows are present, and it taps entries by
 * their label, checking each time which activity the tap started. The logged-in test also signs
 * out through the confirmation dialog and re-reads the same view, which shows the open screen
 * updating in place. Each test resets app state first, and the logged-in test resets it again at
 * the end so the login does not carry into other tests.
 */
package com.sydetec.dailycast.zeus.activity;

import static com.sydetec.dailycast.zeus.activity.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.lifelyus.android.R;
import com.sydetec.dailycast.billing.PurchaseActivity;
import com.sydetec.dailycast.zeus.api.NetTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The settings screen, logged out and in, touched at its entries' centres. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class SettingsTouchTest extends NetTestSupport {
    @Test
    public void loggedOutEntriesShowAndOpenTheirScreens() throws Exception {
        resetAppState();
        Activity activity = launchFrom(host -> SettingsActivity.start(host));
        View settings = activity.findViewById(R.id.content_frame);
        // Texts are collected from the content frame only, so labels elsewhere in the window do
        // not count.
        List<String> shown = texts(settings);
        // The joined list is the failure message, so a failing run shows every row that was
        // visible.
        assertFalse(shown.toString(), shown.contains(activity.getString(R.string.settings_entry_sign_out)));
        assertFalse(shown.toString(), shown.contains(activity.getString(R.string.settings_entry_profile)));

        // Each entry is checked in turn; this works only if each started intent is consumed before
        // the next tap.
        assertOpens(activity, settings, R.string.settings_entry_login, LoginActivity.class);
        assertOpens(activity, settings, R.string.settings_entry_about, AboutActivity.class);
        assertOpens(activity, settings, R.string.settings_entry_feedback, WebActivity.class);
        assertOpens(activity, settings, R.string.settings_entry_remove_ads, PurchaseActivity.class);

        tap(ContentScreensTest.findText(settings, activity.getString(R.string.settings_entry_clear_cache)));
        // Clear cache only asks for confirmation, so the test checks just that a dialog is
        // showing.
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Logged in, the profile and sign-out rows show instead of log-in; the profile opens. Signing
     * out brings log-in back on the open screen.
     */
    @Test
    public void loggedInShowsProfileAndSignOut() throws Exception {
        resetAppState();
        // The login comes from another test's helper and must happen before the screen starts,
        // because the rows are chosen when the screen is built.
        ListItemTouchTest.login();
        Activity activity = launchFrom(host -> SettingsActivity.start(host));
        View settings = activity.findViewById(R.id.content_frame);
        List<String> shown = texts(settings);
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.settings_entry_sign_out)));
        assertFalse(shown.toString(), shown.contains(activity.getString(R.string.settings_entry_login)));
        assertOpens(activity, settings, R.string.settings_entry_profile, ProfileActivity.class);

        tap(ContentScreensTest.findText(settings, activity.getString(R.string.settings_entry_sign_out)));
        // The confirm label is searched in the dialog's own window, which is separate from the
        // activity's view tree.
        tap(ContentScreensTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(R.string.dialog_sign_out_confirm)));
        // The same settings view is read again without relaunching, which shows that sign-out
        // rebuilds the rows on the open screen.
        shown = texts(settings);
        assertFalse(shown.toString(), shown.contains(activity.getString(R.string.settings_entry_sign_out)));
        assertFalse(shown.toString(), shown.contains(activity.getString(R.string.settings_entry_profile)));
        assertOpens(activity, settings, R.string.settings_entry_login, LoginActivity.class);
        // Leaves the app logged out so that this test's login cannot change later tests.
        resetAppState();
    }

    /**
     * Taps the row labelled with the entry string and checks that the activity the tap started is
     * the given screen class; only the intent's component is compared.
     */
    private static void assertOpens(Activity activity, View settings, int entry, Class<?> screen) throws Exception {
        tap(ContentScreensTest.findText(settings, activity.getString(entry)));
        assertEquals(screen.getName(), startedIntent(activity).getComponent().getClassName());
    }
}
