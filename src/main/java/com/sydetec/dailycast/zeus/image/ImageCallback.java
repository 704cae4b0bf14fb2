/*
 * Receives the decoded bitmap or the failure of a callback-based image load.
 */
package com.sydetec.dailycast.zeus.image;

import android.graphics.Bitmap;

public interface ImageCallback {
    void onResourceReady(Bitmap resource);

    void onLoadFailed(Throwable exception);
}
