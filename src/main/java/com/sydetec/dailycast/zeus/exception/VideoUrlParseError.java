/*
 * Extends Error rather than Exception, so it is unchecked; it is built from either a message or a
 * cause.
 */
package com.sydetec.dailycast.zeus.exception;

public class VideoUrlParseError extends Error {
    public VideoUrlParseError(String detailMessage) {
        super(detailMessage);
    }

    public VideoUrlParseError(Throwable throwable) {
        super(throwable);
    }
}
