package com.sydetec.dailycast.zeus.rx;

/**
 * Subscriber for retry-click streams: each value goes to onRetry. Completion is ignored and an
 * error is only logged, as in ActionSubscriber.
 */
public abstract class SimpleSubscriber<T> extends ActionSubscriber<T> {

    @Override
    public void onAction(T t) {
        onRetry(t);
    }

    public abstract void onRetry(T t);
}
