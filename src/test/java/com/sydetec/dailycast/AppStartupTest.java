package com.sydetec.dailycast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sydetec.dailycast.zeus.component.CrashReporter;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 1: the manifest's Application starts and its start-up work has run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartupTest {

    @Test
    public void applicationStartsAndRecordsItsVersion() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DailyCastApplication);
        assertSame(RuntimeEnvironment.getApplication(), DailyCastApplication.getInstance());
        // AppUpgrader stored the manifest's version on this first launch.
        assertEquals(30, ConfigPrefs.getAppVersionCode(-1));
        assertEquals("3.0", ConfigPrefs.sharedPreferences().getString("app_version_name", null));
        // CrashReporter.install keeps the system handler: the first commit ships it disabled.
        assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter);
    }
}
