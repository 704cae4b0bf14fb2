package com.sydetec.ad;

/**
 * 广告加载错误:错误码与信息,取自广告平台给出的错误
 */
public class AdError {
    /** Used when a network reports a failure without an error of its own. */
    public static final AdError d = new AdError(-1, "unknown error");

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

    @Override
    public String toString() {
        return "AdError{code=" + errorCode + ", message=" + errorMessage + "}";
    }
}
