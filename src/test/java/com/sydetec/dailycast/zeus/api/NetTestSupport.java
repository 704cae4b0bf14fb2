package com.sydetec.dailycast.zeus.api;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.stubserver.StubServer;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shared by the network tests: starts the API server replacement and waits on the main looper.
 * A test class that extends it has the server for the whole class (in {@link #server}) and a
 * fresh API service pointed at it before each test.
 */
public class NetTestSupport {
    protected static StubServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    protected NetTestSupport() {
    }

    @BeforeClass
    public static void startStubServer() throws Exception {
        server = startServer();
    }

    @AfterClass
    public static void stopStubServer() {
        server.stop();
    }

    @Before
    public void pointApiAtStubServer() {
        pointAt(server.baseUrl(), server.webBaseUrl(), server.taboolaBaseUrl());
        resetApi();
    }

    /** Sets the activity up; it is destroyed after the test, as the system does once it is left. */
    protected <T extends Activity> T start(ActivityController<T> controller) {
        started.add(controller);
        return controller.setup().get();
    }

    @After
    public void destroyStartedActivities() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    /** Starts the stub server and points the app's base urls at it. */
    public static StubServer startServer() throws Exception {
        StubServer server = new StubServer().start(0);
        pointAt(server.baseUrl(), server.webBaseUrl(), server.taboolaBaseUrl());
        return server;
    }

    public static void pointAt(String api, String web, String taboola) {
        System.setProperty("dailycast.api.base", api);
        System.setProperty("dailycast.web.base", web);
        System.setProperty("dailycast.taboola.base", taboola);
    }

    /** Drops the static API service, so the next call builds it against the current base url. */
    public static void resetApi() {
        DailyCastApplication.registerWindowHooks().resetApiService();
    }

    /** Signs out and empties ConfigPrefs, whose SharedPreferences object outlives one test. */
    public static void resetAppState() {
        AccountManager.logout();
        android.content.SharedPreferences.Editor editor = ConfigPrefs.sharedPreferences().edit();
        for (String key : ConfigPrefs.sharedPreferences().getAll().keySet()) {
            editor.remove(key);
        }
        editor.commit();
    }

    /**
     * Runs the main looper, its clock moving with the wait, until the condition holds or about 5 s
     * pass; returns the condition's last value.
     */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        return await(condition, 5000);
    }

    /** As {@link #await(Callable)}, for about the given time. */
    public static boolean await(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.call();
    }

    /**
     * Runs the main looper, its clock standing still, until the condition holds or about the
     * given time passes; returns the condition's last value.
     */
    public static boolean awaitStill(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.call();
    }

    /** Runs the main looper, its clock standing still, for the given number of short rounds. */
    public static void idle(int rounds) throws Exception {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
