package com.sydetec.dailycast.zeus.rx;

import rx.Subscriber;

/**
 * Subscriber for streams whose values are actions, e.g. clicks: each value goes to onAction.
 * Completion is ignored and an error is only logged.
 */
public abstract class ActionSubscriber<T> extends Subscriber<T> {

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
        onAction(t);
    }

    public abstract void onAction(T t);
}
