/*
 * Collects Releasable listeners under a lazily created singleton. On releaseAll it releases each
 * in turn, then resets its own holder, clears the image loader memory cache and schedules garbage
 * collection. Components such as ActivityStack register themselves when built, so one releaseAll
 * call tears them down together.
 */
package com.sydetec.dailycast.zeus.component;

import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.module.base.async.AsyncHandlerThread;
import com.sydetec.dailycast.module.base.util.LazyHolder;
import com.sydetec.dailycast.zeus.image.ImageLoader;
import com.sydetec.dailycast.zeus.utils.LogUtil;

import java.util.ArrayList;

/**
 * 程序清理类
 */

public class AppCleaner {

    private static final LazyHolder<AppCleaner> instanceHolder = new LazyHolder<AppCleaner>() {
        @Override
        protected AppCleaner create() {
            return newInstance();
        }

        protected AppCleaner newInstance() {
            return new AppCleaner();
        }
    };

    public static AppCleaner getInstance() {
        return instanceHolder.get();
    }

    private ArrayList<Releasable> listeners;

    private AppCleaner() {

    }

    public final void addListener(Releasable listener) {
        // Locking on the instance guards the lazy list creation and the contains check, so
        // concurrent registrations neither create two lists nor add one listener twice.
        synchronized (AppCleaner.this) {
            if (null == listeners) {
                listeners = new ArrayList<>();
            }

            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * 清理所有资源
     */
    public final void releaseAll() {
        if (null == listeners) return;

        for (Releasable releasable : listeners) {
            // Each release is caught on its own, so one failing listener does not stop the rest
            // from being released.
            try {
                releasable.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        listeners.clear();
        listeners = null;

        instanceHolder.reset();

        // clear image loader memory cache
        ImageLoader.getInstance().clearMemory(DailyCastApplication.getAppContext());
        forceGc();
    }

    public static void forceGc() {
        LogUtil.logVerbose("AppCleaner", "gc");

        // Two collections are requested on the worker thread, one after 300 ms and one after 1000
        // ms, rather than a single immediate call on the caller's thread.
        AsyncHandlerThread.getInstance().postDelayedOnWorker(new Runnable() {
            @Override
            public void run() {
                System.gc();
            }
        }, 300L);

        AsyncHandlerThread.getInstance().postDelayedOnWorker(new Runnable() {
            @Override
            public void run() {
                System.gc();
            }
        }, 1000L);

    }

}
