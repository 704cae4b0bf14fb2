/*
 * Selects whether URL building adds processing parameters (QINIU) or not.
 */
package com.sydetec.dailycast.zeus.image;

public enum ImageType {
    QINIU,
    DEFAULT
}
