/*
 * Pairs a URL string with a boolean flag; both are set at construction and read through getters.
 */
package com.sydetec.dailycast.zeus.event;

public class UrlFlagEvent {
    private String url;
    private boolean enabled;

    public UrlFlagEvent(String url, boolean enabled) {
        this.url = url;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getUrl() {
        return url;
    }
}
