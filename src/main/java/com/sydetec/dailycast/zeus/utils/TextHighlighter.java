package com.sydetec.dailycast.zeus.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

/**
 * Marks a search keyword in a text, e.g. in the user names of search results.
 */
public class TextHighlighter {

    private static final int HIGHLIGHT_COLOR = Color.parseColor("#E53935");

    /**
     * Every occurrence of the keyword, ignoring case, gets the accent color. A null text gives an
     * empty builder.
     */
    public static SpannableStringBuilder highlight(String text, String keyword) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return builder;
        }
        int start = indexOfIgnoreCase(text, keyword, 0);
        while (start >= 0) {
            int end = start + keyword.length();
            builder.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = indexOfIgnoreCase(text, keyword, end);
        }
        return builder;
    }

    private static int indexOfIgnoreCase(String text, String keyword, int from) {
        for (int i = from; i <= text.length() - keyword.length(); i++) {
            if (text.regionMatches(true, i, keyword, 0, keyword.length())) {
                return i;
            }
        }
        return -1;
    }
}
