/*
 * Runs one shared background looper thread and routes Runnables either to it or to the
 * application's main-thread handler. The single instance is built on the first getInstance() call
 * through the nested holder class. Its constructor starts the thread before wrapping the thread's
 * looper in a Handler. postDelayedOnWorker queues work on that looper, while postOnMain,
 * postDelayedOnMain and removeFromMain go through BaseApplication.getMainHandler().
 */
package com.sydetec.dailycast.module.base.async;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.sydetec.dailycast.module.base.BaseApplication;
import com.sydetec.dailycast.module.base.util.BaseLog;

public class AsyncHandlerThread extends HandlerThread implements Handler.Callback {

    private static final String LOG_TAG = "AsyncHandler";

    // for debugging new thread only
    private boolean debugEnabled = false;

    private final Handler handler;

    private AsyncHandlerThread() {
        super("AsyncHandler", Process.THREAD_PRIORITY_BACKGROUND);
        // start() must come before getLooper(), because HandlerThread returns no looper for a
        // thread that is not alive; getLooper() then blocks until the looper is prepared.
        start();
        if (debugEnabled) {
            new Tracer().start();
        }
        handler = new Handler(getLooper(), this);
    }

    public static AsyncHandlerThread getInstance() {
        return SingletonHolder.instance;
    }
    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();

        BaseLog.debug(LOG_TAG, "onLooperPrepared");
    }

    @Override
    public boolean handleMessage(final Message message) {
        // Returning false hands Messages without a Runnable on to Handler's own handleMessage;
        // posted Runnables run directly and never reach this method.
        return false;
    }

    public void postOnMain(Runnable runnable) {
        postDelayedOnMain(runnable, 0);
    }

    public void postDelayedOnMain(Runnable runnable, long delayMills) {
        if (handler == null) {
            BaseLog.error(LOG_TAG, "AsyncHandler post method have error");
        } else {
            BaseApplication.getMainHandler().postDelayed(runnable, delayMills);
        }
    }

    public void removeFromMain(Runnable runnable) {
        BaseApplication.getMainHandler().removeCallbacks(runnable);
    }

    public void postDelayedOnWorker(Runnable runnable, long delayMills) {
        if (handler == null) {
            BaseLog.error(LOG_TAG, "AsyncHandler post method have error");
        } else {
            handler.postDelayed(runnable, delayMills);
        }

    }

    private static class SingletonHolder {
        /**
         * The JVM initializes the holder class once, on first access, so the thread is created
         * lazily and only once.
         */
        public static final AsyncHandlerThread instance = new AsyncHandlerThread();
    }
}
