package com.sydetec.dailycast.zeus.activity;

import static com.sydetec.dailycast.zeus.activity.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.utils.SystemUtils;
import com.sydetec.dailycast.zeus.misc.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Login, settings, about and web screens, started as their callers start them.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends NetTestSupport {
    /** A logged-out comment opens the login screen with the comment hint. */
    @Test
    public void loginRequiredOpensLoginWithItsHint() throws Exception {
        assertFalse(AccountManager.ensureLoggedIn(R.string.login_hint_comment, "comments"));
        Activity activity = launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        String hint = activity.getString(R.string.login_hint_comment);
        assertShows(activity, hint);
    }

    /**
     * The settings screen shows the app version and, once measured, the cache size; its About
     * entry opens the about screen.
     */
    @Test
    public void settingsShowsVersionAndCacheSizeAndOpensAbout() throws Exception {
        Activity activity = launchFrom(host -> SettingsActivity.start(host));
        final View settings = activity.findViewById(R.id.content_frame);
        assertTrue(texts(settings).contains(SystemUtils.getVersionName(activity)));
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String text : texts(settings)) {
                    if (text.matches("[0-9.,]+ [A-Za-z]+")) {
                        return true;
                    }
                }
                return false;
            }
        }));
        View about = ContentScreensTest.findText(settings, activity.getString(R.string.settings_entry_about));
        ((View) about.getParent()).performClick();
        assertEquals(AboutActivity.class.getName(), startedIntent(activity).getComponent().getClassName());
    }

    /** The about screen shows the version. */
    @Test
    public void aboutShowsTheVersion() throws Exception {
        Activity activity = launchFrom(host -> AboutActivity.start(host));
        assertShows(activity, "v" + SystemUtils.getVersionName(activity));
    }

    /** A web url opened by id is fetched from the server and its page loaded in the web view. */
    @Test
    public void webPageByIdLoadsItsPage() throws Exception {
        Activity activity = launchFrom(host -> WebActivity.startWithWebUrlId(host, "w1", false));
        final WebView webView = (WebView) activity.findViewById(R.id.web_view);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String url = shadowOf(webView).getLastLoadedUrl();
                return url != null && url.startsWith(server.rootUrl()) && url.endsWith("/pages/bridge.html");
            }
        }));
    }
}
