/*
 * Adapts a BottomListDialog's selection and cancel callbacks into WidgetEvent emissions, so a
 * subscriber sees both outcomes on one stream and tells them apart with isCancelled. The listener
 * is installed on subscribe and replaced with null on unsubscribe.
 */
package com.sydetec.dailycast.zeus.rx;

import static rx.android.MainThreadSubscription.verifyMainThread;

import android.support.annotation.NonNull;

import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.widget.BottomListDialog;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

/**
 * bottom list dialog on subscribe.
 */
public class WidgetOnSubscribe implements Observable.OnSubscribe<WidgetEvent> {

    private BottomListDialog widget;

    public WidgetOnSubscribe(@NonNull BottomListDialog widget) {
        this.widget = widget;
    }

    @Override
    public void call(final Subscriber<? super WidgetEvent> subscriber) {
        // Subscribing off the main thread throws here, before any listener is installed on the
        // dialog.
        verifyMainThread();

        widget.setListener(new BottomListDialog.BottomListListener() {
            @Override
            public void onItemSelected(BottomListDialog.BottomListItem item, IModel model) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(WidgetEvent.create(item, model));
                }
            }

            @Override
            public void onCancel() {
                if (!subscriber.isUnsubscribed()) {
                    // Cancellation is sent as an ordinary item, not an error or completion, so the
                    // stream stays open after it.
                    subscriber.onNext(WidgetEvent.createCancelled(true));
                }
            }
        });

        subscriber.add(new MainThreadSubscription() {
            @Override
            protected void onUnsubscribe() {
                // Passes null to setListener, the counterpart of the listener installed on
                // subscribe, so the dialog stops calling into this subscriber.
                widget.setListener(null);
            }
        });
    }
}
