/*
 * Base for extractors: start stores the callback, then passes the request and one shared
 * main-thread Delivery to the subclass's doExtract.
 */
package com.sydetec.dailycast.zeus.player.extractor;

import com.sydetec.dailycast.DailyCastApplication;

public abstract class BaseExtractor implements Extractor {

    private static Delivery delivery = new ExecutorDelivery(DailyCastApplication.getMainHandler());

    private Callback callback;

    @Override
    public final void start(ExtractRequest request, Callback callback) {
        // Set before doExtract so that a result delivered later finds it; a second start replaces
        // it.
        this.callback = callback;
        doExtract(request, delivery);
    }

    public final Callback getCallback() {
        return callback;
    }

    protected abstract void doExtract(ExtractRequest request, Delivery delivery);
}
