/*
 * Manages three local caches: a directory of downloaded web files named by a hash of the page URL,
 * the on-disk video cache behind the local HTTP proxy, and the in-memory table of extracted video
 * URLs. cacheWebFile writes web files, isWebCached finds them and buildWebResponse serves them to
 * a WebView as WebResourceResponse streams. Deleting the web and video caches runs on RxJava io
 * threads. Video preloading either extracts playback results for a list of models (doPreLoadVideo)
 * or pulls a stream through the proxy until ten percent is cached (cacheVideo). The only static
 * state is the lazily created file-name mapper.
 */
package com.sydetec.dailycast.zeus.player.cache;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.danikula.videocache.CacheListener;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.module.base.async.Schedulers;
import com.sydetec.dailycast.zeus.api.CallManager;
import com.sydetec.dailycast.zeus.api.CallbackAdapter;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.player.extractor.ExtractResult;
import com.sydetec.dailycast.zeus.player.extractor.VideoUrlExtractor;
import com.sydetec.dailycast.zeus.rx.PlaybackOnSubscribe;
import com.sydetec.dailycast.zeus.rx.ReportSubscriber;
import com.sydetec.dailycast.zeus.rx.SubscriptionManager;
import com.sydetec.dailycast.zeus.utils.LogUtil;
import com.sydetec.dailycast.zeus.utils.MimeTypes;
import com.sydetec.dailycast.zeus.utils.NetworkUtils;
import com.sydetec.dailycast.zeus.utils.StreamUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Observer;

public class CacheManager {

    /**
     * The web part is limited by the weekly check in clearExpiredWebCache, while the video part is
     * cleared on every call. Both deletions run asynchronously, so files may still exist when this
     * returns.
     */
    public static void clearAllCaches() {
        clearExpiredWebCache();
        clearVideoCaches();
    }

    public static void clearExpiredWebCache() {
        // The new clear time is saved as soon as the deletion is scheduled, before the background
        // work has actually run.
        long lastClearTime = ConfigPrefs.getLastClearWebCacheTime();
        // web caches are cleared at most once a week
        if (System.currentTimeMillis() - lastClearTime > 7L * 24 * 60 * 60 * 1000) {
            clearWebCache(DailyCastApplication.getAppContext());
            ConfigPrefs.saveClearWebCacheTime();
        }
    }

    /**
     * 清除视频相关缓存
     */
    public static void clearVideoCaches() {
        clearVideoCacheAndUrls();
    }

    private static void clearVideoCacheAndUrls() {
        // Runs on an io thread and never signals the subscriber. Disk files are deleted first,
        // then the in-memory URL table is emptied.
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(rx.Subscriber<? super Void> subscriber) {
                // This is the same directory that VideoProxyFactory gives the proxy server, so the
                // proxy's cached video files are removed.
                File videoCacheDir = VideoCacheManager.getCacheDirectory(DailyCastApplication.getAppContext());
                deleteRecursively(videoCacheDir);
                VideoUrlCacheManager.getInstance().clear();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new ReportSubscriber());
    }

    /**
     * Deletes right away, skipping the weekly check in clearExpiredWebCache and leaving the stored
     * clear time unchanged.
     */
    public static void clearWebCache(Context context) {
        clearWebCaches(context);
    }

