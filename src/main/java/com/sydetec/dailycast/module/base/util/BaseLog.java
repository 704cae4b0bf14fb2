package com.sydetec.dailycast.module.base.util;

/**
 * Log calls of the base module, written through LogcatLogger (switched off unless it is
 * enabled there).
 */
public class BaseLog {

    public static void debug(String category, String message) {
        LogcatLogger.getInstance().debug(category, message);
    }

    public static void error(String category, String message) {
        LogcatLogger.getInstance().error(category, message);
    }
}
