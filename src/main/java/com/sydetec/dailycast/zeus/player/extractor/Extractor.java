/*
 * Contract for resolving a resource into playable streams, reporting either success or an Error
 * through Callback.
 */
package com.sydetec.dailycast.zeus.player.extractor;

public interface Extractor {

    void start(ExtractRequest request, Callback callback);

    interface Callback {

        void onSuccess(ExtractResult result);

        void onError(Error error);
    }
}
