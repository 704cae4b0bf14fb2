package com.sydetec.dailycast.zeus.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The install's own id: a random UUID made on first use and kept in preferences, so it lasts
 * until the app data is cleared.
 */
public class UDIDUtils {

    private static final String PREFS_NAME = "udid";
    private static final String KEY_UDID = "udid";

    private static String udid;

    public static synchronized String getUdid(Context context) {
        if (udid == null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            udid = prefs.getString(KEY_UDID, null);
            if (udid == null) {
                udid = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_UDID, udid).apply();
            }
        }
        return udid;
    }
}
