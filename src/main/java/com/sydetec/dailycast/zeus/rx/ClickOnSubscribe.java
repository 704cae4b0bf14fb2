/*
 * Turns clicks on one View into an RxJava stream of null Void items, installing a click listener
 * when subscribed and clearing it on unsubscribe.
 */
package com.sydetec.dailycast.zeus.rx;

import static rx.android.MainThreadSubscription.verifyMainThread;

import android.view.View;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

/**
 * click on subscribe.
 */
public class ClickOnSubscribe implements Observable.OnSubscribe<Void> {

    private View view;

    public ClickOnSubscribe(View view) {
        this.view = view;
    }

    @Override
    public void call(final Subscriber<? super Void> subscriber) {
        // Listener setup and removal touch the View, so subscribing must happen on the main
        // thread; verifyMainThread throws otherwise.
        verifyMainThread();

        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(null);
                }
            }
        };

        // setOnClickListener replaces any earlier listener, so a second subscription on the same
        // view takes over its clicks.
        view.setOnClickListener(listener);
        subscriber.add(new MainThreadSubscription() {
            @Override
            protected void onUnsubscribe() {
                // Clears the listener outright, including one a later subscription may have set.
                view.setOnClickListener(null);
            }
        });
    }
}
