/*
 * Report reason codes as int constants, plus text labels for the three comment reasons.
 */
package com.sydetec.dailycast.zeus.model;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ReportType extends IModel {
    public static final String VALUE_TYPE_COMMENT_PORNOGRAPHY = "Pornography or sexually explicit material";
    public static final String VALUE_TYPE_COMMENT_HARASSMENT = "Harassment or bullying";
    public static final String VALUE_TYPE_COMMENT_UNWANT = "Unwanted commercial content or spam";

    /**
     * Plain int codes from 1001 to 1005, so callers compare them by value.
     */
    public static final int TYPE_NOT_AVAILABLE = 1001;
    public static final int TYPE_INAPPROPRIATE = 1002;
    public static final int TYPE_COMMENT_UNWANT = 1003;
    public static final int TYPE_COMMENT_HARASSMENT = 1004;
    public static final int TYPE_COMMENT_PORNOGRAPHY = 1005;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_NOT_AVAILABLE, TYPE_INAPPROPRIATE, TYPE_COMMENT_UNWANT, TYPE_COMMENT_HARASSMENT, TYPE_COMMENT_PORNOGRAPHY})
    public @interface Type {
    }
}
