/*
 * Tests WebActivity, which is opened by a plain caller activity through its start helpers or a
 * dispatched app link. The intent the caller records is replayed into a built WebActivity. Checks
 * read the WebView's shadow: the last loaded url, the registered JS interface named "Bridge" and
 * the WebViewClient's handling of app-scheme links. One test recreates the screen and hands it a
 * new intent, then counts WebViewFragment instances to make sure only one page, the newest,
 * remains.
 */
package com.sydetec.dailycast.zeus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.fragment.WebViewFragment;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.utils.IntentUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * Job 26: in-app web pages. WebActivity shows a url, or a WebUrl fetched by the id of a weburl
 * link, in its WebView; the page's JS bridge and its app links reach the app.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends NetTestSupport {
    /**
     * A bare activity created before each test; the start helpers launch from it, and its shadow
     * records the intent they start.
     */
    private Activity caller;

    @Before
    public void setUp() {
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Wraps the activity's web_view in its Robolectric shadow, so tests can read the last loaded
     * url, the JS interfaces and the client.
     */
    private static ShadowWebView webViewOf(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web_view));
    }

    @Test
    public void urlLoadsWithBridgeAndAppLinks() throws Exception {
        String page = server.rootUrl() + "pages/bridge.html";
        WebActivity.startWithUrl(caller, page, "Bridge", false, true);
        // Nothing is launched automatically: the recorded intent is taken and used to build the
        // WebActivity.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        ShadowWebView webView = webViewOf(web);
        assertEquals(page, webView.getLastLoadedUrl());
        // The title passed to startWithUrl becomes the activity title.
        assertEquals("Bridge", web.getTitle().toString());

        // The bridge object registered under the name "Bridge" is fetched and its methods are
        // called directly, as page script would call them.
        WebViewFragment.JsBridge bridge = (WebViewFragment.JsBridge) webView.getJavascriptInterface("Bridge");
        assertTrue(bridge.isInLifelyAndroid());
        bridge.copyLink("caster_url", "https://example.com/apply");
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.com/apply?utm_medium=in_app_others",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A link of the app's scheme opens the app's screen instead of loading.
        WebView view = (WebView) web.findViewById(R.id.web_view);
        // A true result means the WebView does not load the link; the app starts a screen of its
        // own instead.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(view, "lifelyus://follower/u4"));
        Intent follower = shadowOf(web).getNextStartedActivity();
        assertEquals(FollowerActivity.class.getName(), follower.getComponent().getClassName());
        // The last path segment of the link, "u4", is passed on as the "uid" extra.
        assertEquals("u4", follower.getStringExtra("uid"));
    }

    /**
     * Counts the WebViewFragment instances among the activity's fragments, wherever they are
     * attached.
     */
    private static int webPages(WebActivity activity) {
        int pages = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WebViewFragment) {
                pages++;
            }
        }
        return pages;
    }

    /** Turned, or handed a new link while open, the screen holds one web page: the newest. */
    @Test
    public void recreatedOrNewIntentKeepsOneWebPage() throws Exception {
        WebActivity.startWithUrl(caller, server.rootUrl() + "pages/bridge.html", "Bridge", false, true);
        ActivityController<WebActivity> controller =
                Robolectric.buildActivity(WebActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        controller.recreate();
        // Fragment transactions after recreation are posted to the main looper, so it is drained
        // before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, webPages(controller.get()));

        String next = server.rootUrl() + "pages/other.html";
        WebActivity.startWithUrl(caller, next, "Other", false, true);
        // newIntent delivers the second url to the running activity instead of starting a new one.
        controller.newIntent(shadowOf(caller).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, webPages(controller.get()));
        // The single remaining page must be the one showing the newer url.
        assertEquals(next, webViewOf(controller.get()).getLastLoadedUrl());
    }

    @Test
    public void webUrlLinkFetchesThePage() throws Exception {
        // The weburl link carries only an id, "w1"; dispatching it starts WebActivity, which looks
        // up the page's url.
        IntentUtils.dispatch(caller, new Intent(Intent.ACTION_VIEW, Uri.parse("lifelyus://weburl/w1")));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        ShadowWebView webView = webViewOf(web);
        // The url arrives from a fetch, so the test waits up to 5000 ms for the WebView to load
        // anything before comparing.
        awaitStill(() -> webView.getLastLoadedUrl() != null, 5000);
        // w1's url in the server's data
        assertEquals(server.rootUrl() + "pages/bridge.html", webView.getLastLoadedUrl());
    }
}
