/*
 * Holds download URLs in three qualities and picks one of them.
 */
package com.sydetec.dailycast.zeus.model;

import android.text.TextUtils;

public class DownloadFile extends IModel {
    public String sd;
    public String hd;
    public String mobile;

    /**
     * Returns the first URL that is not empty, trying sd, then hd, then mobile, and returns null
     * if all three are null or empty; with sd empty and hd set, hd is returned.
     */
    public String getStandard() {
        if (!TextUtils.isEmpty(sd)) {
            return sd;
        } else if (!TextUtils.isEmpty(hd)) {
            return hd;
        } else if (!TextUtils.isEmpty(mobile)) {
            return mobile;
        } else {
            return null;
        }
    }
}
