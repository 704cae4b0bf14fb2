package com.sydetec.dailycast.zeus.utils;

import android.content.Context;

/**
 * Checks before a native call: the context must be given, and the named native library is loaded
 * once. A library that is missing is not reported here; the native call then fails with
 * UnsatisfiedLinkError.
 */
public class ContextGuard {

    private static boolean loaded;

    public static synchronized void verify(Context context, String libraryName) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (!loaded) {
            loaded = true;
            try {
                System.loadLibrary(libraryName);
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
    }
}
