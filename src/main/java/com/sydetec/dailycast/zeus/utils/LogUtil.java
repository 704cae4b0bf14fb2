/*
 * Offers verbose, debug, info and error logging entry points that take a tag and a message; every
 * method body is empty, so calls have no effect.
 */
package com.sydetec.dailycast.zeus.utils;

import java.text.SimpleDateFormat;

/**
 * System log utilities
 */
public class LogUtil {
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static String LOG_FILE_NAME = "LifelyLog.txt";

    public static void logVerbose(String tag, String message) {
    }

    public static void logDebug(String tag, String message) {
    }

    public static void logInfo(String tag, String message) {
    }

    public static void logError(String tag, String message) {
    }
}
