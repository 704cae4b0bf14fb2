/*
 * Contract for components that AppCleaner tears down through release.
 */
package com.sydetec.dailycast.zeus.component;

public interface Releasable {
    void release();
}
