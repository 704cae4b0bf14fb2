package com.sydetec.dailycast.zeus.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.stubserver.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Job 34: OnlineConfig.syncFromServer stores the server's config and fetches the splash image.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineConfigTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer().start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        PrefsReset.reset();
        System.setProperty("dailycast.api.base", server.baseUrl());
        System.setProperty("dailycast.web.base", server.rootUrl());
        DailyCastApplication.registerWindowHooks().resetApiService();
        // A config stored by an earlier sync that turned the lock screen off.
        DailyCastApplication.getAppContext().getSharedPreferences("v5_online_config", Context.MODE_PRIVATE)
                .edit().putString("android_lock_screen_enable", "false").commit();
    }

    @After
    public void tearDown() {
        PrefsReset.reset();
        DailyCastApplication.registerWindowHooks().resetApiService();
    }

    @Test
    public void syncStoresServerConfigAndDownloadsSplash() throws Exception {
        assertFalse(OnlineConfig.isLockScreenEnabled());
        OnlineConfig.syncFromServer();
        assertTrue(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OnlineConfig.isLockScreenEnabled();
            }
        }));
        assertEquals(50, OnlineConfig.getAbTestRate());
        final String splash = server.rootUrl() + "files/img/263238.png";
        assertEquals(splash, SplashManager.getBgWelcomeUrl());
        assertTrue(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.equals(SplashManager.getLastSplashUrl());
            }
        }));
        assertTrue(SplashManager.getBgScreenFile().length() > 0);
    }

    @Test
    public void failedSyncKeepsStoredConfig() throws Exception {
        System.setProperty("dailycast.api.base", "http://127.0.0.1:1/");
        DailyCastApplication.registerWindowHooks().resetApiService();
        OnlineConfig.syncFromServer();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        });
        assertFalse(OnlineConfig.isLockScreenEnabled());
        assertEquals(0, OnlineConfig.getAbTestRate());
    }

    private static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return condition.call();
    }
}
