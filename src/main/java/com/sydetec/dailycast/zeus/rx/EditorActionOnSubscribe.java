/*
 * Emits an EditorActionEvent for each IME action on an EditText that the supplied handler accepts.
 * The handler decides per action id, and its answer is also returned to Android as whether the
 * action was consumed.
 */
package com.sydetec.dailycast.zeus.rx;

import static rx.android.MainThreadSubscription.verifyMainThread;

import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;
import rx.functions.Func1;

/**
 * edit text actions.
 */
public class EditorActionOnSubscribe implements Observable.OnSubscribe<EditorActionEvent> {

    private EditText editText;
    private Func1<Integer, Boolean> handler;

    public EditorActionOnSubscribe(@NonNull EditText editText, @NonNull Func1<Integer, Boolean> handler) {
        this.editText = editText;
        this.handler = handler;
    }

    @Override
    public void call(final Subscriber<? super EditorActionEvent> subscriber) {
        verifyMainThread();

        final TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;

                // A rejected action returns false, so Android applies its default handling, e.g.
                // moving focus on IME_ACTION_NEXT.
                if (handler.call(actionId)) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(EditorActionEvent.create(editText, v, actionId, event));
                    }

                    // Set whenever the handler accepts, even after unsubscribing, so the action is
                    // still consumed though no event is sent.
                    ret = true;
                }

                return ret;
            }
        };
        // Replaces any earlier editor-action listener on the field; the unsubscribe hook sets it
        // back to null.
        editText.setOnEditorActionListener(listener);

        subscriber.add(new MainThreadSubscription() {
            @Override
            protected void onUnsubscribe() {
                editText.setOnEditorActionListener(null);
            }
        });
    }
}
