/*
 * Delivers extraction outcomes by posting runnables to an Android Handler, so callbacks run on
 * that handler's thread rather than on the thread that produced the outcome.
 */
package com.sydetec.dailycast.zeus.player.extractor;

import android.os.Handler;

import com.sydetec.dailycast.zeus.player.extractor.Extractor.Callback;
import com.sydetec.dailycast.zeus.utils.LogUtil;

import java.util.concurrent.Executor;

public class ExecutorDelivery implements Delivery {

    private final Executor executor;

    public ExecutorDelivery(final Handler handler) {
        // Adapts the Handler to an Executor; each command is queued on the handler, not run
        // inline.
        executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }


    @Override
    public void postResult(final BaseExtractor extractor, final ExtractResult result) {
        LogUtil.logVerbose("Thread", "ExecutorDelivery postResult thread=" + Thread.currentThread().getName());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.logVerbose("Thread", "ExecutorDelivery postResult post ... thread=" + Thread.currentThread().getName());
                // The callback is read when the runnable runs, not when it is posted; a null
                // callback silently drops the result.
                Callback callback = extractor.getCallback();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    @Override
    public void postError(final BaseExtractor extractor, final Error error) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Same lookup as postResult: a missing callback drops the error.
                Callback callback = extractor.getCallback();
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }
}
