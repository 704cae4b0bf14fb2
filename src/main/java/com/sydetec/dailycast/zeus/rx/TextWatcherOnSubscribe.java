/*
 * Forwards all three TextWatcher callbacks of an EditText as TextWatcherEvent items, so a single
 * edit yields BEFORE_CHANGED, TEXT_CHANGED and AFTER_CHANGED events in that order. The watcher is
 * added on subscribe and removed on unsubscribe, and because watchers are added rather than set,
 * several subscriptions can watch one field.
 */
package com.sydetec.dailycast.zeus.rx;

import static rx.android.MainThreadSubscription.verifyMainThread;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

/**
 * TextWatcherOnSubscribe.
 */
public class TextWatcherOnSubscribe implements Observable.OnSubscribe<TextWatcherEvent> {

    private EditText editText;

    public TextWatcherOnSubscribe(@NonNull EditText editText) {
        this.editText = editText;
    }

    @Override
    public void call(final Subscriber<? super TextWatcherEvent> subscriber) {
        verifyMainThread();

        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!subscriber.isUnsubscribed()) {
                    // beforeTextChanged has no before value, so -1 goes there; e.g. typing one
                    // character at index 3 gives start 3, count 0, after 1.
                    subscriber.onNext(new TextWatcherEvent(editText, s, -1 /*dont use*/, start, after, count,
                            TextWatcherEvent.ChangeType.BEFORE_CHANGED));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!subscriber.isUnsubscribed()) {
                    // onTextChanged has no after value, so -1 goes there; the same keystroke gives
                    // start 3, before 0, count 1.
                    subscriber.onNext(new TextWatcherEvent(editText, s, before, start, -1 /*dont use*/, count,
                            TextWatcherEvent.ChangeType.TEXT_CHANGED));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!subscriber.isUnsubscribed()) {
                    // Carries the live Editable; changing it inside a subscriber fires these
                    // callbacks again.
                    subscriber.onNext(new TextWatcherEvent(editText, s));
                }
            }
        };

        editText.addTextChangedListener(watcher);

        subscriber.add(new MainThreadSubscription() {
            @Override
            protected void onUnsubscribe() {
                // Removes just this watcher, leaving those of other subscriptions attached.
                editText.removeTextChangedListener(watcher);
            }
        });
    }
}
