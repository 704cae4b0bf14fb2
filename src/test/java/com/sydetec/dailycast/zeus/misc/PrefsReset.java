package com.sydetec.dailycast.zeus.misc;

import java.lang.reflect.Field;

/**
 * ConfigPrefs and OnlineConfig keep the SharedPreferences of the first Application that used them
 * in a static field, while Robolectric makes a fresh Application (and fresh preferences) for each
 * test. Dropping the fields makes them bind to the current test's preferences.
 */
public final class PrefsReset {
    private PrefsReset() {
    }

    public static void reset() {
        try {
            for (Class<?> c : new Class<?>[]{ConfigPrefs.class, OnlineConfig.class}) {
                Field f = c.getDeclaredField("prefs");
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
