/*
 * Defines four MIME type strings and tests whether a given type matches one of them: plain text,
 * HTML, PNG or JPEG.
 */
package com.sydetec.dailycast.zeus.utils;

import android.text.TextUtils;

/**
 * Mime types utility
 */
public class MimeTypes {

    public static String textPlain = "text/plain";
    public static String textHtml = "text/html";
    public static String imageJpeg = "image/jpeg";
    public static String imagePng = "image/png";

    /**
     * Check if the given mime type is web supported
     */
    public static boolean isWebMimeType(String mimeType) {
        // TextUtils.equals treats two nulls as equal; the fields are public and non-final, so
        // reassigning them changes which types this method accepts.
        return TextUtils.equals(mimeType, textPlain)
                || TextUtils.equals(mimeType, textHtml)
                || TextUtils.equals(mimeType, imagePng)
                || TextUtils.equals(mimeType, imageJpeg);
    }
}
