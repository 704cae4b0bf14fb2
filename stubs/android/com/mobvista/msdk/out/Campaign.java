/*
 * Plain stand-in for the Mobvista SDK's Campaign (com.mobvista.msdk.out, not served): one ad
 * offer. The stand-in handler never loads any.
 */
package com.mobvista.msdk.out;

public class Campaign {
    private String appName;
    private String appDesc;
    private String adCall;
    private String iconUrl;

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getAdCall() {
        return adCall;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
