/*
 * Builds Retrofit converters that turn HTTP response bodies into typed objects and request objects
 * into JSON bodies, with one Gson instance shared by both directions. Retrofit asks the factory
 * for a converter for each declared type, and the factory looks up Gson's TypeAdapter for that
 * type and wraps it in a response or request converter. The response converter streams the body's
 * characters through the adapter and then closes the body. The request converter writes JSON as
 * UTF-8 into an in-memory okio buffer and wraps the bytes as an application/json body.
 */
package com.sydetec.dailycast.zeus.api;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 结合Gson和Retrofit，实现object与json的相互转换
 *
 */
public class GsonConverterFactory extends Converter.Factory {
    /**
     * Create an instance using a default {@link Gson} instance for conversion. Encoding to JSON
     * will use UTF-8.
     */
    public static GsonConverterFactory create() {
        // Delegates to create(Gson) with a default-configured Gson, so both overloads end in the
        // same null-checked constructor.
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion. Encoding to JSON will use UTF-8.
     */
    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }
    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        // Rejecting null here means every converter built later holds a usable Gson.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is resolved once per declared type when Retrofit builds the call, and the
        // returned converter reuses it for every response of that call.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        System.out.println("response");
        return new ResponseConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // As on the response side, the adapter is looked up once per parameter type and reused for
        // each request body.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        System.out.println("request");
        return new RequestConverter<>(gson, adapter);
    }

    /**
     * Implements the raw Converter interface, so convert receives a plain Object and must cast it
     * to ResponseBody itself.
     */
    private class ResponseConverter<T> implements Converter {
        private final Gson gson;
        private final TypeAdapter<T> adapter;

        ResponseConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public Object convert(Object value) throws IOException {
            return fromResponseBody((ResponseBody) value);
        }

        public T fromResponseBody(ResponseBody body) throws IOException {
            // charStream decodes the bytes using the charset from the response's content type,
            // with UTF-8 as OkHttp's fallback.
            JsonReader jsonReader = gson.newJsonReader(body.charStream());
            try {
                // The finally block closes the body whether the adapter returns or throws, which
                // releases the underlying connection in both cases.
                return adapter.read(jsonReader);
            } finally {
                body.close();
            }
        }
    }

    private class RequestConverter<T> implements Converter {
        /**
         * The media type declares UTF-8 to match the charset the writer below encodes with.
         */
        private final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
        private final Charset charset = Charset.forName("UTF-8");
        private final Gson gson;
        private final TypeAdapter<T> adapter;

        RequestConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public Object convert(Object value) throws IOException {
            // The cast is unchecked because of erasure, so a value of the wrong type is only
            // detected when the adapter tries to write it.
            return toRequestBody((T) value);
        }

        public RequestBody toRequestBody(T value) throws IOException {
            System.out.println("convert");
            Buffer buffer = new Buffer();
            // The OutputStreamWriter encodes characters into the buffer; it keeps its own buffer,
            // so nothing is guaranteed to reach the okio Buffer until it is flushed.
            OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), charset);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, value);
            // Closing the JsonWriter closes the wrapped writer and flushes it into the buffer;
            // reading the buffer before this step could yield a truncated body.
            jsonWriter.close();
            // readByteString drains the buffer into an immutable byte string, so the body can be
            // written more than once.
            return RequestBody.create(mediaType, buffer.readByteString());
        }
    }
}
