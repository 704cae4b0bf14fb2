/*
 * Formats a DailyPostHeader for a header card: the date in compact form and the title upper-cased,
 * with getCreatedAt and getSummary as second names for them. The header field is public, but
 * setHeader is the path that notifies views.
 */
package com.sydetec.dailycast.zeus.card2;

import android.databinding.BaseObservable;
import android.text.TextUtils;

import com.sydetec.dailycast.zeus.model.DailyPostHeader;
import com.sydetec.dailycast.zeus.utils.DateUtils2;

public class DailyPostHeaderViewModel extends BaseObservable implements CardLifecycle {

    public DailyPostHeader header;

    public DailyPostHeaderViewModel(DailyPostHeader header) {
        this.header = header;
    }

    public void setHeader(DailyPostHeader header) {
        this.header = header;
        notifyChange();
    }

    public String getDateText() {
        return DateUtils2.formatDateCompact(header.date);
    }

    public String getUpperTitle() {
        // A null or empty title yields null rather than "". Otherwise "today" becomes "TODAY",
        // using the default locale.
        return TextUtils.isEmpty(header.title) ? null : header.title.toUpperCase();
    }

    /**
     * The date line of the header, as getDateText.
     */
    public String getCreatedAt() {
        return getDateText();
    }

    public String getSummary() {
        return getUpperTitle();
    }

    @Override
    public void register() {

    }

    @Override
    public void unregister() {

    }
}
