package com.sydetec.dailycast.zeus.player;

import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared by the player tests: a loopback media origin (the video host the extracted urls point
 * at) and a main-looper wait.
 */
public final class PlayerTestSupport {
    private PlayerTestSupport() {
    }

    /** Runs the main looper until the condition holds or about 20 s pass (a loaded machine is slow); returns its last value. */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        return NetTestSupport.awaitStill(condition, 20000);
    }

    /** A one-second 8 kHz mono 16-bit PCM WAV file: a real, tiny playable medium. */
    public static byte[] wav() {
        int samples = 8000;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(i * 2 * Math.PI * 440 / 8000) * 8000));
        }
        return b.array();
    }

    /** Serves fixed bytes on 127.0.0.1 at any path and counts the requests. */
    public static final class Origin {
        private final HttpServer server;
        public final AtomicInteger hits = new AtomicInteger();

        public Origin(final byte[] body, final String mime) throws IOException {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    hits.incrementAndGet();
                    String range = ex.getRequestHeaders().getFirst("Range");
                    int from = 0;
                    if (range != null && range.startsWith("bytes=")) {
                        from = Integer.parseInt(range.substring(6, range.indexOf('-')));
                    }
                    ex.getResponseHeaders().add("Content-Type", mime);
                    if (from > 0) {
                        ex.getResponseHeaders().add("Content-Range",
                                "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
                    }
                    ex.sendResponseHeaders(from > 0 ? 206 : 200, body.length - from);
                    OutputStream out = ex.getResponseBody();
                    out.write(body, from, body.length - from);
                    out.close();
                }
            });
            server.start();
        }

        public String url(String path) {
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
        }

        public void stop() {
            server.stop(0);
        }
    }
}
