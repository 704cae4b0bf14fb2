package com.sydetec.dailycast.module.base.async;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The shared pool for short background jobs (downloads, cache files). Its threads are daemon
 * threads at background priority, made as needed and dropped after a minute idle.
 */
public class Schedulers {

    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(final Runnable runnable) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    runnable.run();
                }
            }, "schedulers-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    public static Executor getInstance() {
        return executor;
    }

    public static Executor getExecutor() {
        return executor;
    }
}
