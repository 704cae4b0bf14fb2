/*
 * Typed getters and setters over one private SharedPreferences file, opened lazily from the
 * application context and shared with other classes through sharedPreferences(). Most methods are
 * a single read with a default or a single asynchronous apply. A few keep small rules on top: a
 * session string that expires an hour after it is set, a feed counter that restarts each day, and
 * a cached ads-removed flag. A three-step launch counter also decides when to prompt for
 * lock-screen notifications.
 */
package com.sydetec.dailycast.zeus.misc;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.utils.DateUtils2;
import com.sydetec.dailycast.zeus.utils.LogUtil;
import com.sydetec.dailycast.zeus.utils.NetworkUtils;

public class ConfigPrefs {
    private static SharedPreferences prefs;

    /**
     * Opened on first use and reused afterwards, which needs the application context to be
     * available by then.
     */
    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = DailyCastApplication.getAppContext()
                    .getSharedPreferences("v5_config", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * 提供给外部直接写入数据使用 请注意 value 可能为 null 的情况
     * @return SharedPreferences
     */
    public static SharedPreferences sharedPreferences() {
        return getPrefs();
    }

    public static String getTaboolaSession() {
        SharedPreferences sp = getPrefs();
        long expireTime = sp.getLong("taboola_session_expire_time", 0);
        // A stored expiry of 0 means no session was ever set; otherwise the stored session is
        // returned until the expiry time passes, and "init" is returned after that.
        if (expireTime != 0 && expireTime >= System.currentTimeMillis()) {
            return sp.getString("taboola_session", "init");
        }
        return "init";
    }

    public static void setTaboolaSession(String session) {
        SharedPreferences sp = getPrefs();
        // The session and its expiry are written in two separate edits.
        sp.edit().putString("taboola_session", session).apply();
        // 固定1小时过期
        sp.edit().putLong("taboola_session_expire_time", System.currentTimeMillis() + 1000 * 60 * 60).apply();
    }

    public static long getLastClearCacheTime() {
        return getPrefs().getLong("last_clear_cache_time", 0);
    }

    public static void updateLastClearCacheTime() {
        getPrefs().edit().putLong("last_clear_cache_time", System.currentTimeMillis()).apply();
    }

    public static void setFeedClicked(boolean isClick) {
        SharedPreferences sp = getPrefs();
        sp.edit().putBoolean("is_feed_click", isClick).apply();
    }

    public static boolean isFirstLaunch() {
        SharedPreferences sp = getPrefs();
        return sp.getBoolean("is_first_launch", true);
    }

    public static void setFirstLaunch(boolean isFirstLaunch) {
        SharedPreferences sp = getPrefs();
        sp.edit().putBoolean("is_first_launch", isFirstLaunch).apply();
    }

    public static boolean isFeedClicked() {
        SharedPreferences sp = getPrefs();
        return sp.getBoolean("is_feed_click", false);
    }

    public static long getFeedNum() {
        SharedPreferences sp = getPrefs();
        // A stamp of 0 (never set), or one that DateUtils2.isWithinLastDay rejects, restarts the
        // count at 1 and stamps the current time. The stamp moves only on such a restart, so each
        // period runs from its first feed.
        if (!DateUtils2.isWithinLastDay(sp.getLong("last_day_feed", 0))) {

            sp.edit()
                    .putLong("last_day_feed", System.currentTimeMillis())
                    .putLong("feed_num", 1)
                    .apply();
            return 1;
        }
        return sp.getLong("feed_num", 1);
    }

    public static void incrementFeedNum() {
        // getFeedNum may first restart the count, so after a stale stamp this stores 2; within the
        // period, a stored 4 becomes 5.
        long currentFeedNum = getFeedNum();
        getPrefs().edit().putLong("feed_num", ++currentFeedNum).apply();
    }

    public static void setNotificationTokenSent(boolean isSent) {
        SharedPreferences sp = getPrefs();
        sp.edit().putBoolean("sent_notification_token_to_server", isSent).apply();
    }

    public static boolean isNotificationTokenSent() {
        SharedPreferences sp = getPrefs();
        return sp.getBoolean("sent_notification_token_to_server", false);
    }

    /**
     * Zero-length array used only as the monitor for loading the ads flag.
     */
    private static final byte[] lock = new byte[0];

    private static boolean adsRemoved = false;
    private static boolean adsRemovedLoaded = false;

    public static boolean isAdsRemoved() {
        // Double-checked load: the preference is read once per process, and later calls return the
        // in-memory flag.
        if (!adsRemovedLoaded) {
            synchronized (lock) {
                if (!adsRemovedLoaded) {
                    adsRemoved = getPrefs().getBoolean("ads_removed", false);
                    adsRemovedLoaded = true;
                }
            }
        }
        return adsRemoved;
    }

    public static void removeAds() {
        // Sets the in-memory flag as well as the stored one, so isAdsRemoved reports true right
        // away.
        adsRemoved = true;
        getPrefs().edit().putBoolean("ads_removed", true).apply();
    }

    public static boolean isNotificationEnabled() {
        return getPrefs().getBoolean("notification", true);
    }

    public static void setNotificationEnabled(boolean isEnable) {
        getPrefs().edit().putBoolean("notification", isEnable).apply();
    }

    public static void setApiType(int type) {
        getPrefs().edit().putInt("api_type", type).apply();
    }

    public static int getApiType() {
        // Defaults to 0, the first code ApiUrls accepts as valid.
        return getPrefs().getInt("api_type", 0);
    }

    public static int getLaunchCountReverse() {
        // Defaults to 3 until a value is set.
        return getPrefs().getInt("launch_count_reverse", 3);
    }

    public static void setLaunchCountReverse(int count) {
        getPrefs().edit().putInt("launch_count_reverse", count).apply();
    }

    public static boolean isVersionLowShown(int versionCode) {
        // Keyed by version code, so each version gets its own shown flag; for example, code 120
        // uses is_version_low_show_120.
        return getPrefs().getBoolean("is_version_low_show_" + versionCode, false);
    }

    public static void markVersionLowShown(int versionCode) {
        getPrefs().edit().putBoolean("is_version_low_show_" + versionCode, true).apply();
    }

    public static long getLastNormalUpgradeDialogTime(int versionCode) {
        return getPrefs().getLong("last_show_normal_upgrade_dialog_time_" + versionCode, 0);
    }

    public static void setLastNormalUpgradeDialogTime(int versionCode, long time) {
        getPrefs().edit().putLong("last_show_normal_upgrade_dialog_time_" + versionCode, time).apply();
    }

    public static long getActivityLastViewTime() {
        return getPrefs().getLong("activity_last_view_time", 0);
    }

    public static void setActivityLastViewTime(long time) {
        getPrefs().edit().putLong("activity_last_view_time", time).apply();
    }

    public static long getLastClearWebCacheTime() {
        return getPrefs().getLong("last_clear_web_cache_time", 0);
    }

    /**
     * Stores the current time as the last web cache clear.
     */
    public static void saveClearWebCacheTime() {
        getPrefs().edit().putLong("last_clear_web_cache_time", System.currentTimeMillis()).apply();
    }

    public static String getGoogleAdvertisingId() {
        return getPrefs().getString("google_advertising_id", "");
    }

    public static void setDebugRandomUdid(boolean isRandomUdid) {
        getPrefs().edit().putBoolean("debug_random_udid", isRandomUdid).apply();
    }

    public static boolean isDebugRandomUdid() {
        return false;
    }

    public static void setPreCacheVideo(boolean isPreCache) {
        getPrefs().edit().putBoolean("pre_cache_video", isPreCache).apply();
    }

    public static boolean isPreCacheVideo() {
        return getPrefs().getBoolean("pre_cache_video", true);
    }

    public static void setAppVersionCode(int versionCode) {
        getPrefs().edit().putInt("app_version_code", versionCode).apply();
    }

    public static int getAppVersionCode(int defaultVersionCode) {
        return getPrefs().getInt("app_version_code", defaultVersionCode);
    }

    public static void setAppVersionName(String versionName) {
        // Null or empty names are ignored and the previous value is kept.
        if (!TextUtils.isEmpty(versionName)) {
            getPrefs().edit().putString("app_version_name", versionName).apply();
        }
    }

    /**
     * 锁屏通知是否开启
     */
    public static boolean isLockScreenEnabled() {
        return getPrefs().getBoolean("lock_screen_enable", false);
    }

    public static void setLockScreenEnabled(boolean isEnable) {
        getPrefs().edit().putBoolean("lock_screen_enable", isEnable).apply();
        // Enabling logs a statistics event. Disabling sets the launch interval to 1, so
        // isLockInduceNeeded stays false until two advances bring it back to 0.
        if (isEnable) {
            Statics.onActionEvent("lock_screen", "settings_allow", null);
        } else {
            resetLaunchIntervalTimes();
        }
    }

    public static void updateLastLockScreenNotification() {
        getPrefs().edit().putLong("last_notification_lock_screen", System.currentTimeMillis()).apply();
    }

    /**
     * 是否允许发送锁屏新闻推送
     */
    public static boolean shouldShowLockScreenNotification() {
        final long time = getPrefs().getLong("last_notification_lock_screen", 0);
        // 86400000 ms is 24 hours; true when no time was recorded or when at least a day has
        // passed since the last lock-screen notification.
        if (time <= 0 || System.currentTimeMillis() - time >= 86400000L) {
            return true;
        }

        return false;
    }

    /**
     * 是否需要移动网络状态下提示进行新闻推送
     */
    public static boolean shouldNotifyForMobileData() {
        // Needs both the user's choice, true by default, and a current mobile data connection.
        return getPrefs().getBoolean("has_notify_for_mobile_data", true) &&
                NetworkUtils.isMobileConnected(DailyCastApplication.getAppContext());
    }

    /**
     * 设置用户对于是否需要移动网络状态下新闻推送的选择
     */
    public static void setNotifyForMobileData(boolean isNotify) {
        getPrefs().edit().putBoolean("has_notify_for_mobile_data", isNotify).apply();
    }

    public static void resetLaunchIntervalTimes() {
        getPrefs().edit().putInt("launch_interval_times", 1).apply();
    }

    public static void advanceLaunchIntervalTimes() {
        SharedPreferences pref = getPrefs();
        int times = pref.getInt("launch_interval_times", 0);
        // Cycles 0, 1, 2, 0: a missing value reads as 0 and becomes 1, and a stored 2 becomes 0.
        // The clamp keeps out-of-range stored values within 0 to 2, so 5 becomes 2 and -3 becomes
        // 0.
        times = times == 2 ? 0 : times + 1;
        times = Math.min(2, Math.max(times, 0));
        pref.edit().putInt("launch_interval_times", times).apply();
    }

    public static boolean isLockInduceNeeded() {
        SharedPreferences pref = getPrefs();
        int times = pref.getInt("launch_interval_times", 0);
        LogUtil.logVerbose("Config", "needAlertLockInduce times=" + times);
        // Prompts only on the step where the counter is 0 and the lock-screen setting is off.
        return (times == 0) && !isLockScreenEnabled();
    }

    public static boolean isAbTest() {
        SharedPreferences pref = getPrefs();
        // Defaults to true until a value is set.
        return pref.getBoolean("ab_test", true);
    }

    public static void setAbTest(boolean value) {
        SharedPreferences pref = getPrefs();
        pref.edit().putBoolean("ab_test", value).apply();
    }
}
