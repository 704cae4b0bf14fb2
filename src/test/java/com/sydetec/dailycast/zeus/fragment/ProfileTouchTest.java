/*
 * Logs in the demo user, opens ProfileActivity on a phone-size screen and checks each profile row.
 * Each row is found by its label text through ContentScreensTest.findText, and the row is that
 * text view's parent. value reads the row's second child as the shown value. assertDialogShows
 * taps a row, checks that the latest dialog shows the expected text, then dismisses it. City is
 * checked for the value it saves, and the avatar for the chooser Intent it starts.
 */
package com.sydetec.dailycast.zeus.fragment;

import static com.sydetec.dailycast.zeus.activity.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.activity.ContentScreensTest;
import com.sydetec.dailycast.zeus.activity.ProfileActivity;
import com.sydetec.dailycast.zeus.api.JsonBodies;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.misc.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The profile screen's rows, touched on a phone-size screen: each is labelled, shows its value and
 * opens its editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class ProfileTouchTest extends NetTestSupport {
    @Before
    public void setUp() throws Exception {
        resetAppState();
    }

    /** Name, slogan, gender and region open their editors, city saves its pick, the avatar opens the picker. */
    @Test
    public void everyRowIsLabelledAndOpensItsEditor() throws Exception {
        AccountManager.saveUser(DailyCastApplication.registerWindowHooks().getApiService()
                .login(JsonBodies.facebookLoginBody("demo-token")).toBlocking().first());
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();

        // These values are the demo user's fields from the login response.
        assertEquals("Demo Reader", value(screen, "Name"));
        assertEquals("Reads everything", value(screen, "Slogan"));
        assertEquals("US", value(screen, "Region"));
        // Each row's dialog is identified by one text it shows, such as "Username" for Name and
        // "FEMALE" for Gender.
        assertDialogShows(screen, "Name", "Username");
        assertDialogShows(screen, "Slogan", "Bio");
        assertDialogShows(screen, "Gender", "FEMALE");
        assertDialogShows(screen, "Region", "United States");
        // "US" has no city list in the assets: the picker closes and the country is saved as the city.
        tap(row(screen, "City"));
        // Both the screen and the user kept in AccountManager must show "US", so the pick is saved
        // as well as displayed.
        assertTrue(await(() -> "US".equals(value(screen, "City")) && "US".equals(AccountManager.getUser().city)));

        // The avatar row's second child is a ViewGroup whose first child must be shown with a
        // laid-out height; a view of zero height cannot be tapped at its centre.
        ViewGroup avatar = (ViewGroup) ((ViewGroup) row(screen, "Avatar")).getChildAt(1);
        assertTrue(avatar.getChildAt(0).isShown() && avatar.getChildAt(0).getHeight() > 0);
        tap(avatar);
        // The picker is started as an ACTION_CHOOSER Intent, which Robolectric records without
        // running.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * Assumes the label's text view is a direct child of the row.
     */
    private static View row(View screen, String label) {
        return (View) ContentScreensTest.findText(screen, label).getParent();
    }

    /** The value view beside the row's label. */
    private static String value(View screen, String label) {
        // Child index 1 of the row is read as the value view.
        return ((TextView) ((ViewGroup) row(screen, label)).getChildAt(1)).getText().toString();
    }

    private static void assertDialogShows(View screen, String label, String text) throws Exception {
        tap(row(screen, label));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(label, dialog.isShowing() && showsText(dialog.getWindow().getDecorView(), text));
        // Dismissing keeps ShadowDialog.getLatestDialog pointing at the next row's own dialog
        // rather than an old one left open.
        dialog.dismiss();
    }
}
