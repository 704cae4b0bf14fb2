/*
 * Seeds one feed row and one explore row, sets or removes the stored version code, and runs
 * AppUpgrader.upgrade. It then counts the cached cards that remain. PrefsReset runs before and
 * after each test, so a stored version code does not carry over into another test.
 */
package com.sydetec.dailycast.upgrade;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.sydetec.dailycast.zeus.dao.ExploreDao;
import com.sydetec.dailycast.zeus.dao.FeedDao;
import com.sydetec.dailycast.zeus.database.DatabaseHelper;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.misc.PrefsReset;
import com.sydetec.dailycast.zeus.model.ExploreCard;
import com.sydetec.dailycast.zeus.model.FeedCard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * Job 34: AppUpgrader records the running version (30 in the manifest) and drops the old caches
 * on an upgrade from a version below 26.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpgraderTest {
    private Application app;

    @Before
    public void setUp() {
        PrefsReset.reset();
        app = RuntimeEnvironment.getApplication();
        // Clearing both tables first makes the seed exactly two cached cards: one feed card and
        // one explore card.
        FeedDao.clear();
        ExploreDao.clear();
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        db.insert("feed", null, FeedDao.createValues(new FeedCard(), 1L));
        db.insert("explore", null, ExploreDao.createValues(Collections.singletonList(new ExploreCard())));
    }

    @After
    public void tearDown() {
        PrefsReset.reset();
    }

    @Test
    public void upgradeFromOldVersionRecordsItAndClearsCaches() {
        // 20 is below 26, so upgrade treats it as an old install and the expected card count drops
        // from 2 to 0.
        ConfigPrefs.setAppVersionCode(20);
        AppUpgrader.upgrade(app);
        assertEquals(30, ConfigPrefs.getAppVersionCode(-1));
        assertEquals("3.0", ConfigPrefs.sharedPreferences().getString("app_version_name", null));
        assertEquals(0, cachedCards());
    }

    @Test
    public void freshInstallOrSameVersionKeepsCaches() {
        // With no stored code, upgrade records 30 but keeps both cards. The second call, now at
        // the same version, keeps them too.
        ConfigPrefs.sharedPreferences().edit().remove("app_version_code").commit();
        AppUpgrader.upgrade(app);
        assertEquals(30, ConfigPrefs.getAppVersionCode(-1));
        assertEquals(2, cachedCards());
        AppUpgrader.upgrade(app);
        assertEquals(2, cachedCards());
    }

    private static int cachedCards() {
        // toBlocking().single() waits for FeedDao.load to emit exactly one list and throws if it
        // emits none or more than one.
        return FeedDao.load().toBlocking().single().size() + ExploreDao.getAll().size();
    }
}
