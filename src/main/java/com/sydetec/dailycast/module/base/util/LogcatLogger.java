/*
 * Logger singleton that writes debug and error lines to Android logcat, created on the first
 * getInstance() through a LazyHolder whose create() delegates to newInstance(). A line is written
 * only when enabled is true and both category and message are non-empty.
 */
package com.sydetec.dailycast.module.base.util;

import android.text.TextUtils;
import android.util.Log;

public class LogcatLogger implements Logger {

    // use this variable to switch on/off this log
    private static boolean enabled = false;

    // Singleton holder
    private static LazyHolder<LogcatLogger> instanceHolder = new LazyHolder<LogcatLogger>() {
        @Override
        protected LogcatLogger create() {
            return newInstance();
        }

        protected LogcatLogger newInstance() {
            return new LogcatLogger();
        }
    };

    // Getter
    public static LogcatLogger getInstance() {
        return instanceHolder.get();
    }

    private LogcatLogger() {
    }

    @Override
    public void debug(final String category, final String message) {
        if (enabled && !TextUtils.isEmpty(category) && !TextUtils.isEmpty(message)) {
            Log.d(category, message);
        }
    }

    @Override
    public void error(final String category, final String message) {
        if (enabled && !TextUtils.isEmpty(category) && !TextUtils.isEmpty(message)) {
            Log.e(category, message);
        }
    }
}
