/*
 * Resolves a Video into an ExtractResult, answering from VideoUrlCacheManager when it holds one
 * and otherwise running the YouTube or Facebook extractor chosen by the resource type. Each
 * success, and each parse failure, is recorded through a UrlExtractResult before the caller's
 * callback runs. extractObservable wraps ExtractOnSubscribe in an RxJava Observable.
 */
package com.sydetec.dailycast.zeus.player.extractor;

import com.sydetec.dailycast.zeus.exception.VideoUrlParseError;
import com.sydetec.dailycast.zeus.model.UrlExtractResult;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.player.cache.VideoUrlCacheManager;
import com.sydetec.dailycast.zeus.player.extractor.Extractor.Callback;
import com.sydetec.dailycast.zeus.player.extractor.rx.ExtractOnSubscribe;
import com.sydetec.dailycast.zeus.utils.LogUtil;

import rx.Observable;

public class VideoUrlExtractor {

    public static Observable<ExtractResult> extractObservable(Video video, boolean proxy) {
        return Observable.create(new ExtractOnSubscribe(video, proxy));
    }

    public static void extract(Video video, Callback callback) {
        extractWithCallback(video, false, callback);
    }

    public static void extractWithCallback(final Video video, final boolean proxy, final Callback callback) {
        LogUtil.logVerbose("Thread", "extract2 thread=" + Thread.currentThread().getName());

        // A cache hit calls onSuccess synchronously on the caller's thread; extractor results
        // arrive later on the main-handler thread.
        ExtractResult result = VideoUrlCacheManager.getInstance().getPlayer(video);
        if (result != null) {
            callback.onSuccess(result);
            return;
        }

        ExtractRequest request = createRequest(video);
        // A null video, resource or type returns without calling the callback at all.
        if (request == null || request.type == null) {
            return;
        }

        Extractor extractor = null;
        switch (request.type) {

            case YOUTUBE:
                extractor = new YouTubeExtractor();
                break;

            case FACEBOOK:
                extractor = new FacebookExtractor();
                break;
        }

        extractor.start(request, new Callback() {
            @Override
            public void onSuccess(ExtractResult result) {
                LogUtil.logVerbose("Thread", "extract2 onSuccess thread=" + Thread.currentThread().getName());
                // constructed only for its side effects
                new UrlExtractResult(video, result, proxy);
                callback.onSuccess(result);
            }

            @Override
            public void onError(Error error) {
                // Only parse errors are recorded; other errors, such as Facebook network failures,
                // are forwarded unrecorded.
                if (error instanceof VideoUrlParseError) {
                    new UrlExtractResult(video, true);
                }
                callback.onError(error);
            }
        });
    }

    private static ExtractRequest createRequest(Video video) {
        return  video == null || video.resource == null ? null : new ExtractRequest(video.resource);
    }
}
