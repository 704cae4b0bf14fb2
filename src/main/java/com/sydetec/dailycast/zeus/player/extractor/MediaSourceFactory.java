/*
 * Builds ExoPlayer MediaSources for video URLs, routing each URL through the video proxy and
 * reading it through a shared on-disk cache backed by OkHttp. getInstance creates a single
 * instance lazily, and that instance registers itself with AppCleaner; release frees the cache and
 * resets the holder so the next getInstance builds a fresh one. An ExtractResult plays from its
 * single URL when getUrl finds one, and otherwise from a matching video and audio variant merged
 * into one source. All sources share one CacheDataSource factory, built on first use and kept
 * until release.
 */
package com.sydetec.dailycast.zeus.player.extractor;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.module.base.util.LazyHolder;
import com.sydetec.dailycast.zeus.component.AppCleaner;
import com.sydetec.dailycast.zeus.component.Releasable;
import com.sydetec.dailycast.zeus.player.cache.VideoProxyFactory;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MediaSourceFactory implements Releasable {


    /**
     * Bandwidth meter shared by the upstream and HTTP factories when playing is true, so both
     * report transfers to it.
     */
    public static final DefaultBandwidthMeter transferListener = new DefaultBandwidthMeter();

    private static LazyHolder<MediaSourceFactory> instanceHolder = new LazyHolder<MediaSourceFactory>() {
        @Override
        protected MediaSourceFactory create() {
            return new MediaSourceFactory();
        }
    };

    /**
     * Built once by buildCacheFactory and shared by all sources; cleared by release.
     */
    private DataSource.Factory cacheFactory;

    /**
     * Opened together with cacheFactory; release frees it so the directory can be opened again by
     * a new instance.
     */
    private SimpleCache cache;

    public static MediaSourceFactory getInstance() {
        return instanceHolder.get();
    }

    private MediaSourceFactory() {
        AppCleaner.getInstance().addListener(this);
    }

    public MediaSource createMediaSource(String oriUrl) {
        MediaSource mediaSource = null;

        // Null or empty input yields null rather than a source.
        if (TextUtils.isEmpty(oriUrl)) {
            return mediaSource;
        }

        // With the proxy, playback requests the URL that getProxyUrl returns for the original;
        // either way the data passes through the shared cache.
        if (useProxy()) {
            Uri uri = Uri.parse(VideoProxyFactory.getProxy(DailyCastApplication.getAppContext()).getProxyUrl(oriUrl));
            mediaSource = new ProgressiveMediaSource.Factory(buildCacheFactory(true),
                                               new DefaultExtractorsFactory()).createMediaSource(uri);
        } else {
            Uri uri = Uri.parse(oriUrl);
            mediaSource = new ProgressiveMediaSource.Factory(buildCacheFactory(true),
                                               new DefaultExtractorsFactory()).createMediaSource(uri);
        }
        return mediaSource;
    }

    public MediaSource createMediaSource(ExtractResult result) {
        MediaSource mediaSource = null;

        if (result != null) {
            // A direct URL from getUrl takes priority; variants are used only when it is null or
            // empty.
            String url = result.getUrl();

            if (!TextUtils.isEmpty(url)) {
                if (useProxy()) {
                    Uri uri = Uri.parse(VideoProxyFactory.getProxy(DailyCastApplication.getAppContext()).getProxyUrl(url));
                    mediaSource = new ProgressiveMediaSource.Factory(buildCacheFactory(true),
                                                       new DefaultExtractorsFactory()).createMediaSource(uri);
                } else {
                    Uri uri = Uri.parse(url);
                    mediaSource = new ProgressiveMediaSource.Factory(buildCacheFactory(true),
                                                       new DefaultExtractorsFactory()).createMediaSource(uri);
                }
            } else {
                List<ExtractResult.Variant> videos = result.variants;
                if (videos != null && videos.size() > 0) {
                    // First looks for an mp4 video whose codec field equals 480p, then retries
                    // with any mp4 video; either needs a matching audio stream.
                    mediaSource = findMergedSource(videos, "video/mp4", true, "480p");
                    if (mediaSource == null) {
                        mediaSource = findMergedSource(videos, "video/mp4", false, "480p");
                    }
                }
            }
        }

        return mediaSource;
    }

    /**
     * Walks the variants in order and returns a MergingMediaSource of the first qualifying video
     * and its audio counterpart. A video with an empty URL or no audio counterpart is skipped, and
     * the video source already built for it is discarded. Returns null when nothing qualifies or
     * the list is null.
     */
    private MediaSource findMergedSource(List<ExtractResult.Variant> videos, String mimeType, boolean matchQuality, String quality) {
        if (videos == null) {
            return null;
        }

        for (ExtractResult.Variant video : videos) {
            if (video.isVideo() && video.getMimeType().equals(mimeType)
                && (!matchQuality || video.getCodec().equals(quality))) {
                String videoUrl = video.getUrl();

                if (!TextUtils.isEmpty(videoUrl)) {
                    Uri uri = useProxy() ? Uri.parse(VideoProxyFactory.getProxy(DailyCastApplication.getAppContext()).getProxyUrl(videoUrl)) : Uri.parse(videoUrl);
                    MediaSource videoSource = new ProgressiveMediaSource.Factory(buildCacheFactory(true),
                                                           new DefaultExtractorsFactory()).createMediaSource(uri);
                    ExtractResult.MediaStream audioStream = findAudioStream(video, videos);
                    if (audioStream != null) {
                        String audioUrl = audioStream.getUrl();

                        uri = useProxy() ? Uri.parse(VideoProxyFactory.getProxy(DailyCastApplication.getAppContext()).getProxyUrl(audioUrl)) : Uri.parse(audioUrl);
                        MediaSource audioSource = new ProgressiveMediaSource.Factory(buildCacheFactory(true),
                                                               new DefaultExtractorsFactory()).createMediaSource(uri);
                        return new MergingMediaSource(videoSource, audioSource);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns the first stream in the whole list whose mime type is the audio counterpart:
     * video/webm pairs with audio/webm and video/mp4 with audio/mp4, while other video types get
     * null. Example: [video/mp4, audio/webm, audio/mp4] for an mp4 video returns the audio/mp4
     * entry.
     */
    private ExtractResult.MediaStream findAudioStream(ExtractResult.Variant video, List<ExtractResult.Variant> allStreams) {
        String mimeType = video.getMimeType();
        for (ExtractResult.MediaStream stream : allStreams) {
            if ((mimeType.equals("video/webm") && stream.getMimeType().equals("audio/webm"))
                || (mimeType.equals("video/mp4") && stream.getMimeType().equals("audio/mp4"))) {
                return stream;
            }
        }

        return null;
    }

    /**
     * Builds the factory only on the first call; later calls return it unchanged and ignore their
     * playing argument until release clears it.
     */
    private DataSource.Factory buildCacheFactory(boolean playing) {
        if (cacheFactory == null) {
            Context ctx = DailyCastApplication.getAppContext();

            // LRU cache capped at 200 MiB (209,715,200 bytes) in the private "cache" dir; 7 sets
            // flag bits 1, 2 and 4; the sink factory caps each cache file at 200 MiB.
            cache = new SimpleCache(ctx.getDir("cache", Context.MODE_PRIVATE),
                                          new LeastRecentlyUsedCacheEvictor(200 * 1024 * 1024));
            // Reads go to the cache first and fall back to DefaultDataSourceFactory, which wraps
            // the OkHttp factory for network URLs.
            cacheFactory = new CacheDataSource.Factory().setCache(cache)
                                     .setUpstreamDataSourceFactory(new DefaultDataSourceFactory(ctx, playing ? transferListener : null,
                                               buildHttpFactory(playing)))
                                     .setFlags(7)
                                     .setCacheWriteDataSinkFactory(new CacheDataSink.Factory().setCache(cache).setFragmentSize(200L * 1024 * 1024));
        }
        return cacheFactory;
    }

    private HttpDataSource.Factory buildHttpFactory(boolean playing) {

        // Each call builds a new OkHttpClient with 10-second connect and write timeouts and a
        // 30-second read timeout.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
        Context ctx = DailyCastApplication.getAppContext();
        // User agent built from the app name resource.
        String userAgent = Util.getUserAgent(ctx, ctx.getString(R.string.app_name));

        return new OkHttpDataSourceFactory(okHttpClient, userAgent, playing ? transferListener : null, null);
    }

    public boolean useProxy() {
        return true;
    }

    @Override
    public void release() {
        if (cache != null) {
            cache.release();
            cache = null;
        }
        cacheFactory = null;
        // Resetting the holder makes the next getInstance create and register a new instance.
        instanceHolder.reset();
    }
}
