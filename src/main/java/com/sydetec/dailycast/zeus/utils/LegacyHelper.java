package com.sydetec.dailycast.zeus.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.dao.ExploreDao;
import com.sydetec.dailycast.zeus.dao.FeedDao;

/**
 * Leftovers of old installs: the cache migration for versions before 16 and the home-screen
 * shortcut made on first launch.
 */
public class LegacyHelper {

    private static final String[] LAUNCHER_AUTHORITIES = {
            "com.android.launcher3.settings",
            "com.android.launcher2.settings",
            "com.android.launcher.settings"
    };

    /**
     * Every install before version 16 migrates.
     */
    public static boolean shouldMigrate(Context context) {
        return true;
    }

    /**
     * The caches of old versions are not read again: they are dropped and filled anew.
     */
    public static void migrate(Context context) {
        FeedDao.clear();
        ExploreDao.clear();
    }

    /**
     * Looks the title up in the launcher's favorites. A launcher that does not answer counts as
     * no shortcut.
     */
    public static boolean hasHomeShortcut(Context context, String title) {
        ContentResolver resolver = context.getContentResolver();
        for (String authority : LAUNCHER_AUTHORITIES) {
            Cursor cursor = null;
            try {
                cursor = resolver.query(Uri.parse("content://" + authority + "/favorites?notify=true"),
                        new String[]{"title"}, "title=?", new String[]{title}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    return true;
                }
            } catch (Exception e) {
                // this launcher has no such provider, or denies it
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return false;
    }

    public static void createHomeShortcut(Context context) {
        // The launcher's own start intent of the app (the home screen).
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            return;
        }

        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, R.mipmap.ic_launcher));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        shortcut.putExtra("duplicate", false);
        context.sendBroadcast(shortcut);
    }
}
