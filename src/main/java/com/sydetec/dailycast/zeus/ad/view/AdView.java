package com.sydetec.dailycast.zeus.ad.view;

/**
 * An ad item view that a feed adapter releases when its holder is detached.
 */
public interface AdView {
    void release();
}
