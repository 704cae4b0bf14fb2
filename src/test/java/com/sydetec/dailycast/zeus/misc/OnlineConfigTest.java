/*
 * Checks OnlineConfig.syncFromServer against the test server and against an unreachable address.
 * setUp stores an earlier config with the lock screen turned off. A successful sync must turn it
 * on, and a failed one must leave it off. The success test also reads the ab-test rate and the
 * splash url from the synced config, then waits for SplashManager to download the splash file.
 * tearDown resets preferences and rebuilds the api service.
 */
package com.sydetec.dailycast.zeus.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.api.NetTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Job 34: OnlineConfig.syncFromServer stores the server's config and fetches the splash image.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineConfigTest extends NetTestSupport {
    @Before
    public void setUp() {
        // The reset comes first so that OnlineConfig binds to this test's preferences before the
        // stored value is written into them.
        PrefsReset.reset();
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
        // Reading false before the sync confirms that the value written in setUp is the one seen.
        assertFalse(OnlineConfig.isLockScreenEnabled());
        OnlineConfig.syncFromServer();
        // The sync completes asynchronously, so the looper is run for up to 2 s until the new
        // value is stored.
        assertTrue(awaitStill(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OnlineConfig.isLockScreenEnabled();
            }
        }, 2000));
        assertEquals(50, OnlineConfig.getAbTestRate());
        // The expected url joins the test server's root url with the image path, so it matches
        // whatever port the server got.
        final String splash = server.rootUrl() + "files/img/263238.png";
        assertEquals(splash, SplashManager.getBgWelcomeUrl());
        assertTrue(awaitStill(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.equals(SplashManager.getLastSplashUrl());
            }
        }, 2000));
        // A nonzero file length shows that the download wrote bytes, not only that the url was
        // remembered.
        assertTrue(SplashManager.getBgScreenFile().length() > 0);
    }

    @Test
    public void failedSyncKeepsStoredConfig() throws Exception {
        // Nothing normally listens on port 1 of the loopback address, so the sync's request fails;
        // resetApiService makes the api use the new base address.
        System.setProperty("dailycast.api.base", "http://127.0.0.1:1/");
        DailyCastApplication.registerWindowHooks().resetApiService();
        OnlineConfig.syncFromServer();
        // This condition never holds, so the wait lasts the full 2 s and gives the failed request
        // time to finish before the checks.
        awaitStill(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        }, 2000);
        assertFalse(OnlineConfig.isLockScreenEnabled());
        // A rate of 0 here, against 50 after a good sync, shows that nothing from the server
        // config was stored.
        assertEquals(0, OnlineConfig.getAbTestRate());
    }
}
