/*
 * Records the installed version code and name in ConfigPrefs on first launch or after an upgrade.
 * On an upgrade only, it runs a data migration chosen by the old version code. The check and the
 * write share a class-level lock, so when callers race only the first sees the older code and runs
 * the migration. The migration itself runs outside the lock.
 */
package com.sydetec.dailycast.upgrade;

import android.content.Context;

import com.sydetec.dailycast.zeus.dao.ExploreDao;
import com.sydetec.dailycast.zeus.dao.FeedDao;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.utils.LegacyHelper;
import com.sydetec.dailycast.zeus.utils.SystemUtils;

public class AppUpgrader {

    public static void upgrade(Context context) {
        int oldVersionCode;

        synchronized (AppUpgrader.class) {
            // A stored value of -1, the default, means no version was ever recorded, which is
            // treated as a first launch.
            oldVersionCode = ConfigPrefs.getAppVersionCode(-1);
            if (oldVersionCode == -1
                    || SystemUtils.getVersionCode(context) > oldVersionCode) {
                // first launch or upgrade.
                ConfigPrefs.setAppVersionCode(SystemUtils.getVersionCode(context));
                ConfigPrefs.setAppVersionName(SystemUtils.getVersionName(context));
            }
        }

        // A first launch skips migration. For example, with 20 stored and 30 installed, migrate
        // runs, and because 20 is below 26 it clears both DAOs.
        if (oldVersionCode != -1
                && (SystemUtils.getVersionCode(context) > oldVersionCode)) {
            migrate(context, SystemUtils.getVersionCode(context), oldVersionCode);
        }
    }

    private static void migrate(Context context, int currentVersionCode, int oldVersionCode) {
        // The branches are exclusive: an old code of 10 runs only the legacy migration, and codes
        // of 26 or above run neither.
        if (oldVersionCode < 16) {
            if (LegacyHelper.shouldMigrate(context)) {
                LegacyHelper.migrate(context);
            }
        } else if (oldVersionCode < 26) {
            //do migration
            FeedDao.clear();
            ExploreDao.clear();
        }
    }

}