    private static void clearWebCaches(Context context) {
        // Only the application context is kept for the io-thread work, so the caller's possibly
        // short-lived context is not held.
        final Context appContext = context.getApplicationContext();
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(rx.Subscriber<? super Void> subscriber) {
                // A failure while deleting the databases is logged and ignored, so the directory
                // deletions below still run.
                try {
                    appContext.deleteDatabase("webview.db");
                    appContext.deleteDatabase("webviewCache.db");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // getDir creates a directory that does not exist yet, so these calls may create
                // empty directories just before deleting them.
                File webCacheDir = appContext.getDir("web_cache", Context.MODE_PRIVATE);
                LogUtil.logInfo("CacheManager", "webCacheDir path=" + webCacheDir.getAbsolutePath());

                File appCacheDir = appContext.getDir("cache", Context.MODE_PRIVATE);
                LogUtil.logVerbose("CacheManager", "appCacheDir path=" + appCacheDir.getPath());

                File webviewCacheDir = appContext.getDir("webview", Context.MODE_PRIVATE);
                LogUtil.logVerbose("CacheManager", "webviewCacheDir path=" + webviewCacheDir.getPath());

                // The Chromium WebView cache sits under the app cache directory rather than a
                // getDir directory, so its path is built by hand.
                File webviewChromiumDir = new File(appContext.getCacheDir() + "/org.chromium.android_webview");
                LogUtil.logVerbose("CacheManager", "chromiumCacheDir path=" + webviewChromiumDir.getPath());

                if (webCacheDir != null && webCacheDir.exists()) {
                    deleteRecursively(webCacheDir);
                }

                if (appCacheDir != null && appCacheDir.exists()) {
                    deleteRecursively(appCacheDir);
                }

                if (webviewCacheDir != null && webviewCacheDir.exists()) {
                    deleteRecursively(webviewCacheDir);
                }

                if (webviewChromiumDir != null && webviewChromiumDir.exists()) {
                    deleteRecursively(webviewChromiumDir);
                }
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new ReportSubscriber());
    }

    /**
     * Works depth first, so each directory is already empty when its own delete at the end runs.
     * The results of delete are not checked, so a file that cannot be removed is skipped silently.
     */
    public static void deleteRecursively(File file) {
        if (!file.exists()) {
            LogUtil.logInfo("CacheManager", "delete file no exists " + file.getAbsolutePath());
            return;
        }
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteRecursively(files[i]);
            }
        }
        file.delete();
    }

    /**
     * Looks for a listed file whose name equals the URL's hash instead of testing the path
     * directly. If a plain file sits at the web_cache path, it is deleted and the URL is reported
     * as not cached.
     */
    public static boolean isWebCached(String url) {
        File dir = DailyCastApplication.getAppContext().getDir("web_cache", Context.MODE_PRIVATE);
        if (dir.exists()) {
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    if (file != null && file.exists()) {
                        if (TextUtils.equals(fileNameFor(url), file.getName())) {
                            return true;
                        }
                    }
                }
            } else {
                dir.delete();
            }
        }
        return false;
    }

    public static WebResourceResponse createEmptyResponse() {
        return null;
    }


    /**
     * Only MIME types that MimeTypes.isWebMimeType accepts are served from the cache, with no
     * charset; any other type returns null without touching the disk.
     */
    public static WebResourceResponse getWebResponse(String url, String mimeType) {
        if (MimeTypes.isWebMimeType(mimeType)) {
            return buildWebResponse(url, mimeType, false);
        } else {
            return null;
        }
    }

    /**
     * Always serves the file as text/html with the utf-8 charset, whatever the cached file holds.
     */
    public static WebResourceResponse getCachedWebResponse(String url) {
        return buildWebResponse(url, MimeTypes.textHtml, true);
    }

    /**
     * Returns null when the URL has no cached file or the file cannot be opened. On success the
     * open FileInputStream is passed to the response unclosed, because the response reads from it
     * later.
     */
    public static WebResourceResponse buildWebResponse(String url, String mimeType, boolean useUtf8) {
        if (isWebCached(url)) {
            File dir = DailyCastApplication.getAppContext().getDir("web_cache", Context.MODE_PRIVATE);
            // Uses the same hash name that isWebCached just matched, so this points at the file it
            // found.
            File cacheFile = new File(dir, fileNameFor(url));
            LogUtil.logVerbose("WebPlayer", "buildWebResponse url=" + url + "; cache File=" + cacheFile.getPath());
            if (cacheFile.exists() && cacheFile.isFile()) {
                try {
                    FileInputStream fis = new FileInputStream(cacheFile);
                    WebResourceResponse response = new WebResourceResponse(mimeType, useUtf8 ? "utf-8" : null,
                            fis);
                    LogUtil.logVerbose("WebPlayer", "buildWebResponse success");
                    return response;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Downloads downloadUrl into the web cache under the hash of url, so the content is later
     * served for url even though it came from another address. The work starts on the shared
     * executor, and the network part continues in OkHttp's callback.
     */
    public static void cacheWebFile(final String url, final String downloadUrl) {
        Schedulers.getExecutor().execute(new Runnable() {
            @Override
            public void run() {

                LogUtil.logVerbose("WebPlayer", "cacheWebFile...." + url);
                File dir = DailyCastApplication.getAppContext().getDir("web_cache", Context.MODE_PRIVATE);
                // mkdirs does nothing harmful when getDir has already created the directory.
                dir.mkdirs();
                final File cacheFile = new File(dir, fileNameFor(url));
                FileLock lock = null;
                FileChannel channel = null;
                // Only an existing cache file is locked for the whole download. If locking throws
                // anything except FileNotFoundException, the file is treated as in use and this
                // download is dropped. One such case is OverlappingFileLockException, thrown when
                // this process already holds a lock on the file.
                if (cacheFile.exists()) {
                    try {
                        channel = new RandomAccessFile(cacheFile, "rw").getChannel();
                        lock = channel.tryLock();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.logVerbose("WebPlayer", "cacheWebFile file :" + cacheFile.getPath() + " is used ");
                        if (channel != null) {
                            StreamUtil.closeQuietly((Closeable) channel);
                        }
                        return;
                    }
                }
                // Each download builds a new OkHttpClient with default timeouts instead of using
                // the provider's shared client.
                final okhttp3.Call call = new okhttp3.OkHttpClient().newCall(new Request.Builder().url(downloadUrl).build());
                CallManager.getInstance().addCall(call.toString(), call);

                // Effectively final copies let the anonymous callback release the lock and close
                // the channel once the download ends.
                final FileLock finalLock = lock;
                final FileChannel finalChannel = channel;
                call.enqueue(new CallbackAdapter() {

                    @Override
                    public void handleFailure(okhttp3.Call call, IOException e) {
                        LogUtil.logInfo("WebPlayer", "cacheWebFile cache web file failure");
                        try {
                            // On a network failure the cached file for the URL is deleted too, and
                            // then the lock and the channel are released.
                            cacheFile.delete();
                            if (finalLock != null) {
                                finalLock.release();
                            }
                            if (finalChannel != null) {
                                finalChannel.close();
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void handleResponse(okhttp3.Call call, Response response) {
                        InputStream is = null;
                        FileOutputStream fos = null;
                        try {
                            is = response.body().byteStream();
                            // The body stream was opened just above, before this status check, so
                            // finally closes it even for a non-2xx reply. Such a reply is thrown
                            // as an IOException and handled like any other failure: the cache file
                            // is deleted.
                            if (!response.isSuccessful()) {
                                throw new IOException("Unexpected code " + response.code());
                            }
                            if (cacheFile != null && cacheFile.exists()) {
                                cacheFile.delete();
                            }
                            if (cacheFile != null) {
                                // Copies in 10,240-byte chunks. If reading fails partway, the
                                // catch below deletes the partial file.
                                fos = new FileOutputStream(cacheFile);
                                byte[] buffer = new byte[1024 * 10];
                                int len;
                                while ((len = is.read(buffer)) != -1) {
                                    fos.write(buffer, 0, len);
                                }
                                StreamUtil.closeQuietly((Closeable) is);
                                StreamUtil.closeQuietly(fos);
                                LogUtil.logVerbose("WebPlayer", " cacheWebFile download success url=" + url + ";;; fileName="
                                        + fileNameFor(url));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            cacheFile.delete();
                        } finally {
                            if (is != null) {
                                StreamUtil.closeQuietly((Closeable) is);
                            }
                            if (fos != null) {
                                StreamUtil.closeQuietly(fos);
                            }
                            try {
                                // Whatever the response outcome, the lock is released before its
                                // channel is closed.
                                if (finalLock != null) {
                                    finalLock.release();
                                    LogUtil.logInfo("WebPlayer", "cacheWebFile release");
                                }
                                if (finalChannel != null) {
                                    finalChannel.close();
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Created on first use. UrlHashFileNameGenerator keeps no state, so any instance gives the
     * same name for a given URL.
     */
    private static StringMapper fileNameGenerator = null;

    /**
     * isWebCached, buildWebResponse and cacheWebFile all name files through here, so a cached page
     * is found only by the exact same URL string.
     */
    private static String fileNameFor(String url) {
        if (fileNameGenerator == null) {
            fileNameGenerator = new UrlHashFileNameGenerator();
        }
        return fileNameGenerator.map(url);
    }

    /**
     * Observable.create defers the work until subscription, so nothing is fetched until then. The
     * log line shows the thread that built the Observable, not the io thread where the work runs.
     */
    public static Observable<Boolean> rxCacheVideo(final String videoUrl) {
        LogUtil.logVerbose("Thread", "rxCacheVideo thread=" + Thread.currentThread().getName());
        return Observable.create(new PlaybackOnSubscribe(videoUrl)).subscribeOn(rx.schedulers.Schedulers.io());
    }

    public static void doPreLoadVideo(List<IModel> videos, final boolean delay) {

        // The input is copied so later changes to the caller's list do not affect the stream. The
        // copy's toString is also the key for the subscription in SubscriptionManager.
        final List<IModel> list = new ArrayList<>();
        list.addAll(videos);

        LogUtil.logVerbose("Thread", "doPreLoadVideo thread=" + Thread.currentThread().getName());
        if (list.size() == 0) {
            return;
        }
        // delay shifts every emission by 500 ms rather than spacing them apart. Non-Video models
        // are dropped, and each Video is extracted through VideoUrlExtractor inside flatMap, so
        // extractions may overlap and results may arrive in any order.
        rx.Subscription subscription = Observable.from(list).delay(500, TimeUnit.MILLISECONDS).subscribeOn(rx.schedulers.Schedulers.computation()).filter(new rx.functions.Func1<IModel, Boolean>() {
            @Override
            public Boolean call(IModel model) {
                if (model instanceof Video) {
                    return true;
                }
                return false;
            }
        }).map(new rx.functions.Func1<IModel, Video>() {
            @Override
            public Video call(IModel item) {
                return (Video) item;
            }
        }).flatMap(new rx.functions.Func1<Video, Observable<ExtractResult>>() {
            @Override
            public Observable<ExtractResult> call(Video video) {
                LogUtil.logVerbose("Thread", "doPreLoadVideo flatMap call extract thread="
                        + Thread.currentThread().getName());
                return VideoUrlExtractor.extractObservable(video, delay);
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe((Observer<ExtractResult>) new Observer<ExtractResult>() {

            @Override
            public void onCompleted() {
                LogUtil.logInfo("CacheManager", "onCompleted");
                // The SubscriptionManager entry is removed here on completion and in onError.
                SubscriptionManager.getInstance().remove(list.toString());
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.logInfo("CacheManager", "doPreLoadVideo onError->" + e);
                SubscriptionManager.getInstance().remove(list.toString());
            }

            @Override
            public void onNext(ExtractResult extractResult) {
                LogUtil.logVerbose("Thread", "doPreLoadVideo ->onNext thread="
                        + Thread.currentThread().getName());
                LogUtil.logInfo("CacheManager", "onNext");
            }
        });

        // Stored under the copied list's toString so that onCompleted or onError can remove it
        // with the same key.
        SubscriptionManager.getInstance().add(list.toString(), subscription);

    }

    /**
     * Starts warming the video proxy cache. Returns false when pre-caching is off, there is no
     * network, the caller is on the main thread, the URL is empty, or anything throws. Returns
     * true when proxy.isCached(videoUrl) holds or once the request has been issued.
     */
    public static boolean cacheVideo(final String videoUrl) {
        LogUtil.logVerbose("Thread", "cacheVideo thread=" + Thread.currentThread().getName());

        try {
            if (!ConfigPrefs.isPreCacheVideo()) {
                return false;
            }

            if (!NetworkUtils.isConnected(DailyCastApplication.getAppContext())) {
                return false;
            }

            if (Looper.getMainLooper() == Looper.myLooper()) {
                return false;
            } else if (TextUtils.isEmpty(videoUrl)) {
                return false;
            }

            // VideoProxyFactory returns the app's single proxy server, so the listener registered
            // below sees that server's progress for videoUrl.
            final com.danikula.videocache.HttpProxyCacheServer proxy = VideoProxyFactory.getProxy(DailyCastApplication.getAppContext());
            final String proxyUrl = proxy.getProxyUrl(videoUrl);

            if (proxy.isCached(videoUrl)) {
                return true;
            }

            // provider 1 supplies the shared http client
            okhttp3.OkHttpClient client = (okhttp3.OkHttpClient) ProviderFactory.getProvider(1).create();
            // The request goes to the proxy's local URL, so reading it makes the proxy fetch the
            // remote video and store it in its cache.
            Request request = new Request.Builder().url(proxyUrl).build();
            final okhttp3.Call call = client.newCall(request);

            final CacheListener listener = new CacheListener() {
                @Override
                public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
                    LogUtil.logInfo("CacheManager", "cacheVideo :url=" + url + " ; file=" + cacheFile.getPath() +
                            " ; percentsAvailable=" + percentsAvailable + "; cacheFile size=" + cacheFile.length());

                    // Triggers at any report of 10 or more percent, e.g. 10 or 37. The call.isCanceled()
                    // check means the stop step and the listener handoff run only while call.isCanceled()
                    // is false.
                    if (percentsAvailable >= 10) {
                        if (!call.isCanceled()) {
                            call.cancel();
                            LogUtil.logInfo("CacheManager", "cacheVideo cancel cache");
                            proxy.unregisterCacheListener(this, url);
                        }
                    }
                }
            };
            // The listener is keyed on the original videoUrl, not proxyUrl. The callbacks below
            // remove it on a network failure or a non-2xx reply.
            proxy.registerCacheListener(listener, videoUrl);

            CallManager.getInstance().addCall(call.toString(), call);

            call.enqueue(new CallbackAdapter() {
                @Override
                public void handleFailure(okhttp3.Call call, IOException e) {
                    LogUtil.logDebug("CacheManager", " cacheVideo ok http onFailure");
                    proxy.unregisterCacheListener(listener, videoUrl);
                }

                @Override
                public void handleResponse(okhttp3.Call call, Response response) {
                    // After a successful reply the listener stays registered; it removes itself
                    // from onCacheAvailable once 10 percent is reached.
                    if (!response.isSuccessful()) {
                        String errorInfo = "Unexpected code " + response.code();
                        LogUtil.logVerbose("CacheManager", errorInfo);
                        proxy.unregisterCacheListener(listener, videoUrl);
                    }
                    LogUtil.logDebug("CacheManager", " cacheVideo onResponse :" + response.body().toString() + " code="
                            + response.code());

                }
            });
            // true means the request was queued, not that any data is cached yet.
            return true;
        } catch (Throwable e) {
        }

        // Reached only when something above threw, and the exception is discarded.
        return false;
    }
}
