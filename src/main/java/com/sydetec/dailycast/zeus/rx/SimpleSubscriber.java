package com.sydetec.dailycast.zeus.rx;

import rx.Subscriber;

/**
 * Subscriber for retry-click streams: each value goes to onRetry. Completion is ignored and an
 * error is only logged.
 */
public abstract class SimpleSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
        //no op.
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(T t) {
        onRetry(t);
    }

    public abstract void onRetry(T t);
}
