/*
 * Names which kind of media an error concerns: image or video.
 */
package com.sydetec.dailycast.zeus.model;

public enum ErrorType {
    IMAGE,
    VIDEO
}
