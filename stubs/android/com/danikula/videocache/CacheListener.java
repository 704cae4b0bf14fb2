// Small working replacement for danikula AndroidVideoCache (not served): cache progress callback.
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {

    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
