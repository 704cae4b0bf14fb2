/*
 * A search history entry: the search text and a long creation time.
 */
package com.sydetec.dailycast.zeus.model;

public class SearchHistory extends IModel {
    public String history;
    public long createTime;
}
