/*
 * Runs the app's login and share paths into the Facebook SDK and Google sign-in under Robolectric,
 * with no access to their servers. Each test opens a screen, taps a button, catches the recorded
 * intent and launches the next activity or feeds it a result by hand. This is needed because
 * Robolectric records starts and results instead of acting on them. The two login tests both end
 * at the app's login-failed toast, one through the SDK's web error and one through a failed Google
 * token step. The share test checks the more sheet's Facebook and Messenger buttons.
 */
package com.sydetec.dailycast.zeus.login;

import static com.sydetec.dailycast.zeus.activity.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.FacebookActivity;
import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.FragmentLoginBinding;
import com.sydetec.dailycast.zeus.activity.LoginActivity;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.widget.MoreDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Facebook SDK as the app sets it up: login from the login screen, share and Messenger from
 * the more sheet; Google login. Facebook's and Google's servers are out of reach here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class FacebookSdkTest extends NetTestSupport {

    @Before
    public void grantInternet() {
        // Installed on a device, the app holds the INTERNET permission its manifest asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
    }

    @Test
    public void facebookButtonOpensSdkLoginThatEndsInLoginFailed() throws Exception {
        LoginActivity login = openLogin();
        // The Facebook button is reached as the first child of the parent that holds the Google
        // poster image, so this depends on that layout order.
        tap(((ViewGroup) loginButtons(login).posterImage.getParent()).getChildAt(0)); // Facebook, above Google
        // The tap only records a start; launch builds that activity, which then asks for
        // FacebookActivity through startActivityForResult.
        Activity fbLogin = launch(startedIntent(login));
        Intent request = shadowOf(fbLogin).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), request.getComponent().getClassName());

        // The SDK's web login page can't be reached: its web view reports the failed host lookup.
        ActivityController<FacebookActivity> controller = Robolectric.buildActivity(FacebookActivity.class, request);
        // Setting the calling activity lets FacebookActivity treat the request as a call that
        // returns a result, which is handed back to fbLogin below.
        shadowOf(controller.get()).setCallingActivity(fbLogin.getComponentName());
        Activity sdk = start(controller);
        idle(2);
        // The SDK shows its login page in a dialog, so the WebView is dug out of that dialog's
        // view tree.
        WebView web = findWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Calling the client's onReceivedError with a host-lookup failure is what the web view
        // reports when the page cannot be reached, and it makes the SDK finish with an error
        // result.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", "https://m.facebook.com/");
        idle(2);
        assertTrue(sdk.isFinishing());
        // Robolectric does not carry results between activities, so the SDK's result code and
        // intent are delivered to fbLogin by hand.
        shadowOf(fbLogin).receiveResult(request, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
        idle(2);
        // fbLogin turns that error result into the login-failed toast and then finishes.
        assertEquals(fbLogin.getString(R.string.toast_account_login_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(fbLogin.isFinishing());
    }

    @Test
    public void googleButtonOpensGoogleLoginThatReachesItsErrorHandling() throws Exception {
        LoginActivity login = openLogin();
        tap(loginButtons(login).posterImage); // Google
        Activity google = launch(startedIntent(login));
        // The Google activity opens an account picker for a result, which receiveResult answers
        // with a chosen account name.
        Intent picker = shadowOf(google).getNextStartedActivityForResult().intent;
        // The account picker returns an account; Play services, which would give its token, are missing.
        shadowOf(google).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "reader@example.com"));
        // Finishing may depend on further looper work after the result, so the test polls instead
        // of checking once.
        assertTrue(await(() -> google.isFinishing()));
        assertEquals(google.getString(R.string.toast_account_login_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookAndMessengerShareFromTheMoreSheetRunWithoutACrash() throws Exception {
        Activity host = host(AppCompatActivity.class);
        Video video = new Video();
        video.shareId = "s1";
        // A new sheet is shown for each button, and getLatestDialog picks the one shown most
        // recently.
        new MoreDialog(host, video).show();
        idle(2);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_facebook));
        // The Facebook share goes out as a start for result to FacebookActivity, which Robolectric
        // only records.
        Intent share = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), share.getComponent().getClassName());

        new MoreDialog(host, video).show();
        idle(2);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_messenger));
        // No Messenger app is installed in the test environment, so the button ends in the
        // no-Messenger toast instead of a crash.
        assertEquals(host.getString(R.string.toast_no_messenger), ShadowToast.getTextOfLatestToast());
    }

    private static LoginActivity openLogin() throws Exception {
        return (LoginActivity) launchFrom(host -> LoginActivity.start(host));
    }

    private static FragmentLoginBinding loginButtons(LoginActivity login) {
        // The login fragment is found by its tag, and its data binding is read back from its root
        // view to reach the button views.
        return DataBindingUtil.getBinding(login.getSupportFragmentManager().findFragmentByTag("login").getView());
    }

    /**
     * Searches the view tree depth first and returns the first WebView found, or null if there is
     * none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
