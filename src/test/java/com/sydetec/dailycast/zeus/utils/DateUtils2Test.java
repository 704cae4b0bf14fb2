/*
 * Pins DateUtils2's text to the app's string resources: the relative span for past and future
 * times at one-minute resolution, and the short month-day form of an eight-digit date.
 */
package com.sydetec.dailycast.zeus.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateUtils2Test {
    private static final long MINUTE = 60 * 1000L;
    private static final long DAY = 24 * 60 * MINUTE;

    @Test
    public void relativeSpanPicksTierAndPluralFromAppResources() {
        Context context = RuntimeEnvironment.getApplication();
        // A fixed instant keeps the results independent of the clock the test runs under.
        long now = 1_700_000_000_000L;
        assertEquals("just now", DateUtils2.getRelativeTimeSpanWithin(context, now - 20_000, now, MINUTE).toString());
        assertEquals("1 minute ago", DateUtils2.getRelativeTimeSpanWithin(context, now - MINUTE, now, MINUTE).toString());
        assertEquals("3 hours ago", DateUtils2.getRelativeTimeSpanWithin(context, now - 3 * 60 * MINUTE, now, MINUTE).toString());
        assertEquals("in 2 days", DateUtils2.getRelativeTimeSpanWithin(context, now + 2 * DAY, now, MINUTE).toString());
        // 15 days back falls in the weeks tier and reads as 2 weeks.
        assertEquals("2 weeks ago", DateUtils2.getRelativeTimeSpanWithin(context, now - 15 * DAY, now, MINUTE).toString());
    }

    @Test
    public void compactDateDropsLeadingZeroOfDay() {
        assertEquals("Mar. 5", DateUtils2.formatDateString("20170305").toString());
        // A seven-digit input comes back unchanged.
        assertEquals("2017035", DateUtils2.formatDateString("2017035").toString());
    }
}
