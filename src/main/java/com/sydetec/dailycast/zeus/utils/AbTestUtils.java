/*
 * Static helpers that ask the PackageManager about installed apps and the default home activity,
 * and decide whether this device falls inside a percentage rollout. The rollout check reads the
 * device udid through the application context, hashes it with MD5 and turns the last six hex
 * digits into a bucket from 0 to 9. The same udid therefore always lands in the same bucket. Apart
 * from that, the methods are independent and keep no state.
 */
package com.sydetec.dailycast.zeus.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.sydetec.dailycast.DailyCastApplication;

public class AbTestUtils {

    /**
     * Returns null, after printing the stack trace, when no package with that name is installed.
     */
    public static ApplicationInfo getApplicationInfo(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = null;
        try {
            info = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Check package installed or not
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // Flags 0 asks for no extra details; only whether the lookup succeeds matters, and a
            // NameNotFoundException means not installed.
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isMessengerInstalled(Context context) {
        // Checks one fixed package name through isPackageInstalled.
        return isPackageInstalled(context, "com.facebook.orca");
    }

    public static String getDefaultLauncherPackage(Context context) {
        String packageName = null;
        try {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            ResolveInfo info = context.getPackageManager().resolveActivity(i, 0);
            // No match, a match without activity info, or a match owned by the android system
            // package all give null; any exception thrown by resolution also leaves null.
            if (info == null || info.activityInfo == null || (info != null && "android".equals(info.activityInfo.packageName))) {
                packageName = null;
            } else {
                packageName = info.activityInfo.packageName;
            }
        } catch (Exception e) {
        }

        return packageName;
    }


    /**
     * percent is counted in tenths: 10 or more always passes, 0 or less never does, and 1 to 9
     * pass when the udid bucket is below percent.
     */
    public static boolean isInPercentRollout(int percent) {

        if (percent >= 10) {
            return true;
        }

        if (percent <= 0) {
            return false;
        }

        String udid = UDIDUtils.getUdid(DailyCastApplication.getAppContext());
        if (!TextUtils.isEmpty(udid)) {
            String udidHash = CipherUtils.md5Hex(udid.getBytes());
            if (percent > 0 && !TextUtils.isEmpty(udidHash) && udidHash.length() > 6) {
                // Example: a hash ending in 00001f gives 31 and bucket 31 % 10 = 1, which passes
                // for percent 2 or more; a suffix worth 0 never passes because result must be
                // positive.
                String subUdid = udidHash.substring(udidHash.length() - 6);

                LogUtil.logVerbose("checkPercentOpen", "subUdid=" + subUdid);
                Long result = Long.valueOf(subUdid, 16);
                LogUtil.logVerbose("checkPercentOpen", "result=" + result);
                LogUtil.logVerbose("checkPercentOpen",
                        " result % 10 =" + result % 10 + "; percent=" + percent);
                if (result > 0 && (result % 10 < percent)) {
                    return true;
                }
            }
            // A udid that is present but yields no usable hash falls through to false.
            return false;
        }

        // Without a udid the rollout stays open.
        return true;
    }

}
