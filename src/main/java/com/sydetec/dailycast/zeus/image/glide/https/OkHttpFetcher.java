/*
 * Loads one Glide image URL over HTTP with OkHttp and hands Glide the response body as a stream.
 * Glide calls loadData, which runs loadStream, and later calls cleanup. The stream and response
 * fields carry state between those calls, so cleanup closes what loadStream opened.
 */
package com.sydetec.dailycast.zeus.image.glide.https;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Custom data fetcher using OkHttp
 */
public class OkHttpFetcher implements com.bumptech.glide.load.data.DataFetcher {

    /**
     * Http client
     */
    private final OkHttpClient client;

    /**
     * URL resource
     */
    private final GlideUrl url;

    /**
     * Cache stream
     */
    private InputStream stream;

    /**
     * Cache response
     */
    private ResponseBody response;

    /**
     * Keeps the client and URL; no request is made until loadData is called.
     */
    public OkHttpFetcher(OkHttpClient client, GlideUrl url) {
        this.client = client;
        this.url = url;
    }

    /**
     * Builds a request from the GlideUrl's string form plus each of its headers, then runs the
     * call synchronously on the calling thread.
     */
    public InputStream loadStream(Priority priority) throws IOException {
        Request.Builder requestBuilder = new Request.Builder().url(url.toStringUrl());
        for (Map.Entry<String, String> headerEntry : url.getHeaders().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        Response result = client.newCall(request).execute();
        // The body is stored before the status check, so cleanup still closes it when a non-2xx
        // status throws below.
        response = result.body();
        if (!result.isSuccessful()) {
            throw new IOException("Request failed with code: " + result.code());
        }
        // OkHttp reports -1 here when the server sent no length.
        long contentLength = response.contentLength();
        stream = com.bumptech.glide.util.ContentLengthInputStream.obtain(response.byteStream(), contentLength);
        return stream;
    }

    // Closes the cached stream and response body
    @Override
    public void cleanup() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ignored) {}
        if (response != null) {
            response.close();
        }
    }

    // Id of the fetched resource
    @Override
    public String getId() {
        // Glide's cache key for the URL, so requests for the same key share cached results.
        return url.getCacheKey();
    }

    @Override
    public void cancel() {

    }

    /**
     * Glide's entry point; the priority is passed on but loadStream does not use it.
     */
    @Override
    public Object loadData(Priority priority) throws IOException {
        return loadStream(priority);
    }
}
