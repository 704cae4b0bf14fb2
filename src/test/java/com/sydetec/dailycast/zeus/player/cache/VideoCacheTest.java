/*
 * Checks the video proxy cache end to end against a local origin server. Building a
 * UrlExtractResult with its caching flag set starts a pre-cache fetch, and the proxy URL then
 * serves the same bytes. After the origin stops, the proxy hands back a file: URL inside
 * VideoCacheManager's cache directory. CacheManager.clearVideoCaches then empties the cache, and a
 * second origin shows that the same proxy instance still caches new URLs. The @Before step resets
 * the static proxy held by VideoProxyFactory so each test builds its proxy against the fresh
 * application made for it.
 */
package com.sydetec.dailycast.zeus.player.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.sydetec.dailycast.zeus.model.UrlExtractResult;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.player.PlayerTestSupport;
import com.sydetec.dailycast.zeus.player.extractor.ExtractResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Job 16 caches: an extracted stream is pre-cached through the video proxy, played through it,
 * and then served from the cache with the origin gone; clearing the video caches drops it, and
 * caching goes on afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCacheTest {

    @Before
    public void freshProxy() throws Exception {
        // One proxy per process in the app; each test here is a fresh app (and cache dir).
        Field proxy = VideoProxyFactory.class.getDeclaredField("proxy");
        // The field is private and static, so reflection must lift access before writing it;
        // nulling it makes the next getProxy call create a new proxy.
        proxy.setAccessible(true);
        proxy.set(null, null);
    }

    /**
     * Fetches the URL with a new OkHttp client and fails on any unsuccessful status, naming the
     * URL and code; try-with-resources closes the response after the body is read in full.
     */
    private static byte[] read(String url) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(url + " -> " + response.code(), response.isSuccessful());
            return response.body().bytes();
        }
    }

    @Test
    public void secondRequestIsServedFromCacheWithOriginStopped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // One megabyte from a fixed seed, so every run compares against the same content.
        byte[] media = new byte[1024 * 1024];
        new Random(7).nextBytes(media);
        PlayerTestSupport.Origin origin = new PlayerTestSupport.Origin(media, "video/mp4");
        String url = origin.url("clip.mp4");
        // Taken before the stream is extracted so the pre-cache and the reads below share this one
        // proxy.
        HttpProxyCacheServer proxy = VideoProxyFactory.getProxy(context);
        String proxyUrl;
        try {
            Video video = new Video();
            video.id = "v2";
            ExtractResult result = new ExtractResult();
            result.urlStreams = Collections.singletonList(new ExtractResult.UrlStream(url));
            // What the extractor does with a found stream when asked to cache: pre-cache it.
            new UrlExtractResult(video, result, true);
            // Waits until the origin has counted at least one request, showing the pre-cache did
            // fetch.
            assertTrue("pre-cache reached the origin", PlayerTestSupport.await(() -> origin.hits.get() > 0));

            proxyUrl = proxy.getProxyUrl(url);
            // While the file is not yet complete, the proxy answers with a loopback http URL that
            // streams through it.
            assertTrue(proxyUrl, proxyUrl.startsWith("http://127.0.0.1:"));
            assertArrayEquals(media, read(proxyUrl));
        } finally {
            // Stopping the origin here means the reads after this block can only succeed from the
            // cache.
            origin.stop();
        }

        // isCached may turn true only some time after the read above completes, so it is polled.
        assertTrue("cached", PlayerTestSupport.await(() -> proxy.isCached(url)));
        assertArrayEquals(media, read(proxyUrl));
        String cachedUrl = proxy.getProxyUrl(url);
        // Once cached, getProxyUrl points at the stored copy instead of the proxy port.
        assertTrue(cachedUrl, cachedUrl.startsWith("file:"));
        File cached = new File(android.net.Uri.parse(cachedUrl).getPath());
        assertTrue(cached.getPath().startsWith(VideoCacheManager.getCacheDirectory(context).getPath()));
        // The stored file must hold all 1,048,576 bytes served, not a partial stream.
        assertTrue(cached.length() == media.length);

        CacheManager.clearVideoCaches();
        assertTrue("cache cleared", PlayerTestSupport.await(() -> !proxy.isCached(url)));
        // After the clear, the URL maps to the proxy again rather than to a file.
        assertFalse(proxy.getProxyUrl(url).startsWith("file:"));

        // Caching goes on after the clear.
        PlayerTestSupport.Origin again = new PlayerTestSupport.Origin(media, "video/mp4");
        try {
            String next = again.url("next.mp4");
            // This read goes through the proxy from the new origin, which fills the cache for
            // next.mp4.
            assertArrayEquals(media, read(proxy.getProxyUrl(next)));
            assertTrue("cached after the clear", PlayerTestSupport.await(() -> proxy.isCached(next)));
        } finally {
            again.stop();
        }
    }
}
