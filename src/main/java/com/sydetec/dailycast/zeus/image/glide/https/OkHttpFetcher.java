package com.sydetec.dailycast.zeus.image.glide.https;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.b.d;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.u;
import okhttp3.w;
import okhttp3.y;
import okhttp3.z;

/**
 * Custom data fetcher using OkHttp
 */
public class OkHttpFetcher implements com.bumptech.glide.load.a.c {

    /**
     * Http client
     */
    private final u client;

    /**
     * URL resource
     */
    private final d url;

    /**
     * Cache stream
     */
    private InputStream stream;

    /**
     * Cache response
     */
    private z response;

    public OkHttpFetcher(u client, d url) {
        this.client = client;
        this.url = url;
    }

    public InputStream loadStream(Priority priority) throws IOException {
        w.a requestBuilder = new w.a().a(url.b());
        for (Map.Entry<String, String> headerEntry : url.c().entrySet()) {
            requestBuilder.b(headerEntry.getKey(), headerEntry.getValue());
        }
        w request = requestBuilder.a();
        y result = client.a(request).a();
        response = result.g();
        if (!result.c()) {
            throw new IOException("Request failed with code: " + result.b());
        }
        long contentLength = response.b();
        stream = com.bumptech.glide.h.b.a(response.c(), contentLength);
        return stream;
    }

    // Closes the cached stream and response body
    @Override
    public void a() {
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
    public String b() {
        return url.d();
    }

    @Override
    public void c() {

    }

    @Override
    public Object a(Priority priority) throws IOException {
        return loadStream(priority);
    }
}
