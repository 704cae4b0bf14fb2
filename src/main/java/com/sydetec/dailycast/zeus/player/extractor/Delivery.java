/*
 * Routes an extractor's result or error back to that extractor's callback.
 */
package com.sydetec.dailycast.zeus.player.extractor;

public interface Delivery {

    void postResult(BaseExtractor extractor, ExtractResult result);

    void postError(BaseExtractor extractor, Error error);
}
