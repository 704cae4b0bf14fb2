/*
 * Local stand-in for the app's HTTP API (the real server is not available): a small JDK
 * com.sun.net.httpserver server on a loopback port that answers the endpoints DailyCastApi2 and
 * TaboolaApi declare and the app calls, from its own data file (data.json beside this class, read
 * from the class path or from the file). The work is done in StubStore.
 *
 * Base URLs: baseUrl() = http://127.0.0.1:PORT/api/v5/ for DailyCastApi2 (system property
 * dailycast.api.base), taboolaBaseUrl() = http://127.0.0.1:PORT/taboola/ for TaboolaApi (system
 * property dailycast.taboola.base). It also serves solid placeholder images
 * (files/img/RRGGBB.png), uploaded avatars (files/avatars/ID.jpg) and tiny html pages (pages/*).
 *
 * Use: new StubServer().start(0) ... stop(); or run main [port] [data.json], which prints the
 * base URL and serves until killed.
 */
package com.sydetec.dailycast.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * start binds a loopback server, builds a new StubStore from readData, rebuilds the routes against
 * it and serves on four threads; rootUrl and the URL helpers need a started server. serve branches
 * on the path prefix; under the API prefix it takes the first route, in addRoutes order, whose
 * regex matches the whole rest and whose method equals the request's, so caster/list wins over
 * caster/ID. The URL-decoded groups become Req.path, and a body must be empty or a JSON object. A
 * StubStore.HttpError answers its status with code, message and an Error-Code header, another
 * RuntimeException 500, and the exchange is always closed.
 */
public class StubServer {
    static final String API = "/api/v5/";
    static final String TABOOLA = "/taboola/";

    private final String dataFile;
    private HttpServer server;
    private ExecutorService executor;
    private StubStore store;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /** Serves the data.json that sits beside this class. */
    public StubServer() {
        this(null);
    }

    /** Serves the given data file instead (null: system property dailycast.stub.data, else the one beside this class). */
    public StubServer(String dataFile) {
        this.dataFile = dataFile;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer s = new StubServer(args.length > 1 ? args[1] : null);
        s.start(port);
        System.out.println(s.baseUrl());
        System.out.println("taboola: " + s.taboolaBaseUrl());
    }

    /** Starts on 127.0.0.1 (port 0 = any free port) with fresh data. */
    public synchronized StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new StubStore(readData(), rootUrl());
        routes.clear();
        addRoutes();
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The web base (dailycast.web.base) in the form of the app's default: no trailing slash. */
    public String webBaseUrl() {
        return rootUrl().substring(0, rootUrl().length() - 1);
    }

    public String baseUrl() {
        return rootUrl() + API.substring(1);
    }

    public String taboolaBaseUrl() {
        return rootUrl() + TABOOLA.substring(1);
    }

    /** The live data, for tests that look at what was stored. */
    public StubStore store() {
        return store;
    }

