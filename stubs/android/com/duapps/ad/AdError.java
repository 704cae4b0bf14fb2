/*
 * Plain stand-in for the DU ad SDK's AdError (com.duapps.ad, not served): code and message of a
 * failed load. The stand-in only ever reports NO_FILL.
 */
package com.duapps.ad;

public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No Fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
