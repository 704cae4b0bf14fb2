/*
 * Turns tag taps on a TagFlowLayout into TagClickEvent emissions, holding the layout's tag-click
 * listener while subscribed and clearing it on unsubscribe.
 */
package com.sydetec.dailycast.zeus.rx;

import static com.google.common.base.Preconditions.checkNotNull;
import static rx.android.MainThreadSubscription.verifyMainThread;

import android.support.annotation.NonNull;
import android.view.View;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

/**
 * tag click.
 */
public class TagClickOnSubscribe implements Observable.OnSubscribe<TagClickEvent> {

    private TagFlowLayout tagFlowLayout;

    public TagClickOnSubscribe(@NonNull TagFlowLayout tagFlowLayout) {
        // Rejects null at construction, so call never works on a null layout.
        this.tagFlowLayout = checkNotNull(tagFlowLayout);
    }

    @Override
    public void call(final Subscriber<? super TagClickEvent> subscriber) {
        verifyMainThread();
        // Setting a listener replaces one set earlier, so a second subscription on the same layout
        // takes over its taps.
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout flowItem) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(TagClickEvent.create(tagFlowLayout, view, position));
                }

                // Returns false on every tap, whether or not an event was emitted.
                return false;
            }
        });

        subscriber.add(new MainThreadSubscription() {
            @Override
            protected void onUnsubscribe() {
                // Clears the listener, which also removes one installed by a later subscription.
                tagFlowLayout.setOnTagClickListener(null);
            }
        });
    }
}
