/*
 * Runs CacheManager.cacheVideo for one path on the subscribing thread, then emits true to a
 * still-subscribed observer; no completion is signalled.
 */
package com.sydetec.dailycast.zeus.rx;

import com.sydetec.dailycast.zeus.player.cache.CacheManager;

import rx.Observable;
import rx.Subscriber;

/**
 * on subscribe.
 */
public class PlaybackOnSubscribe implements Observable.OnSubscribe<Boolean> {
    private String path;

    public PlaybackOnSubscribe(String path) {
        this.path = path;
    }

    @Override
    public void call(final Subscriber<? super Boolean> subscriber) {
        // Runs synchronously on whichever thread subscribes, finishing before the emission below.
        CacheManager.cacheVideo(path);

        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(true);
        }
    }
}