    private String readData() throws IOException {
        String file = dataFile != null ? dataFile : System.getProperty("dailycast.stub.data");
        if (file != null) {
            return new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
        }
        InputStream in = StubServer.class.getResourceAsStream("data.json");
        if (in == null) {
            File f = new File("stubs/server/com/sydetec/dailycast/stubserver/data.json");
            if (!f.exists()) throw new IOException("data.json not on the class path nor at " + f.getAbsolutePath());
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    // ============================= routing =================================

    /** One request: path groups, query, JSON body and the caller (uid query parameter). */
    static class Req {
        String[] path;
        Map<String, String> query = new HashMap<>();
        JsonObject body;
        String uid;

        String q(String name) {
            return query.get(name);
        }
    }

    interface Action {
        /** A JsonElement answers 200 with it, null answers 204. */
        Object run(Req r);
    }

    static class Route {
        final String method;
        final Pattern pattern;
        final Action action;

        Route(String method, String regex, Action action) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.action = action;
        }
    }

    private void route(String method, String regex, Action action) {
        routes.add(new Route(method, regex, action));
    }

    private static final String ID = "([^/]+)";

    private void addRoutes() {
        final StubStore s = store;
        route("GET", "feeds", r -> s.feeds(r.q("page_token"), r.q("num"), r.uid));
        route("GET", "users/" + ID, r -> s.getUser(r.path[0], r.uid));
        route("GET", "caster/list", r -> s.casterList(r.q("page_token"), r.q("count"), r.uid));
        route("GET", "caster/" + ID + "/post/list", r -> s.casterPosts(r.path[0], r.q("page_token"), r.q("count"), r.uid));
        route("GET", "caster/" + ID, r -> s.casterVideos(r.path[0], r.q("page_token"), r.q("count"), r.uid));
        route("GET", "users/" + ID + "/following/users", r -> s.following(r.path[0], r.q("type"), r.q("page_token"), r.q("count"), r.uid));
        route("POST", "users/" + ID + "/following/users", r -> { s.follow(r.path[0], r.body, true); return null; });
        route("DELETE", "users/" + ID + "/following/users", r -> { s.follow(r.path[0], r.body, false); return null; });
        route("GET", "users/" + ID + "/followed/users", r -> s.followers(r.path[0], r.q("page_token"), r.q("count"), r.uid));
        route("GET", "users/" + ID + "/activities", r -> s.activities(r.path[0], r.q("page_token"), r.q("count")));
        route("GET", "users/" + ID + "/favorite/videos", r -> s.favoriteVideos(r.path[0], r.q("page_token"), r.q("count"), r.uid));
        route("POST", "users/" + ID + "/favorite/videos", r -> { s.favorite(r.path[0], r.body, true); return null; });
        route("DELETE", "users/" + ID + "/favorite/videos", r -> { s.favorite(r.path[0], r.body, false); return null; });
        route("POST", "users/" + ID + "/avatar", r -> s.uploadAvatar(r.path[0], r.body));
        route("POST", "users/" + ID + "/(username|description|gender|region)", r -> { s.updateUser(r.path[0], r.path[1], r.body); return null; });
        route("POST", "login", r -> s.login(r.body));
        route("GET", "videos/only/video/" + ID + "/related", r -> s.relatedVideos(r.path[0], r.q("page_token"), r.q("count"), r.uid, true));
        route("GET", "videos/except/video/" + ID + "/related", r -> s.relatedChoices(r.path[0], r.q("page_token"), r.q("count"), r.uid));
        route("GET", "videos/" + ID + "/related", r -> s.relatedVideos(r.path[0], r.q("page_token"), r.q("count"), r.uid, false));
        route("GET", "videos/" + ID + "/content", r -> s.itemsOf(r.path[0], "VIDEO", r.uid));
        route("GET", "videos/" + ID + "/comments", r -> s.videoComments(r.path[0], r.q("page_token"), r.q("count"), r.uid));
        route("POST", "videos/" + ID + "/comments", r -> s.postComment(r.path[0], r.body, r.uid));
        route("POST", "videos/" + ID + "/report", r -> { s.reportVideo(r.path[0], r.body, r.uid); return null; });
        route("GET", "videos/" + ID, r -> s.video(r.path[0], r.uid));
        route("GET", "comments/" + ID + "/" + ID + "/comments", r -> s.replies(r.path[0], r.path[1], r.q("page_token"), r.q("count"), r.uid));
        route("POST", "comments/" + ID + "/" + ID + "/comments", r -> s.reply(r.path[0], r.path[1], r.body, r.uid));
        route("DELETE", "comments/" + ID + "/" + ID, r -> { s.deleteComment(r.path[0], r.path[1], r.uid); return null; });
        route("POST", "comments/" + ID + "/" + ID + "/report", r -> { s.reportComment(r.path[0], r.path[1], r.body, r.uid); return null; });
        route("POST", "comments/" + ID + "/" + ID + "/up", r -> { s.likeComment(r.path[0], r.path[1], r.uid, true); return null; });
        route("POST", "comments/" + ID + "/" + ID + "/unup", r -> { s.likeComment(r.path[0], r.path[1], r.uid, false); return null; });
        route("POST", "notifications/token", r -> { s.pushToken(r.body); return null; });
        route("GET", "editions", r -> s.editions(r.q("page_token"), r.q("count"), r.uid));
        route("GET", "editions/" + ID, r -> s.itemsOf(r.path[0], "EDITION", r.uid));
        route("GET", "novideo/" + ID, r -> s.itemsOf(r.path[0], "NO_VIDEO", r.uid));
        route("GET", "news/next", r -> s.itemsOf(r.q("page_token") != null ? r.q("page_token") : "", "NEWS", r.uid));
        route("GET", "news/" + ID, r -> s.itemsOf(r.path[0], "NEWS", r.uid));
        route("GET", "category/" + ID + "/videos", r -> s.categoryVideos(r.path[0], r.q("page_token"), r.q("count"), r.q("category"), r.q("subCategory"), r.uid));
        route("GET", "categories/feed2", r -> s.feedTags());
        route("GET", "categories/feed/" + ID, r -> s.feedTagCards(r.path[0], r.q("page_token"), r.q("count"), r.uid));
        route("GET", "categories/" + ID, r -> s.categoriesOf(r.path[0]));
        route("GET", "config", r -> s.config());
        route("GET", "hotkeywords", r -> s.hotKeywords());
        route("GET", "search", r -> s.search(r.q("keyword"), r.q("type"), r.q("page_token"), r.q("count"), r.uid));
        route("GET", "exclusive/list", r -> s.exclusiveList(r.q("page_token"), r.q("count")));
        route("GET", "exclusive/" + ID, r -> s.exclusiveDetail(r.path[0], r.q("page_token"), r.q("count"), r.uid));
        route("GET", "ads", r -> s.ads(r.q("page_token"), r.q("count")));
        route("GET", "upgrade", r -> s.upgrade());
        route("POST", "client/error", r -> { s.report("client_error", null, r.body); return null; });
        route("POST", "operations", r -> { s.report("operation:" + r.q("operation_data_type"), null, r.body); return null; });
        route("GET", "weburl/" + ID, r -> s.webUrl(r.path[0], r.uid));
        route("GET", "dailypost/list", r -> s.dailyPosts(r.q("page_token"), r.q("count"), r.uid));
        route("GET", "explore/layout", r -> s.exploreLayout(r.uid));
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            if (path.matches(API + "(webview|directions)/.+")) {
                // The web pages ApiUrls builds under the API base (apply as caster, privacy, feedback).
                page(ex, decode(path.substring(path.lastIndexOf('/') + 1)));
            } else if (path.startsWith(API)) {
                String rest = path.substring(API.length());
                for (Route route : routes) {
                    Matcher m = route.pattern.matcher(rest);
                    if (m.matches() && route.method.equals(ex.getRequestMethod())) {
                        Req r = new Req();
                        r.path = new String[m.groupCount()];
                        for (int i = 0; i < r.path.length; i++) r.path[i] = decode(m.group(i + 1));
                        r.query = query;
                        r.uid = query.get("uid");
                        r.body = readBody(ex);
                        Object result = route.action.run(r);
                        if (result == null) {
                            send(ex, 204, null, null);
                        } else {
                            send(ex, 200, "application/json; charset=UTF-8", gson.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8));
                        }
                        return;
                    }
                }
                throw new StubStore.HttpError(404, "E000404", "no endpoint " + ex.getRequestMethod() + " " + rest);
            } else if (path.equals(TABOOLA + "recommendations.get") && ex.getRequestMethod().equals("GET")) {
                JsonObject o = store.taboola(query.get("source.id"), query.get("user.session"), query.get("placement.rec-count"));
                send(ex, 200, "application/json; charset=UTF-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/files/img/[0-9a-fA-F]{6}\\.png")) {
                send(ex, 200, "image/png", image(path.substring(11, 17)));
            } else if (path.matches("/files/avatars/[^/]+\\.jpg")) {
                send(ex, 200, "image/jpeg", store.avatar(decode(path.substring(15, path.length() - 4))));
            } else if (path.startsWith("/pages/")) {
                String title = store.pageTitle(rootUrl() + path.substring(1));
                page(ex, title != null ? title : decode(path.substring(7)).replace(".html", "").replace('-', ' '));
            } else {
                throw new StubStore.HttpError(404, "E000404", "not found " + path);
            }
        } catch (StubStore.HttpError e) {
            JsonObject o = new JsonObject();
            o.addProperty("code", e.code);
            o.addProperty("message", e.getMessage());
            ex.getResponseHeaders().add("Error-Code", e.code);
            send(ex, e.status, "application/json; charset=UTF-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.getResponseHeaders().add("Error-Code", "E000500");
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** A tiny html page showing a title. */
    private static void page(HttpExchange ex, String title) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head><body><h1>" + escape(title) + "</h1><p>Page of the local stand-in server.</p></body></html>";
        send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return map;
    }

    private static JsonObject readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        String text = new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            JsonElement e = new JsonParser().parse(text);
            if (!e.isJsonObject()) throw new StubStore.HttpError(400, "E100004", "body is not a JSON object");
            return e.getAsJsonObject();
        } catch (com.google.gson.JsonParseException e) {
            throw new StubStore.HttpError(400, "E100004", "body is not JSON");
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        if (body == null || status == 204) {
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, body.length);
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    /** A 320x180 PNG of one colour, drawn once per colour. */
    private synchronized byte[] image(String hex) throws IOException {
        byte[] png = images.get(hex.toLowerCase());
        if (png == null) {
            BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
            int rgb = 0xFF000000 | Integer.parseInt(hex, 16);
            for (int y = 0; y < 180; y++) {
                for (int x = 0; x < 320; x++) img.setRGB(x, y, rgb);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(hex.toLowerCase(), png);
        }
        return png;
    }
}
