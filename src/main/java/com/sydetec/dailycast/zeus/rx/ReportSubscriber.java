package com.sydetec.dailycast.zeus.rx;

import android.util.Log;

import rx.Subscriber;

/**
 * Subscriber for fire-and-forget requests (reports, likes, caching) of any value type: values are
 * dropped and an error is only logged.
 */
public class ReportSubscriber extends Subscriber<Object> {

    private static final String TAG = "ReportSubscriber";

    @Override
    public void onCompleted() {
        //no op.
    }

    @Override
    public void onError(Throwable e) {
        Log.w(TAG, "request failed", e);
    }

    @Override
    public void onNext(Object o) {
        //no op.
    }
}
