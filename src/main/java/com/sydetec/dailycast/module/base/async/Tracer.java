package com.sydetec.dailycast.module.base.async;

// Tracing hooks; all of them are no-ops.
public class Tracer {
    /**
     * Does nothing; AsyncHandlerThread calls it only while debugEnabled is set.
     */
    public void start() {
    }

    public static void log(final String tag) {
    }

    public static void reset() {
    }
}
