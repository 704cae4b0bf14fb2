/*
 * A header built from a title, notice and date, the same three values a DailyPost carries, all
 * given through its only constructor.
 */
package com.sydetec.dailycast.zeus.model;

public class DailyPostHeader extends IModel {
    public String title;
    public long date;
    public String notice;

    public DailyPostHeader(String title, String notice, long date) {
        this.date = date;
        this.title = title;
        this.notice = notice;
    }
}
