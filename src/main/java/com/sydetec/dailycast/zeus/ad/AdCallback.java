package com.sydetec.dailycast.zeus.ad;

/**
 * Ad callback
 *
 */
public abstract class AdCallback implements AdBinder {
    public abstract void onAdClicked();
}
