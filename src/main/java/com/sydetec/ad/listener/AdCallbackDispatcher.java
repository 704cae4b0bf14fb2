/*
 * Moves ad-loaded callbacks onto the Android main thread. A lazily created shared instance wraps a
 * Handler on the main Looper in an Executor. notifyAdLoaded queues listener.onAdLoaded(ad) on that
 * Executor, so the callback runs later, even when the caller is already on the main thread.
 */
package com.sydetec.ad.listener;

import android.os.Handler;
import android.os.Looper;

import com.sydetec.ad.entity.strategy.Ad;

import java.util.concurrent.Executor;

/**
 * 用于将广告数据返回给上层应用时，统一回调到主线程
 */
public class AdCallbackDispatcher {
    private final Executor mainExecutor;
    private static AdCallbackDispatcher instance;

    public static AdCallbackDispatcher getInstance() {
        if(instance == null) {
            instance = new AdCallbackDispatcher(new Handler(Looper.getMainLooper()));
        }
        return instance;
    }
    public AdCallbackDispatcher(final Handler handler) {
        mainExecutor = new Executor() {
            @Override
            public void execute(Runnable r) {
                // Each Runnable is posted to the handler's queue and runs on that handler's
                // thread.
                handler.post(r);
            }
        };
    }


    public void notifyAdLoaded(final AdListener listener, final Ad ad) {
        mainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // listener is not checked for null; a null listener throws when the Runnable runs,
                // not in notifyAdLoaded.
                listener.onAdLoaded(ad);
            }
        });
    }
}
