/*
 * A download link for one video: its files, plus a timestamp and an expiry value.
 */
package com.sydetec.dailycast.zeus.model;

public class DownloadLink extends IModel {
    public String videoId;
    public DownloadFile file;
    public long timestamp;
    public long expires;
}
