/*
 * Subscriber base that routes onNext to onValue and onError to onFailure and ignores completion,
 * so subclasses deal with values and errors only.
 */
package com.sydetec.dailycast.zeus.rx;

import rx.Subscriber;

/**
 * subscriber which only care about value.
 *
 */
public abstract class ValueSubscriber<T> extends Subscriber<T> {
    /**
     * Completion is dropped with no callback.
     */
    @Override
    public void onCompleted() {
        //no op.
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onNext(T t) {
        onValue(t);
    }

    public abstract void onValue(T t);
    public abstract void onFailure(Throwable e);
}
