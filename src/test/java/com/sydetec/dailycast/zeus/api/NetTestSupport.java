package com.sydetec.dailycast.zeus.api;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.stubserver.StubServer;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Shared by the network tests: starts the API server replacement and waits on the main looper. */
public final class NetTestSupport {
    private NetTestSupport() {
    }

    /** Starts the stub server and points the app's base urls at it. */
    public static StubServer startServer() throws Exception {
        StubServer server = new StubServer().start(0);
        System.setProperty("dailycast.api.base", server.baseUrl());
        System.setProperty("dailycast.web.base", server.rootUrl());
        System.setProperty("dailycast.taboola.base", server.taboolaBaseUrl());
        return server;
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
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.call();
    }
}
