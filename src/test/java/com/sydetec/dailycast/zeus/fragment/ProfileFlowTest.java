/*
 * Logs in the demo user, opens ProfileActivity, and submits the name edit dialog three times. A
 * free name must reach both AccountManager and the server. A taken name must show the exists error
 * toast and leave the kept name as it was. A name with an underscore is refused with a local
 * message. enterName reopens the dialog through ProfileFragment.loadUser each time and presses its
 * positive button.
 */
package com.sydetec.dailycast.zeus.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.activity.ProfileActivity;
import com.sydetec.dailycast.zeus.api.JsonBodies;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Editing the user name on ProfileActivity (ProfileFragment's EditDialog → ProfileEditPresenter →
 * POST users/{id}/username): a free name is stored, a name another user has (409, E200009) is not.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFlowTest extends NetTestSupport {
    @Before
    public void setUp() throws Exception {
        NetTestSupport.resetAppState();
    }

    @Test
    public void newNameIsStoredAndATakenNameIsRefused() throws Exception {
        // The user from the API login is saved in AccountManager before ProfileActivity is built.
        AccountManager.saveUser(DailyCastApplication.registerWindowHooks().getApiService()
                .login(JsonBodies.facebookLoginBody("demo-token")).toBlocking().first());
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        final ProfileFragment fragment = (ProfileFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);

        enterName(fragment, "Demo Reads");
        assertTrue(NetTestSupport.await(() -> "Demo Reads".equals(AccountManager.getUser().name)));
        // Fetching the user again from the server shows that the name was stored there, not only
        // in AccountManager.
        User stored = DailyCastApplication.registerWindowHooks().getApiService().fetchUser("u_demo").toBlocking().first();
        assertEquals("Demo Reads", stored.name);

        enterName(fragment, "Ann Walker");
        // The expected message is read from the app's own string resource, so the comparison
        // follows that text.
        String taken = RuntimeEnvironment.getApplication().getString(R.string.error_edit_username_exists);
        assertTrue(NetTestSupport.await(() -> taken.equals(ShadowToast.getTextOfLatestToast())));
        // After the refusal, the locally kept name is still the one set in the first step.
        assertEquals("Demo Reads", AccountManager.getUser().name);

        enterName(fragment, "Demo_Reads");
        // The assert is made without waiting, so this refusal must already have happened by the
        // time the click returns.
        assertEquals("The name may hold letters, digits and spaces only", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Calls loadUser, takes ShadowDialog's latest dialog as the one it opened, types the name and
     * clicks the positive button.
     */
    private static void enterName(ProfileFragment fragment, String name) {
        fragment.loadUser();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.edit_view);
        input.setText(name);
        ((TextView) dialog.findViewById(R.id.positive_button)).performClick();
    }
}
