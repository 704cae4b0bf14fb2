/*
 * Turns milliseconds into a minutes:seconds string and turns counts into short English labels. The
 * K, M or B suffix is chosen by how many comma groups the count has when formatted with the
 * pattern ###,###.
 */
package com.sydetec.dailycast.zeus.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Format Utilities
 */
public class FormatUtil {

    /**
     * Drops the millisecond remainder and never rolls minutes into hours: 125000 ms is 125 s,
     * giving "2:05", and 3725000 ms gives "62:05".
     */
    public static String formatDuration(long duration) {
        long totalSeconds = duration / 1000;
        int minutes = (int) (totalSeconds / 60);
        int second = (int) (totalSeconds % 60);
        StringBuilder sb = new StringBuilder();
        sb.append(minutes).append(":");
        // Only a negative duration makes second negative, which skips the seconds part: -5000
        // gives minutes 0 and second -5, so the output is "0:".
        if (second >= 0) {
            if (second < 10) {
                sb.append("0");
            }
            sb.append(second);
        }
        return sb.toString();
    }

    public static String formatCount(long count) {
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        decimalFormat.applyPattern("###,###");
        String countText = decimalFormat.format(count);
        // The group count picks the unit: 999 stays "999", 1234 formats as "1,234" (two groups)
        // and becomes "1.2K", and 2500000 has three groups and becomes "2.5M".
        String[] groups = countText.split(",");
        if (groups.length == 1) {
            countText = String.format("%1$s", count);
        } else if (groups.length == 2) {
            countText = String.format("%1$sK",
                    String.format("%.1f", Double.valueOf(count / 1000.0)));
        } else if (groups.length == 3) {
            countText = String.format("%1$sM",
                    String.format("%.1f", Double.valueOf(count / 1000000.0)));
        } else if (groups.length >= 4) {
            countText = String.format("%1$sB",
                    String.format("%.1f", Double.valueOf(count / 1000000000.0)));
        }
        return countText;
    }

    /**
     * Uses the same grouping as formatCount, but truncates to a whole number with an int cast and
     * appends " views": 1999 gives "1K views" and 2500000 gives "2M views".
     */
    public static String formatViewCount(long count) {
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        decimalFormat.applyPattern("###,###");
        String countText = decimalFormat.format(count);
        String[] groups = countText.split(",");
        if (groups.length == 1) {
            countText = String.format("%1$s views", count);
        } else if (groups.length == 2) {
            String.format("%.1f", Double.valueOf(count / 1000.0));
            countText = String.format("%1$sK views",
                    (int) (count / 1000.0)
            );
        } else if (groups.length == 3) {
            String.format("%.1f", Double.valueOf(count / 1000000.0));
            countText = String.format("%1$sM views",
                    (int) (count / 1000000.0)
            );
        } else if (groups.length >= 4) {
            String.format("%.1f", Double.valueOf(count / 1000000000.0));
            countText = String.format("%1$sB views",
                    (int) (count / 1000000000.0)
            );
        }
        return countText;
    }
}
