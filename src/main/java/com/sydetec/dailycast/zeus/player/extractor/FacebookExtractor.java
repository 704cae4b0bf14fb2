/*
 * Resolves a Facebook video by asking the Graph API for the video's source field over OkHttp, then
 * turns the JSON reply into an ExtractResult holding one URL stream. doExtract stores the request
 * first because buildGraphUrl and parseResponse both read it; it then registers the call with
 * CallManager and enqueues it. Each outcome, whether a network failure, an empty or unreadable
 * body, unparseable JSON or a non-success status, is reported once through the Delivery, which
 * posts it to the main thread.
 */
package com.sydetec.dailycast.zeus.player.extractor;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydetec.dailycast.zeus.api.CallManager;
import com.sydetec.dailycast.zeus.api.CallbackAdapter;
import com.sydetec.dailycast.zeus.exception.VideoUrlParseError;
import com.sydetec.dailycast.zeus.model.FacebookVideoResult;
import com.sydetec.dailycast.zeus.player.cache.ProviderFactory;
import com.sydetec.dailycast.zeus.utils.StreamUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FacebookExtractor extends BaseExtractor {

    protected ExtractRequest request;

    protected String buildGraphUrl() {
        // Fills in the resource's id and access token; request must already be set.
        return String.format("https://graph.facebook.com/v2.6/%1s?access_token=%2s&fields=source", request.id, request.resource.token);
    }

    @Override
    protected void doExtract(ExtractRequest request, final Delivery delivery) {
        this.request = request;

        String url = buildGraphUrl();

        // Whatever the provider creates is cast to OkHttpClient, so a different type would throw
        // ClassCastException here.
        final Call call = ((OkHttpClient) ProviderFactory.getProvider(1).create()).newCall(
                new Request.Builder().url(url).build());

        // Registered under the call's toString value as its key.
        CallManager.getInstance().addCall(call.toString(), call);

        call.enqueue(new CallbackAdapter() {

            @Override
            public void handleFailure(Call call, IOException e) {
                delivery.postError(FacebookExtractor.this, new Error(e));
            }

            @Override
            public void handleResponse(Call call, Response response) {
                if (response != null && response.isSuccessful()) {

                    String ret = null;
                    Exception exception = null;
                    try {
                        // A read failure is kept so the error posted below can wrap it.
                        ret = StreamUtil.readString(response.body().byteStream());
                    } catch (Exception e) {
                        e.printStackTrace();
                        exception = e;
                    }

                    // An empty body with no exception still fails, with a generic parse message.
                    if (TextUtils.isEmpty(ret)) {
                        delivery.postError(FacebookExtractor.this,
                                           exception == null ? new VideoUrlParseError("parse response error") : new VideoUrlParseError(exception));
                        return;
                    }

                    // parseResponse returns null when Gson throws or yields null, and that becomes
                    // an error rather than a result.
                    ExtractResult result = parseResponse(ret);
                    if (result == null) {
                        delivery.postError(FacebookExtractor.this, new VideoUrlParseError("ExtractorResult Null"));
                    } else {
                        delivery.postResult(FacebookExtractor.this, result);
                    }
                } else {
                    delivery.postError(FacebookExtractor.this, new VideoUrlParseError("response maybe null or not successful"));
                }
            }
        });
    }

    protected ExtractResult parseResponse(String ret) {
        ExtractResult result = null;

        if (!TextUtils.isEmpty(ret)) {
            Gson gson = new Gson();
            FacebookVideoResult facebookVideoResult = null;
            try {
                facebookVideoResult = gson.fromJson(ret, new TypeToken<FacebookVideoResult>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Id, resource and type come from the request, so getUrl on this result reads
            // urlStreams when the type is FACEBOOK.
            if (facebookVideoResult != null) {
                result = new ExtractResult();
                result.id = request.id;
                result.resource = request.resource;
                result.type = request.type;

                ExtractResult.UrlStream stream = new ExtractResult.UrlStream(facebookVideoResult.source);
                List<ExtractResult.UrlStream> streams = new ArrayList<>();
                streams.add(stream);
                result.urlStreams = streams;
            }
        }

        return result;
    }
}
