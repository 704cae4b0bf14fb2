/*
 * Date and time formatting helpers. The relative-time method picks the coarsest bucket (seconds up
 * to months) that the duration and a minimum unit allow, and it renders the text from plural
 * resources. Fixed-pattern formatting goes through per-thread SimpleDateFormat instances, held by
 * DateFormatHolder, in Locale.US. formatDateString turns a compact yyyyMMdd string into a short
 * English month name and a day, using splitDate and getMonthName. The remaining methods read the
 * current hour or weekday from the default Calendar.
 */
package com.sydetec.dailycast.zeus.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.lifelyus.android.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {
    private static final long SECOND_IN_MILLIS = DateUtils.SECOND_IN_MILLIS;
    private static final long MINUTE_IN_MILLIS = DateUtils.MINUTE_IN_MILLIS;
    private static final long HOUR_IN_MILLIS = DateUtils.HOUR_IN_MILLIS;
    private static final long DAY_IN_MILLIS = DateUtils.DAY_IN_MILLIS;
    private static final long WEEK_IN_MILLIS = DateUtils.WEEK_IN_MILLIS;
    private static final long YEAR_IN_MILLIS = DateUtils.YEAR_IN_MILLIS;
    /**
     * SimpleDateFormat is not thread-safe, so each thread lazily gets its own instance through the
     * ThreadLocal holder.
     */
    private static ThreadLocal<DateFormat> DATE_FORMAT = new DateFormatHolder("yyyy-MM-dd");
    private static ThreadLocal<DateFormat> DATE_TIME_FORMAT = new DateFormatHolder(
            "yyyy-MM-dd HH:mm:ss");

    /**
     * Return a string concisely describing a time relative to now.
     *
     * @param context the context used to load the strings
     * @param time    the time to describe, in milliseconds
     */
    public static CharSequence getRelativeTimeSpan(Context context, long time) {
        // Passing a minute as the minimum unit skips the seconds bucket, so the output starts at
        // minutes or just now.
        return getRelativeTimeSpanWithin(context, time, System.currentTimeMillis(), MINUTE_IN_MILLIS);
    }

    /**
     * 相对于 now ，表示时间。
     * @param incaseString smallest unit to describe the time in, in milliseconds
     */
    public static CharSequence getRelativeTimeSpanWithin(Context context, long time, long now,
                                                        long incaseString) {
        Resources resources = context.getResources();
        boolean past = now >= time;
        long duration = Math.abs(now - time);
        if (duration < MINUTE_IN_MILLIS && incaseString < MINUTE_IN_MILLIS) {
            int value = (int) (duration / SECOND_IN_MILLIS);
            int resId = past ? R.plurals.num_seconds_ago : R.plurals.in_num_seconds;
            return String.format(resources.getQuantityString(resId, value), value);
        }
        if (duration < HOUR_IN_MILLIS && incaseString < HOUR_IN_MILLIS) {
            int value = (int) (duration / MINUTE_IN_MILLIS);
            // A past duration under one minute gives value 0 and the just_now plural; a future one
            // still uses in_num_minutes.
            int resId = past ? value > 0 ? R.plurals.num_minutes_ago : R.plurals.just_now : R.plurals.in_num_minutes;
            return String.format(resources.getQuantityString(resId, value), value);
        }
        if (duration < DAY_IN_MILLIS && incaseString < DAY_IN_MILLIS) {
            int value = (int) (duration / HOUR_IN_MILLIS);
            int resId = past ? R.plurals.num_hours_ago : R.plurals.in_num_hours;
            return String.format(resources.getQuantityString(resId, value), value);
        }
        if (duration < WEEK_IN_MILLIS && incaseString < WEEK_IN_MILLIS) {
            int value = (int) (duration / DAY_IN_MILLIS);
            int resId = past ? R.plurals.num_days_ago : R.plurals.in_num_days;
            return String.format(resources.getQuantityString(resId, value), value);
        }
        if (duration < 30 * DAY_IN_MILLIS && incaseString < 30 * DAY_IN_MILLIS) {
            int value = (int) (duration / WEEK_IN_MILLIS);
            int resId = past ? R.plurals.num_weeks_ago : R.plurals.in_num_weeks;
            return String.format(resources.getQuantityString(resId, value), value);
        }
        if (duration < YEAR_IN_MILLIS && incaseString < YEAR_IN_MILLIS) {
            int value = (int) (duration / (30 * DAY_IN_MILLIS));
            int resId = past ? R.plurals.num_months_ago : R.plurals.in_num_months;
            return String.format(resources.getQuantityString(resId, value), value);
        } else {
            // A year or more, or a minimum unit of a year or more, falls back to the platform
            // formatter with incaseString as the resolution.
            return DateUtils.getRelativeTimeSpanString(time, now, incaseString);
        }
    }

    /**
     * Only an 8-character yyyyMMdd string is rewritten. Example: a string ending in 0305 becomes
     * "Mar. 5". Any other length is returned unchanged, and empty input returns null. An unknown
     * month code makes getMonthName return null, which the concatenation renders as the text null.
     */
    public static CharSequence formatDateString(String dateString) {

        if (TextUtils.isEmpty(dateString)) {
            return null;
        }

        CharSequence results = dateString;
        String[] dates = splitDate(dateString);
        if (dates != null && dates.length > 2
                && !TextUtils.isEmpty(dates[1])
                && !TextUtils.isEmpty(dates[2])) {

            results = "" + DateUtils2.getMonthName(dates[1], true);
            results = results + " " + dates[2];
        }
        return results;
    }

    private static String[] splitDate(String dateString) {
        String[] results = null;

        if (TextUtils.isEmpty(dateString)) {
            return null;
        }

        // The year, month and day are taken by fixed offsets, so only length is checked; the
        // content is not checked to be digits.
        if (dateString.length() != 8) {
            return null;
        }
        results = new String[3];
        String year = null, month = null, day = null;
        try {
            year = dateString.substring(0, 4);
            month = dateString.substring(4, 6);
            day = dateString.substring(6);

            // Only the day loses its leading zero; the month stays two digits because getMonthName
            // matches exact strings such as 03.
            if (day.charAt(0) == '0') {
                day = "" + day.charAt(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        results[0] = year;
        results[1] = month;
        results[2] = day;
        return results;
    }

    private static String getMonthName(String month, boolean shortName) {
        String monthString = null;
        if (TextUtils.isEmpty(month)) {
            return monthString;
        }
        if ("01".equals(month)) {
            monthString = shortName ? "Jan." : "January";
        } else if ("02".equals(month)) {
            monthString = shortName ? "Feb." : "February";
        } else if ("03".equals(month)) {
            monthString = shortName ? "Mar." : "March";
        } else if ("04".equals(month)) {
            monthString = shortName ? "Apr." : "April";
        } else if ("05".equals(month)) {
            monthString = shortName ? "May" : "May";
        } else if ("06".equals(month)) {
            monthString = shortName ? "Jun." : "June";
        } else if ("07".equals(month)) {
            monthString = shortName ? "Jul." : "July";
        } else if ("08".equals(month)) {
            monthString = shortName ? "Aug." : "August";
        } else if ("09".equals(month)) {
            monthString = shortName ? "Sep." : "September";
        } else if ("10".equals(month)) {
            monthString = shortName ? "Oct." : "October";
        } else if ("11".equals(month)) {
            monthString = shortName ? "Nov." : "November";
        } else if ("12".equals(month)) {
            monthString = shortName ? "Dec." : "December";
        }
        return monthString;
    }

    /**
     * True only for a time strictly in the past and no more than 24 hours back; a time equal to
     * now or in the future gives false.
     */
    public static boolean isWithinLastDay(long time) {
        long now = System.currentTimeMillis();
        return (now - time) <= DateUtils2.DAY_IN_MILLIS && (now - time) > 0;
    }

    public static String formatDateTime(long time) {
        return DATE_TIME_FORMAT.get().format(new Date(time));
    }

    public static String formatDateCompact(long milliseconds) {
        // A new holder is made on each call, so get() builds a fresh formatter rather than reusing
        // a per-thread one.
        String date = (new DateFormatHolder("yyyyMMdd").get()).format(new Date(
                milliseconds));
        // toString is safe here because the formatted date is never empty, so formatDateString
        // returns the month and day text rather than null.
        return DateUtils2.formatDateString(date).toString();
    }


    /**
     * A ThreadLocal that creates its SimpleDateFormat on a thread's first get(). The US locale
     * keeps digits and patterns the same on any device language. Subclasses can override
     * createDateFormat to build a different format.
     */
    public static class DateFormatHolder extends ThreadLocal<DateFormat> {
        private String pattern = null;

        public DateFormatHolder(String pattern) {
            this.pattern = pattern;
        }

        @Override
        protected DateFormat initialValue() {
            return createDateFormat();
        }

        protected DateFormat createDateFormat() {
            return new SimpleDateFormat(pattern, Locale.US);
        }
    }

    public static String formatDay(long milliseconds) {
        return DATE_FORMAT.get().format(new Date(milliseconds));
    }

    /**
     * Uses the default time zone and the 24-hour field, so the result is 0 to 23.
     */
    public static int getCurrentHour() {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        return hour;
    }

    /**
     * @return Sun, Mon…
     */
    public static String getDayOfWeekName() {
        String day_of_week_name = "";
        // Returns the three-letter English name for today in the default time zone and locale
        // calendar.
        switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                day_of_week_name = "Mon";
                break;
            case Calendar.TUESDAY:
                day_of_week_name = "Tue";
                break;
            case Calendar.WEDNESDAY:
                day_of_week_name = "Wed";
                break;
            case Calendar.THURSDAY:
                day_of_week_name = "Thu";
                break;
            case Calendar.FRIDAY:
                day_of_week_name = "Fri";
                break;
            case Calendar.SATURDAY:
                day_of_week_name = "Sat";
                break;
            case Calendar.SUNDAY:
                day_of_week_name = "Sun";
                break;
            default:
                day_of_week_name = "Sun";
                break;
        }
        return day_of_week_name;
    }

    /**
     * @return hour of the day, 0-23
     */
    public static int getHourOfDay() {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        return hour;
    }
}
