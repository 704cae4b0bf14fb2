package com.sydetec.dailycast.zeus.component;

import com.sydetec.dailycast.module.base.util.LazyHolder;

/**
 * Keeps track of app-wide singletons that hold resources: each tracked one is released with
 * the others when the app cleans up (AppCleaner.releaseAll, when the home screen is destroyed).
 */
public class ZeusTracker {

    private static final LazyHolder<ZeusTracker> instanceHolder = new LazyHolder<ZeusTracker>() {
        @Override
        protected ZeusTracker create() {
            return new ZeusTracker();
        }
    };

    public static ZeusTracker getInstance() {
        return instanceHolder.get();
    }

    private ZeusTracker() {
    }

    public void track(Releasable releasable) {
        AppCleaner.getInstance().addListener(releasable);
    }
}
