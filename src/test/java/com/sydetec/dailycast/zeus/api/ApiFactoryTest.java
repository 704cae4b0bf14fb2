/*
 * Runs the app's hot-keyword fetch against a JDK HttpServer on a loopback port, so the real HTTP
 * client sends real requests. setUp points the dailycast.api.base property at that server and then
 * resets the API service, so the next call builds the service against the new address. The handler
 * records each request's raw query and answers with a two-item keyword list, or with an error body
 * when the test sets status to something other than 200. The tests check the common query
 * parameters, that uid appears only after a user is saved, and that a 500 leads to exactly two
 * retries with the stored keywords kept. tearDown restores the previous property and resets the
 * service again.
 */
package com.sydetec.dailycast.zeus.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.sun.net.httpserver.HttpServer;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.misc.HotKeywordManager;
import com.sydetec.dailycast.zeus.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The OkHttp/Retrofit client of DailyCastApi2.ApiFactory against a loopback JDK server, reached the
 * way the app reaches it: HotKeywordManager's rx chain over the DailyCastApi facade.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiFactoryTest {
    private HttpServer server;
    /**
     * The handler appends on the server's dispatcher thread while the test reads on its own
     * thread, so the list must be thread-safe.
     */
    private final List<String> queries = new CopyOnWriteArrayList<>();
    /**
     * volatile, so a change made by the test thread is seen by the next request the server thread
     * handles.
     */
    private volatile int status = 200;
    /**
     * Holds the base url from before the test, so tearDown can restore it; null means the property
     * was unset.
     */
    private String previousBase;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the default, so
        // parallel runs do not collide.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/v5/hotkeywords", exchange -> {
            // The query is recorded before answering, so every attempt is counted, retries
            // included.
            queries.add(exchange.getRequestURI().getRawQuery());
            byte[] body = (status == 200
                    ? "{\"items\":[{\"id\":\"k1\",\"title\":\"storm\",\"isDefault\":false},{\"id\":\"k2\",\"title\":\"bridge\",\"isDefault\":true}]}"
                    : "{\"code\":\"E000500\"}").getBytes(StandardCharsets.UTF_8);
            // Sends the exact byte length; writing more bytes than this would fail the exchange.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        previousBase = System.getProperty("dailycast.api.base");
        // The port is known only after binding. The trailing slash lets relative endpoint paths
        // resolve under /api/v5/.
        System.setProperty("dailycast.api.base", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v5/");
        // Must come after the property is set, or a cached service would keep the old base url.
        NetTestSupport.resetApi();
        NetTestSupport.resetAppState();
        // The manager is a process-wide singleton, so it is released before each test as well.
        HotKeywordManager.getInstance().release();
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        if (previousBase != null) {
            System.setProperty("dailycast.api.base", previousBase);
        } else {
            System.clearProperty("dailycast.api.base");
        }
        // Drops the service built against this server, which is stopped by now, so later tests
        // build their own.
        NetTestSupport.resetApi();
        NetTestSupport.resetAppState();
    }

    @Test
    public void everyRequestCarriesCommonParamsAndUidOnlyWhenLoggedIn() throws Exception {
        HotKeywordManager.getInstance().fetchHotKeywords();
        // await runs the main looper until the result reaches prefs under hot_words, which marks
        // the fetch as finished.
        assertTrue(NetTestSupport.await(() -> ConfigPrefs.sharedPreferences().contains("hot_words")));
        assertEquals(1, queries.size());
        // Of the two items only k2 has isDefault true, so "bridge" is the default.
        assertEquals("bridge", HotKeywordManager.getInstance().getDefaultKeyword().title);

        // The dummy host only lets Uri parse the recorded raw query.
        Uri first = Uri.parse("http://x/?" + queries.get(0));
        for (String key : new String[]{"vc", "vn", "udid", "lc", "tz", "locale", "sdk", "from", "nw", "dm", "idfa", "isDebug", "op", "ab_test"}) {
            assertTrue("missing " + key, first.getQueryParameterNames().contains(key));
        }
        assertEquals("com.lifelyus.android", first.getQueryParameter("from"));
        assertEquals("false", first.getQueryParameter("isDebug"));
        assertTrue(first.getQueryParameter("ab_test").matches("[ab]"));
        // resetAppState signed the user out, so the first request must carry no uid.
        assertFalse(first.getQueryParameterNames().contains("uid"));

        User user = new User();
        user.id = "u_42";
        AccountManager.saveUser(user);
        HotKeywordManager.getInstance().fetchHotKeywords();
        // The second fetch runs asynchronously, so the test waits for the server to record it.
        assertTrue(NetTestSupport.await(() -> queries.size() == 2));
        assertEquals("u_42", Uri.parse("http://x/?" + queries.get(1)).getQueryParameter("uid"));
    }

    @Test
    public void serverErrorIsRetriedTwiceAndKeepsStoredKeywords() throws Exception {
        // A first fetch under status 200 stores the two keywords before the failing one runs.
        HotKeywordManager.getInstance().fetchHotKeywords();
        assertTrue(NetTestSupport.await(() -> ConfigPrefs.sharedPreferences().contains("hot_words")));
        HotKeywordManager.getInstance().release();

        status = 500;
        HotKeywordManager.getInstance().fetchHotKeywords();
        // Four requests: the earlier success, the failed call and its two retries.
        assertTrue(NetTestSupport.await(() -> queries.size() == 4));
        // The pause gives any extra retry time to arrive; the count must still be four.
        Thread.sleep(200);
        assertEquals(4, queries.size());
        // The failed fetch leaves the two items and the default from the first response in place.
        assertEquals(2, HotKeywordManager.getInstance().getKeywords().size());
        assertEquals("bridge", HotKeywordManager.getInstance().getDefaultKeyword().title);
    }
}
