/*
 * Shape transformations the default load route can apply.
 */
package com.sydetec.dailycast.zeus.image;

public enum TransformationType {
    CIRCLE
}
