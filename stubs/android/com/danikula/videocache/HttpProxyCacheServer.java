// Small working replacement for danikula AndroidVideoCache (not served): a local HTTP proxy on
// 127.0.0.1 that fetches a URL's bytes, caches them in a file on disk while serving them (a
// partial download is resumed later; the cache is trimmed to a maximum total size, oldest first);
// fully cached files are handed out as file URIs. Only the members
// the app calls.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {

    private static final String HOST = "127.0.0.1";

    private final File cacheRoot;
    private final long maxCacheSize;
    private final Map<String, List<CacheListener>> listeners = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Object> locks = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private ServerSocket serverSocket;
    private int port;

    public HttpProxyCacheServer(Context context) {
        this(new Builder(context));
    }

    private HttpProxyCacheServer(Builder builder) {
        this.cacheRoot = builder.cacheRoot;
        this.maxCacheSize = builder.maxCacheSize;
        cacheRoot.mkdirs();
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName(HOST));
            port = serverSocket.getLocalPort();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    acceptLoop();
                }
            }, "video-cache-proxy");
            thread.setDaemon(true);
            thread.start();
        } catch (IOException e) {
            serverSocket = null;
        }
    }

    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        if (serverSocket == null) {
            return url;
        }
        try {
            return "http://" + HOST + ":" + port + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            return url;
        }
    }

    public boolean isCached(String url) {
        Preconditions.checkNotNull(url, "Url can't be null!");
        return cacheFile(url).exists();
    }

    public void registerCacheListener(CacheListener cacheListener, String url) {
        Preconditions.checkNotNull(cacheListener);
        Preconditions.checkNotNull(url);
        List<CacheListener> list = listeners.get(url);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(url, list);
        }
        list.add(cacheListener);
    }

    public void unregisterCacheListener(CacheListener cacheListener, String url) {
        List<CacheListener> list = listeners.get(url);
        if (list != null) {
            list.remove(cacheListener);
        }
    }

    private void acceptLoop() {
        while (serverSocket != null && !serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String requestLine = reader.readLine();
            long offset = 0;
            String line;
            while ((line = reader.readLine()) != null && line.length() > 0) {
                String lower = line.toLowerCase();
                if (lower.startsWith("range:") && lower.contains("bytes=")) {
                    String value = lower.substring(lower.indexOf("bytes=") + 6).trim();
                    int dash = value.indexOf('-');
                    if (dash > 0) {
                        offset = Long.parseLong(value.substring(0, dash).trim());
                    }
                }
            }
            if (requestLine == null) {
                return;
            }
            String[] parts = requestLine.split(" ");
            String path = parts.length > 1 ? parts[1] : "/";
            String url = URLDecoder.decode(path.substring(1), "UTF-8");
            OutputStream out = socket.getOutputStream();
            synchronized (lockFor(url)) {
                File file = cacheFile(url);
                if (file.exists()) {
                    serveFile(url, file, offset, out);
                } else {
                    fetchAndServe(url, file, offset, out);
                }
            }
            out.flush();
        } catch (Exception ignored) {
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private Object lockFor(String url) {
        Object lock = locks.get(url);
        if (lock == null) {
            Object created = new Object();
            lock = locks.putIfAbsent(url, created);
            if (lock == null) {
                lock = created;
            }
        }
        return lock;
    }

    private void serveFile(String url, File file, long offset, OutputStream out) throws IOException {
        long length = file.length();
        if (offset < 0 || offset > length) {
            offset = 0;
        }
        writeHeaders(out, url, offset, length);
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            in.seek(offset);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
    }

    private void writeHeaders(OutputStream out, String url, long offset, long total) throws IOException {
        StringBuilder headers = new StringBuilder();
        headers.append(offset > 0 ? "HTTP/1.1 206 PARTIAL CONTENT\r\n" : "HTTP/1.1 200 OK\r\n");
        headers.append("Accept-Ranges: bytes\r\n");
        if (total >= 0) {
            headers.append("Content-Length: ").append(total - offset).append("\r\n");
            if (offset > 0) {
                headers.append("Content-Range: bytes ").append(offset).append('-').append(total - 1)
                        .append('/').append(total).append("\r\n");
            }
        }
        headers.append("Content-Type: ").append(guessMime(url)).append("\r\n");
        headers.append("Connection: close\r\n\r\n");
        out.write(headers.toString().getBytes("UTF-8"));
    }

    /**
     * Continues the partial download of url (kept as a ".download" file) from the network while
     * serving the client from offset. The bytes go to the partial file as they arrive; once it is
     * complete it becomes the cached file. If the client goes away the download stops, and the
     * part fetched so far is kept for the next request. A request beyond the downloaded part is
     * passed through from the network without caching.
     */
    private void fetchAndServe(String url, File file, long offset, OutputStream out) throws IOException {
        // The cache directory may have been cleared (deleted) meanwhile: make it again.
        cacheRoot.mkdirs();
        File temp = new File(file.getPath() + ".download");
        long existing = temp.exists() ? temp.length() : 0;
        if (offset > existing) {
            passThrough(url, offset, out);
            return;
        }
        HttpURLConnection connection = open(url, existing);
        InputStream in = null;
        RandomAccessFile cache = null;
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
                return;
            }
            if (code != 206) {
                // The server ignored the range: start over.
                existing = 0;
            }
            long contentLength = connection.getContentLength();
            long total = contentLength >= 0 ? existing + contentLength : -1;
            cache = new RandomAccessFile(temp, "rw");
            cache.setLength(existing);
            writeHeaders(out, url, offset, total);
            boolean clientGone = false;
            // The part already on disk first.
            if (offset < existing) {
                cache.seek(offset);
                byte[] buffer = new byte[8192];
                long remaining = existing - offset;
                while (remaining > 0) {
                    int read = cache.read(buffer, 0, (int) Math.min(buffer.length, remaining));
                    if (read == -1) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    remaining -= read;
                }
            }
            cache.seek(existing);
            in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            long done = existing;
            int lastPercents = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                cache.write(buffer, 0, read);
                done += read;
                int percents = total > 0 ? (int) (done * 100 / total) : 0;
                if (percents != lastPercents) {
                    lastPercents = percents;
                    notifyListeners(temp, url, percents);
                }
                try {
                    out.write(buffer, 0, read);
                } catch (IOException e) {
                    clientGone = true;
                    break;
                }
            }
            cache.close();
            cache = null;
            if (!clientGone && (total < 0 || done == total) && temp.renameTo(file)) {
                notifyListeners(file, url, 100);
                trim();
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (cache != null) {
                cache.close();
            }
            connection.disconnect();
        }
    }

    private void passThrough(String url, long offset, OutputStream out) throws IOException {
        HttpURLConnection connection = open(url, offset);
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
                return;
            }
            long contentLength = connection.getContentLength();
            long start = code == 206 ? offset : 0;
            writeHeaders(out, url, start, contentLength >= 0 ? start + contentLength : -1);
            InputStream in = connection.getInputStream();
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static HttpURLConnection open(String url, long from) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setInstanceFollowRedirects(true);
        if (from > 0) {
            connection.setRequestProperty("Range", "bytes=" + from + "-");
        }
        return connection;
    }

    private void notifyListeners(File file, String url, int percents) {
        List<CacheListener> list = listeners.get(url);
        if (list != null) {
            for (CacheListener listener : list) {
                listener.onCacheAvailable(file, url, percents);
            }
        }
    }

    private void trim() {
        File[] files = cacheRoot.listFiles();
        if (files == null) {
            return;
        }
        List<File> cached = new ArrayList<>();
        long size = 0;
        for (File f : files) {
            if (f.isFile() && !f.getName().endsWith(".download")) {
                cached.add(f);
                size += f.length();
            }
        }
        File[] sorted = cached.toArray(new File[0]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : sorted) {
            if (size <= maxCacheSize) {
                break;
            }
            long length = f.length();
            if (f.delete()) {
                size -= length;
            }
        }
    }

    private File cacheFile(String url) {
        String name = md5(url);
        String path = Uri.parse(url).getLastPathSegment();
        if (path != null) {
            int dot = path.lastIndexOf('.');
            if (dot >= 0 && path.length() - dot <= 5) {
                name += path.substring(dot);
            }
        }
        return new File(cacheRoot, name);
    }

    private static String guessMime(String url) {
        String lower = url.toLowerCase();
        if (lower.contains(".webm")) {
            return "video/webm";
        }
        if (lower.contains(".m3u8")) {
            return "application/vnd.apple.mpegurl";
        }
        return "video/mp4";
    }

    private static String md5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(value.hashCode());
        }
    }

    public static final class Builder {

        private File cacheRoot;
        private long maxCacheSize = 512 * 1024 * 1024;

        public Builder(Context context) {
            this.cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            this.cacheRoot = Preconditions.checkNotNull(file);
            return this;
        }

        public Builder maxCacheSize(long maxSize) {
            this.maxCacheSize = maxSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
