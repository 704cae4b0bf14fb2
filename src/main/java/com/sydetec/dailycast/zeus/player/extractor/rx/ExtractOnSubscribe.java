/*
 * Turns the callback API of VideoUrlExtractor into an rx Observable. call starts one extraction
 * for each subscriber, and the callback forwards the outcome to that subscriber.
 */
package com.sydetec.dailycast.zeus.player.extractor.rx;

import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.player.extractor.ExtractResult;
import com.sydetec.dailycast.zeus.player.extractor.Extractor;
import com.sydetec.dailycast.zeus.player.extractor.VideoUrlExtractor;

import rx.Observable;
import rx.Subscriber;

/**
 * Runs VideoUrlExtractor for one video when subscribed: a result is emitted and the stream
 * completes, an error ends it with that error.
 */
public class ExtractOnSubscribe implements Observable.OnSubscribe<ExtractResult> {

    private final Video video;
    private final boolean proxy;

    public ExtractOnSubscribe(Video video, boolean proxy) {
        this.video = video;
        this.proxy = proxy;
    }

    @Override
    public void call(final Subscriber<? super ExtractResult> subscriber) {
        // This runs on every subscribe, so subscribing twice runs the extraction twice.
        VideoUrlExtractor.extractWithCallback(video, proxy, new Extractor.Callback() {
            @Override
            public void onSuccess(ExtractResult result) {
                // A result that arrives after unsubscribe is dropped. Otherwise onNext is followed
                // at once by onCompleted, since one extraction gives one result.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                }
            }

            @Override
            public void onError(Error error) {
                // An error that arrives after unsubscribe is dropped in the same way.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onError(error);
                }
            }
        });
    }
}
