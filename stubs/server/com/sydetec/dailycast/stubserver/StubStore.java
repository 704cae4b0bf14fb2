/*
 * Part of the local stand-in for the app's HTTP API (not the real server, which is not available):
 * the in-memory data and the work behind each endpoint. It is seeded from data.json and keeps what
 * clients change (follows, likes, comments, profiles, push tokens, reports) until the server stops.
 * Shapes are those the app's Gson models in zeus/model read (ListResponse, FeedCard, User, ...).
 */
package com.sydetec.dailycast.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Answers the app's API calls from an in-memory data set, returning Gson JsonObjects shaped like
 * the app's response models. The constructor parses the JSON, rewrites every "@/" string to an
 * absolute url, and splits the data into maps keyed by id. Read methods page id lists with opaque
 * offset tokens and then render each entry as a deep copy: user, category, video and count fields
 * are filled in for the viewer uid, so stored objects never carry per-viewer state. Write methods
 * (follows, favorites, comments, likes, profile fields, avatars) change those maps directly, and
 * some of them append a notification to the affected user's activity list. Failures are thrown as
 * HttpError, which carries the HTTP status and the Error-Code. Every public method other than the
 * constructor is synchronized on the store, so the maps and the shared sequence counter change
 * under one lock.
 */
public class StubStore {

    /** An answer other than 2xx: status, the Error-Code header and a message. */
    public static class HttpError extends RuntimeException {
        final int status;
        final String code;

        HttpError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** Content types a feed card can hold, keyed by id. */
    private static final String VIDEO = "VIDEO", EDITION = "EDITION", NO_VIDEO = "NO_VIDEO", WEB_URL = "WEB_URL",
            EVENT = "EVENT", NEWS = "NEWS";

    /**
     * Joined to data paths with no separator, so it has to end where a path may begin; login and
     * uploadAvatar also append "files/..." to it directly.
     */
    private final String root;
    /**
     * Insertion order follows data.json and then login; this order fixes the order of related
     * casters, of search hits and of caster ties.
     */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /**
     * Holds top-level categories only; their subcategories stay nested in each category's
     * "subCategorys" array.
     */
    private final Map<String, JsonObject> categories = new LinkedHashMap<>();
    /**
     * Maps a subcategory code to its top-level code, so renderCategory can find a subcategory and
     * ids() can match a top category through an item's subCategoryCode.
     */
    private final Map<String, String> parentCategory = new HashMap<>();
    /** id -> content object, and id -> its FeedType. */
    private final Map<String, JsonObject> content = new LinkedHashMap<>();
    /**
     * Also serves as the test of whether an id is content at all; expand uses it to decide whether
     * an object gets favorite and comment counts.
     */
    private final Map<String, String> contentType = new HashMap<>();
    /**
     * News ids in data order; itemsOf uses the first as the default and the following one as the
     * next-page token.
     */
    private final List<String> newsOrder = new ArrayList<>();
    /**
     * An item belongs to an exclusive when its "exclusiveIds" array holds that exclusive's id.
     */
    private final Map<String, JsonObject> exclusives = new LinkedHashMap<>();
    /**
     * Raw posts whose "items" are id strings or the word "casters"; renderPost turns them into
     * cards.
     */
    private final List<JsonObject> dailyPosts = new ArrayList<>();
    /**
     * Home feed ids in data order; they may name daily posts as well as content, which card()
     * resolves by checking daily posts first.
     */
    private final List<String> feed = new ArrayList<>();
    private final JsonArray feedTags, hotKeywords, ads, taboola;
    private final JsonObject config, upgrade;
    /**
     * Keyed by comment id in creation order, which commentsOn and repliesOf keep. A comment with
     * "parentId" is a reply, and reply() always points that id at a top comment.
     */
    private final Map<String, JsonObject> comments = new LinkedHashMap<>();
    /**
     * renderComment and likeComment read this map without a null check, so each stored comment
     * needs an entry; the seed data and both comment-creating methods add one.
     */
    private final Map<String, Set<String>> commentLikes = new HashMap<>();
    /**
     * Follower id -> ids that user follows; follower counts are found by scanning every set.
     */
    private final Map<String, Set<String>> follows = new HashMap<>();
    /**
     * User id -> favorited item ids, oldest first, since favorite() appends.
     */
    private final Map<String, List<String>> favorites = new HashMap<>();
    /**
     * User id -> notifications, oldest first; activities() reverses a copy to show the newest
     * first.
     */
    private final Map<String, List<JsonObject>> activities = new HashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    /** Kept so they can be looked at (tests); nothing is served from them. */
    final Map<String, JsonObject> pushTokens = new LinkedHashMap<>();
    final List<JsonObject> reports = new ArrayList<>();
    /**
     * One counter feeds request, session, activity and comment ids as well as avatar url versions;
     * it is pre-incremented, so the first value used is 1001 (for example "cm1001").
     */
    private long sequence = 1000;

    public StubStore(String json, String root) {
        this.root = root;
        // resolve runs over the whole tree before anything is stored, so every kept object already
        // holds absolute urls. The top value must be an object, and each array or object read
        // below must be present: getAsJsonArray gives null for a missing key, and the loop then
        // throws.
        JsonObject data = (JsonObject) resolve(new JsonParser().parse(json));
        for (JsonElement e : data.getAsJsonArray("users")) {
            users.put(id(e), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            categories.put(c.get("code").getAsString(), c);
            // Each category needs a "subCategorys" array, even an empty one.
            for (JsonElement s : c.getAsJsonArray("subCategorys")) {
                parentCategory.put(s.getAsJsonObject().get("code").getAsString(), c.get("code").getAsString());
            }
        }
        // When two arrays hold the same id, the later array's entry replaces the earlier one in
        // both content and contentType.
        addContent(data, "videos", VIDEO);
        addContent(data, "editions", EDITION);
        addContent(data, "noVideos", NO_VIDEO);
        addContent(data, "webUrls", WEB_URL);
        addContent(data, "events", EVENT);
        addContent(data, "news", NEWS);
        // News items also sit in content through addContent above; newsOrder keeps only their
        // order.
        for (JsonElement e : data.getAsJsonArray("news")) {
            newsOrder.add(id(e));
        }
        for (JsonElement e : data.getAsJsonArray("exclusives")) {
            exclusives.put(id(e), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("dailyPosts")) {
            dailyPosts.add(e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("feed")) {
            feed.add(e.getAsString());
        }
        feedTags = data.getAsJsonArray("feedTags");
        hotKeywords = data.getAsJsonArray("hotKeywords");
        ads = data.getAsJsonArray("ads");
        taboola = data.getAsJsonArray("taboola");
        config = data.getAsJsonObject("config");
        upgrade = data.getAsJsonObject("upgrade");
        // Each seeded comment must have a "likes" array. Moving it into commentLikes leaves that
        // set as the only record of likes, which likeComment then changes.
        for (JsonElement e : data.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            Set<String> likes = new LinkedHashSet<>();
            for (JsonElement l : c.getAsJsonArray("likes")) {
                likes.add(l.getAsString());
            }
            c.remove("likes");
            comments.put(id(c), c);
            commentLikes.put(id(c), likes);
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("follows").entrySet()) {
            Set<String> set = new LinkedHashSet<>();
            for (JsonElement u : e.getValue().getAsJsonArray()) {
                set.add(u.getAsString());
            }
            follows.put(e.getKey(), set);
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("favorites").entrySet()) {
            List<String> list = new ArrayList<>();
            for (JsonElement u : e.getValue().getAsJsonArray()) {
                list.add(u.getAsString());
            }
            favorites.put(e.getKey(), list);
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("activities").entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement a : e.getValue().getAsJsonArray()) {
                JsonObject o = a.getAsJsonObject();
                // Stamps each seeded activity with its owner, as activity() does for new ones.
                o.addProperty("indexId", e.getKey());
                list.add(o);
            }
            activities.put(e.getKey(), list);
        }
    }

    /**
     * Fills both maps under the same key, which is what lets render and ids() look up an item's
     * type.
     */
    private void addContent(JsonObject data, String key, String type) {
        for (JsonElement e : data.getAsJsonArray(key)) {
            content.put(id(e), e.getAsJsonObject());
            contentType.put(id(e), type);
        }
    }

    /**
     * Throws if the element is not an object or has no "id".
     */
    private static String id(JsonElement e) {
        return e.getAsJsonObject().get("id").getAsString();
    }

    /** Makes every "@/..." string absolute against the server root. */
    private JsonElement resolve(JsonElement e) {
        // Objects and arrays are changed in place and returned as they are; only a matching string
        // is replaced by a new primitive, so the caller must use the return value.
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(resolve(entry.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, resolve(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("@/")) {
            return new JsonPrimitive(root + e.getAsString().substring(2));
        }
        return e;
    }

    // ============================= paging =================================

    /** One page of a list plus the token of the next page (null at the end). */
    static class Page<T> {
        final List<T> items;
        final String next;

        Page(List<T> items, String next) {
            this.items = items;
            this.next = next;
        }
    }

    /**
     * For example, offset 20 becomes the url-safe base64 of "offset:20" with no padding, which
     * clients pass back unchanged.
     */
    static String token(int offset) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(("offset:" + offset).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A null or empty token means the first page, and a negative offset is clamped to 0. Bad
     * base64, a missing prefix and a non-number all end in 400 E100001, because
     * NumberFormatException is an IllegalArgumentException and is caught as well.
     */
    static int offset(String token) {
        if (token == null || token.isEmpty()) {
            return 0;
        }
        try {
            String s = new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8);
            if (s.startsWith("offset:")) {
                return Math.max(0, Integer.parseInt(s.substring(7)));
            }
        } catch (IllegalArgumentException ignored) {
            // falls through to the error below
        }
        throw new HttpError(400, "E100001", "bad page_token");
    }

    /**
     * Blank, zero or negative counts give the fallback (for example "0" or "-5" with fallback 20
     * gives 20); a non-number answers 400 E100002.
     */
    static int count(String count, int fallback) {
        if (count == null || count.trim().isEmpty()) {
            return fallback;
        }
        try {
            int n = Integer.parseInt(count.trim());
            return n > 0 ? n : fallback;
        } catch (NumberFormatException e) {
            throw new HttpError(400, "E100002", "bad count");
        }
    }

    /**
     * For example, 45 items, a token for 40 and count "20" give from=40 and to=45, hence five
     * items and a null next. A token past the end is clamped to an empty last page. The sublist is
     * copied, so later changes to the list do not show in the page.
     */
    static <T> Page<T> page(List<T> all, String token, String count) {
        int from = Math.min(offset(token), all.size());
        int to = Math.min(all.size(), from + count(count, 20));
        return new Page<>(new ArrayList<>(all.subList(from, to)), to < all.size() ? token(to) : null);
    }

    /**
     * nextPageToken is left out on the last page; its absence is how clients know the list has
     * ended.
     */
    private static JsonObject listResponse(List<? extends JsonElement> items, String next) {
        JsonObject o = new JsonObject();
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        o.add("items", a);
        if (next != null) {
            o.addProperty("nextPageToken", next);
        }
        return o;
    }

    // ============================= rendering =================================

    private JsonObject user(String id) {
        // Returns the stored object itself: updateUser and uploadAvatar change it through this, so
        // renderers must deepCopy it before adding anything.
        JsonObject u = users.get(id);
        if (u == null) {
            throw new HttpError(404, "E200001", "no user " + id);
        }
        return u;
    }

    private JsonObject item(String id) {
        JsonObject o = content.get(id);
        if (o == null) {
            throw new HttpError(404, "E300001", "no item " + id);
        }
        return o;
    }

    /**
     * Counts every follower set containing the id, including sets whose owner is not a known user.
     */
    private int followerCount(String userId) {
        int n = 0;
        for (Set<String> s : follows.values()) {
            if (s.contains(userId)) n++;
        }
        return n;
    }

    /** A user as seen by uid: counts worked out, followed = uid follows them. */
    JsonObject renderUser(String id, String uid) {
        // The copy keeps the per-viewer fields added below out of the stored user.
        JsonObject u = user(id).deepCopy();
        u.addProperty("followerCount", followerCount(id));
        u.addProperty("followingCount", followsOf(id).size());
        u.addProperty("favoriteCount", favoritesOf(id).size());
        int posts = 0;
        // Counts every content item with this casterId, whatever its type.
        for (JsonObject c : content.values()) {
            if (c.has("casterId") && c.get("casterId").getAsString().equals(id)) posts++;
        }
        u.addProperty("postCount", posts);
        // An anonymous viewer (uid null) never sees followed=true.
        u.addProperty("followed", uid != null && followsOf(uid).contains(id));
        u.addProperty("shareId", id);
        return u;
    }

    /**
     * Creates and keeps an empty set on first use, so merely asking about an id leaves an entry in
     * follows.
     */
    private Set<String> followsOf(String userId) {
        return follows.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    private List<String> favoritesOf(String userId) {
        return favorites.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    /**
     * A top-level code gives a copy without its subcategories, and a subcategory code gives a copy
     * of its nested object; any other code answers 404 E400001.
     */
    private JsonObject renderCategory(String code) {
        JsonObject c = categories.get(code);
        if (c == null) {
            String parent = parentCategory.get(code);
            if (parent != null) {
                for (JsonElement s : categories.get(parent).getAsJsonArray("subCategorys")) {
                    if (s.getAsJsonObject().get("code").getAsString().equals(code)) return s.getAsJsonObject().deepCopy();
                }
            }
            throw new HttpError(404, "E400001", "no category " + code);
        }
        JsonObject copy = c.deepCopy();
        copy.remove("subCategorys");
        return copy;
    }

    /** A content object (video, edition, ...) with its references expanded and uid's state. */
    JsonObject render(JsonObject source, String uid) {
        // Expansion works on a copy, so the stored item never gains viewer-specific fields.
        JsonObject o = source.deepCopy();
        expand(o, uid, 0);
        return o;
    }

    /**
     * The object itself is rendered at depth 0 and objects inside its arrays at depth+1; a videoId
     * is expanded only below depth 2. The nested video is rendered by render(), which starts again
     * at depth 0.
     */
    private void expand(JsonObject o, String uid, int depth) {
        // Keys that are already present are left alone, so the data can give caster, category or
        // video inline.
        if (o.has("casterId") && !o.has("caster")) {
            o.add("caster", renderUser(o.get("casterId").getAsString(), uid));
        }
        if (o.has("categoryCode") && !o.has("category")) {
            o.add("category", renderCategory(o.get("categoryCode").getAsString()));
        }
        if (o.has("videoId") && !o.has("video") && depth < 2) {
            o.add("video", render(item(o.get("videoId").getAsString()), uid));
        }
        // Only objects whose id is known content and that have no "type" get counts; favoriteCount
        // scans every user's list, and commentCount counts top-level comments only.
        if (o.has("id") && contentType.containsKey(o.get("id").getAsString()) && !o.has("type")) {
            String id = o.get("id").getAsString();
            int favs = 0;
            for (List<String> l : favorites.values()) {
                if (l.contains(id)) favs++;
            }
            o.addProperty("favoriteCount", favs);
            o.addProperty("favorited", uid != null && favoritesOf(uid).contains(id));
            o.addProperty("commentCount", commentsOn(id).size());
            o.addProperty("shareId", id);
        }
        // Only objects that sit directly inside arrays are visited; object-valued fields are not
        // walked, apart from those built above, which are already rendered.
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonArray()) {
                for (JsonElement x : e.getValue().getAsJsonArray()) {
                    if (x.isJsonObject()) expand(x.getAsJsonObject(), uid, depth + 1);
                }
            }
        }
    }

    /**
     * Maps a feed type to the card field that holds its content.
     */
    private static final Map<String, String> CARD_FIELD = new HashMap<>();

    static {
        CARD_FIELD.put(VIDEO, "video");
        CARD_FIELD.put(EDITION, "edition");
        CARD_FIELD.put(NO_VIDEO, "noVideo");
        CARD_FIELD.put(WEB_URL, "webUrl");
        CARD_FIELD.put(EVENT, "event");
        CARD_FIELD.put(NEWS, "news");
    }

    /** A FeedCard (or DailyPostCard) holding the content or daily post with this id. */
    JsonObject card(String id, String uid) {
        JsonObject card = new JsonObject();
        for (JsonObject post : dailyPosts) {
            if (id.equals(str(post, "id"))) {
                card.addProperty("type", "DAILYPOST");
                card.add("dailyPost", renderPost(post, uid));
                return card;
            }
        }
        String type = contentType.get(id);
        if (type == null) {
            throw new HttpError(404, "E300001", "no item " + id);
        }
        card.addProperty("type", type);
        // For example, a VIDEO id gives {"type":"VIDEO","video":{...rendered item...}}.
        card.add(CARD_FIELD.get(type), render(content.get(id), uid));
        return card;
    }

    private List<JsonObject> cards(List<String> ids, String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids) {
            list.add(card(id, uid));
        }
        return list;
    }

    /**
     * Pages the ids first and renders only that page's cards.
     */
    private JsonObject cardPage(List<String> ids, String token, String count, String uid) {
        Page<String> p = page(ids, token, count);
        return listResponse(cards(p.items, uid), p.next);
    }

    /**
     * Gives null for an absent key or JSON null; a number comes back as its text.
     */
    private String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /**
     * Filters feedOrder, where each null argument turns its filter off. A category matches either
     * an item's categoryCode or the parent of its subCategoryCode.
     */
    private List<String> ids(String type, String casterId, String category, String subCategory, String exclusive) {
        List<String> out = new ArrayList<>();
        for (String id : feedOrder()) {
            JsonObject o = content.get(id);
            if (type != null && !type.equals(contentType.get(id))) continue;
            if (casterId != null && !casterId.equals(str(o, "casterId"))) continue;
            if (category != null && !category.equals(str(o, "categoryCode"))
                    && !category.equals(parentCategory.get(str(o, "subCategoryCode")))) continue;
            if (subCategory != null && !subCategory.equals(str(o, "subCategoryCode"))) continue;
            if (exclusive != null && !(o.has("exclusiveIds") && o.getAsJsonArray("exclusiveIds").contains(new JsonPrimitive(exclusive)))) continue;
            out.add(id);
        }
        return out;
    }

    /** The feed's content first (not its daily posts), then the rest of the content (not news), newest first. */
    private List<String> feedOrder() {
        // retainAll drops feed ids that are not content, such as daily posts.
        List<String> out = new ArrayList<>(feed);
        out.retainAll(content.keySet());
        List<String> rest = new ArrayList<>();
        for (String id : content.keySet()) {
            if (!out.contains(id) && !NEWS.equals(contentType.get(id))) rest.add(id);
        }
        Collections.sort(rest, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Comparing b to a sorts newest first, and items with no time key count as 0, so
                // they come last.
                return Long.compare(time(content.get(b)), time(content.get(a)));
            }
        });
        out.addAll(rest);
        return out;
    }

    private static long time(JsonObject o) {
        // The first key present wins, and its value has to be numeric for getAsLong.
        for (String k : new String[]{"publishedAt", "publishAt", "createdAt", "createAt", "date"}) {
            if (o.has(k)) return o.get(k).getAsLong();
        }
        return 0;
    }

    // ============================= feeds and lists =================================

    /**
     * num is the app's count of feed requests so far today (ConfigPrefs.getFeedNum), not a page
     * size, so the feed is paged by the server's own size.
     */
    public synchronized JsonObject feeds(String token, String num, String uid) {
        // Followed casters come first, so following changes the feed.
        List<String> ordered = new ArrayList<>();
        // An anonymous feed has no followed casters, so it stays in plain feed order.
        Set<String> followed = uid != null ? followsOf(uid) : Collections.<String>emptySet();
        for (String id : feed) {
            // Only content can be promoted; daily posts in the feed never move ahead.
            if (content.containsKey(id) && followed.contains(str(content.get(id), "casterId"))) ordered.add(id);
        }
        for (String id : feed) {
            // For example, feed [a, b, c] with c's caster followed gives [c, a, b].
            if (!ordered.contains(id)) ordered.add(id);
        }
        // The page size is fixed at 10; num plays no part here.
        return cardPage(ordered, token, "10", uid);
    }

    public synchronized JsonObject casterVideos(String casterId, String token, String count, String uid) {
        // Called only for its 404 on an unknown caster.
        user(casterId);
        JsonObject r = cardPage(ids(VIDEO, casterId, null, null, null), token, count, uid);
        r.add("caster", renderUser(casterId, uid));
        JsonArray related = new JsonArray();
        for (JsonObject u : users.values()) {
            String id = str(u, "id");
            // Every stored user needs an "isCaster" boolean here; the other casters follow in
            // users order.
            if (u.get("isCaster").getAsBoolean() && !id.equals(casterId)) related.add(renderUser(id, uid));
        }
        r.add("related", related);
        return r;
    }

    public synchronized JsonObject casterPosts(String userId, String token, String count, String uid) {
        user(userId);
        List<String> ids = ids(null, userId, null, null, null);
        // Leaves all of the user's non-video content.
        ids.removeAll(ids(VIDEO, userId, null, null, null));
        return cardPage(ids, token, count, uid);
    }

    public synchronized JsonObject categoryVideos(String code, String token, String count, String category, String subCategory, String uid) {
        // Validates the code, which may be a top category or a subcategory, and answers 404
        // otherwise.
        renderCategory(code);
        // An empty subCategory is treated like an absent one.
        String sub = subCategory != null && !subCategory.isEmpty() ? subCategory : null;
        return cardPage(ids(null, null, code, sub, null), token, count, uid);
    }

    public synchronized JsonObject exclusiveDetail(String id, String token, String count, String uid) {
        // An exclusive's items are the content whose exclusiveIds contain its id.
        if (!exclusives.containsKey(id)) throw new HttpError(404, "E500001", "no exclusive " + id);
        return cardPage(ids(null, null, null, null, id), token, count, uid);
    }

    public synchronized JsonObject exclusiveList(String token, String count) {
        Page<JsonObject> p = page(new ArrayList<>(exclusives.values()), token, count);
        return listResponse(p.items, p.next);
    }

    /** Related to an item: same category (or caster) first, the item itself left out. */
    private List<String> related(String id, String type, boolean exceptVideos) {
        // Called for its 404 on an unknown id as well as for the item's category and caster.
        JsonObject o = item(id);
        List<String> out = new ArrayList<>();
        List<String> all = feedOrder();
        // The first pass takes close items and the second the rest, each in feedOrder;
        // out.contains keeps an id from being taken twice.
        for (int pass = 0; pass < 2; pass++) {
            for (String other : all) {
                if (other.equals(id) || out.contains(other)) continue;
                if (type != null && !type.equals(contentType.get(other))) continue;
                if (exceptVideos && VIDEO.equals(contentType.get(other))) continue;
                JsonObject c = content.get(other);
                boolean close = eq(str(c, "categoryCode"), str(o, "categoryCode")) || eq(str(c, "casterId"), str(o, "casterId"));
                if (pass == 0 ? close : !close) out.add(other);
            }
        }
        return out;
    }

    /**
     * A null never matches, so two items that both lack a category are not close on that account.
     */
    private static boolean eq(String a, String b) {
        return a != null && a.equals(b);
    }

    public synchronized JsonObject relatedVideos(String id, String token, String count, String uid, boolean onlyVideos) {
        // With onlyVideos set, only VIDEO items are related; otherwise any type is.
        return cardPage(related(id, onlyVideos ? VIDEO : null, false), token, count, uid);
    }

    public synchronized JsonObject relatedChoices(String id, String token, String count, String uid) {
        // Any type except VIDEO.
        return cardPage(related(id, null, true), token, count, uid);
    }

    public synchronized JsonObject favoriteVideos(String userId, String token, String count, String uid) {
        List<String> ids = new ArrayList<>(favoritesOf(userId));
        // Newest favorite first, since favorite() appends.
        Collections.reverse(ids);
        return cardPage(ids, token, count, uid);
    }

    public synchronized void favorite(String userId, JsonObject body, boolean add) {
        user(userId);
        List<String> list = favoritesOf(userId);
        // Each id is checked before it is changed, so with an unknown id the earlier ids in the
        // body stay changed and the call answers 404.
        for (JsonElement e : body.getAsJsonArray("ids")) {
            String id = e.getAsString();
            item(id);
            // Removing before adding keeps the list free of duplicates and moves a re-favorited id
            // to the newest place.
            list.remove(id);
            if (add) list.add(id);
        }
    }

    /** One item with its parts: editions/{id}, novideo/{id}, videos/{id}/content, news/{id}. */
    public synchronized JsonObject itemsOf(String id, String type, String uid) {
        // An empty news id means the first news item.
        if (NEWS.equals(type) && id.isEmpty() && !newsOrder.isEmpty()) {
            id = newsOrder.get(0);
        }
        JsonObject o = item(id);
        // An id of the wrong type answers 404 just as an unknown one does.
        if (!type.equals(contentType.get(id))) throw new HttpError(404, "E300001", "no " + type + " " + id);
        JsonObject rendered = render(o, uid);
        // The parts come from "content", else from "items", else an empty array.
        JsonArray items = rendered.has("content") ? rendered.getAsJsonArray("content")
                : rendered.has("items") ? rendered.getAsJsonArray("items") : new JsonArray();
        JsonObject r = new JsonObject();
        r.add("items", items);
        r.add(CARD_FIELD.get(type), rendered);
        if (NEWS.equals(type)) {
            int i = newsOrder.indexOf(id);
            // Here the next-page token is the next news id, not an offset token.
            if (i + 1 < newsOrder.size()) r.addProperty("nextPageToken", newsOrder.get(i + 1));
        }
        return r;
    }

    public synchronized JsonObject video(String id, String uid) {
        // The type check comes before item(), so an unknown id gets this 404 message.
        if (!VIDEO.equals(contentType.get(id))) throw new HttpError(404, "E300001", "no video " + id);
        return render(item(id), uid);
    }

    public synchronized JsonObject webUrl(String id, String uid) {
        if (!WEB_URL.equals(contentType.get(id))) throw new HttpError(404, "E300001", "no web url " + id);
        return render(item(id), uid);
    }

    public synchronized JsonObject editions(String token, String count, String uid) {
        List<JsonObject> list = new ArrayList<>();
        Page<String> p = page(ids(EDITION, null, null, null, null), token, count);
        for (String id : p.items) {
            JsonObject e = render(content.get(id), uid);
            list.add(e);
        }
        return listResponse(list, p.next);
    }

    public synchronized JsonObject categoriesOf(String code) {
        // Only top-level codes are accepted here.
        JsonObject c = categories.get(code);
        if (c == null) throw new HttpError(404, "E400001", "no category " + code);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement s : c.getAsJsonArray("subCategorys")) {
            list.add(s.getAsJsonObject().deepCopy());
        }
        JsonObject r = listResponse(list, null);
        JsonArray all = new JsonArray();
        all.add(renderCategory(code));
        r.add("categories", all);
        return r;
    }

    /**
     * Three cards in a fixed order: categories, exclusives, then casters.
     */
    public synchronized JsonObject exploreLayout(String uid) {
        List<JsonObject> cards = new ArrayList<>();
        JsonObject cat = new JsonObject();
        cat.addProperty("type", "CATEGORY");
        cat.addProperty("name", "Categories");
        JsonArray cs = new JsonArray();
        for (JsonObject c : categories.values()) cs.add(c.deepCopy());
        cat.add("category", cs);
        cards.add(cat);
        JsonObject ex = new JsonObject();
        ex.addProperty("type", "EXCLUSIVE");
        ex.addProperty("name", "Exclusives");
        JsonArray xs = new JsonArray();
        for (JsonObject x : exclusives.values()) xs.add(x.deepCopy());
        ex.add("exclusive", xs);
        cards.add(ex);
        JsonObject us = new JsonObject();
        us.addProperty("type", "USER");
        us.addProperty("name", "Hot casters");
        List<JsonObject> casters = casters(uid);
        JsonArray ca = new JsonArray();
        for (JsonObject c : casters) ca.add(c);
        us.add("caster", ca);
        cards.add(us);
        return listResponse(cards, null);
    }

    /** Casters, most followed first. */
    private List<JsonObject> casters(String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : users.values()) {
            if (u.get("isCaster").getAsBoolean()) list.add(renderUser(str(u, "id"), uid));
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                // Collections.sort is stable, so casters with equal counts keep users order.
                return Integer.compare(b.get("followerCount").getAsInt(), a.get("followerCount").getAsInt());
            }
        });
        return list;
    }

    public synchronized JsonObject casterList(String token, String count, String uid) {
        Page<JsonObject> p = page(casters(uid), token, count);
        return listResponse(p.items, p.next);
    }

    public synchronized JsonObject dailyPosts(String token, String count, String uid) {
        List<JsonObject> sorted = new ArrayList<>(dailyPosts);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(time(b), time(a));
            }
        });
        Page<JsonObject> p = page(sorted, token, count);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject post : p.items) {
            out.add(renderPost(post, uid));
        }
        return listResponse(out, p.next);
    }

    /** A DailyPost with its item references made DailyPostCards. */
    private JsonObject renderPost(JsonObject post, String uid) {
        JsonObject o = post.deepCopy();
        JsonArray items = new JsonArray();
        for (JsonElement ref : post.getAsJsonArray("items")) {
            // The literal "casters" becomes a CASTERLIST card; every other reference goes through
            // card(), which answers 404 for an unknown id.
            if (ref.getAsString().equals("casters")) {
                JsonObject card = new JsonObject();
                card.addProperty("type", "CASTERLIST");
                JsonObject list = new JsonObject();
                list.addProperty("title", "Casters to follow");
                JsonArray us = new JsonArray();
                for (JsonObject c : casters(uid)) us.add(c);
                list.add("items", us);
                card.add("casters", list);
                items.add(card);
            } else {
                items.add(card(ref.getAsString(), uid));
            }
        }
        o.add("items", items);
        return o;
    }

    public synchronized JsonObject feedTags() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : feedTags) list.add(e.getAsJsonObject().deepCopy());
        return listResponse(list, null);
    }

    /** The cards of a feed tag, found by its title, tags or category code. */
    public synchronized JsonObject feedTagCards(String name, String token, String count, String uid) {
        for (JsonElement e : feedTags) {
            JsonObject t = e.getAsJsonObject();
            // The first tag that matches wins; a tag without catCode gives a null category filter
            // and therefore every non-news item.
            if (name.equalsIgnoreCase(str(t, "title")) || name.equalsIgnoreCase(str(t, "tags")) || name.equalsIgnoreCase(str(t, "catCode"))) {
                return cardPage(ids(null, null, str(t, "catCode"), null, null), token, count, uid);
            }
        }
        throw new HttpError(404, "E400002", "no feed tag " + name);
    }

    public synchronized JsonObject hotKeywords() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : hotKeywords) list.add(e.getAsJsonObject().deepCopy());
        return listResponse(list, null);
    }

    public synchronized JsonObject config() {
        return config.deepCopy();
    }

    public synchronized JsonObject upgrade() {
        return upgrade.deepCopy();
    }

    public synchronized JsonObject ads(String token, String count) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : ads) list.add(e.getAsJsonObject().deepCopy());
        Page<JsonObject> p = page(list, token, count);
        return listResponse(p.items, p.next);
    }

    /** Recommendations: rec-count ads, rotated by the source id; a session is made for "init". */
    public synchronized JsonObject taboola(String sourceId, String session, String recCount) {
        JsonObject r = new JsonObject();
        r.addProperty("id", "rq-" + (++sequence));
        // A null, empty or "init" session gets a new one and any other session is echoed, so a new
        // session takes a second sequence number.
        r.addProperty("session", session == null || session.isEmpty() || session.equals("init") ? "session-" + (++sequence) : session);
        r.addProperty("ui", "stub");
        JsonArray list = new JsonArray();
        // The requested count (default 1) is capped at the size of the seeded array.
        int n = Math.min(count(recCount, 1), taboola.size());
        // The remainder lies between -(size-1) and size-1, so abs gives a valid start; for
        // example, size 5 and hashCode -7 give -2, hence 2.
        int start = sourceId == null ? 0 : Math.abs(sourceId.hashCode() % taboola.size());
        for (int i = 0; i < n; i++) list.add(taboola.get((start + i) % taboola.size()).deepCopy());
        r.add("list", list);
        return r;
    }

    // ============================= search =================================

    private static boolean matches(String text, String keyword) {
        // The caller has already lowercased the keyword.
        return text != null && text.toLowerCase(Locale.ROOT).contains(keyword);
    }

    public synchronized JsonObject search(String keyword, String type, String token, String count, String uid) {
        // An empty keyword matches nothing, but the requested cards are still returned, with empty
        // lists.
        String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> cards = new ArrayList<>();
        String next = null;
        if ("USER".equals(type) || "ALL".equals(type)) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject u : users.values()) {
                if (!k.isEmpty() && (matches(str(u, "name"), k) || matches(str(u, "slogan"), k))) found.add(renderUser(str(u, "id"), uid));
            }
            // With ALL the token pages the videos, so the users always start at the top.
            Page<JsonObject> p = page(found, "USER".equals(type) ? token : null, count);
            JsonObject card = new JsonObject();
            card.addProperty("type", "USER");
            JsonArray us = new JsonArray();
            for (JsonObject u : p.items) us.add(u);
            card.add("users", us);
            if (p.next != null) card.addProperty("nextPageToken", p.next);
            cards.add(card);
            next = p.next;
        }
        // Every item in feedOrder is searched, not only videos; news is left out by feedOrder.
        if ("VIDEO".equals(type) || "ALL".equals(type)) {
            List<String> found = new ArrayList<>();
            for (String id : feedOrder()) {
                JsonObject o = content.get(id);
                if (!k.isEmpty() && (matches(str(o, "title"), k) || matches(str(o, "description"), k))) found.add(id);
            }
            Page<String> p = page(found, token, count);
            JsonObject card = new JsonObject();
            card.addProperty("type", "VIDEO");
            JsonArray vs = new JsonArray();
            for (JsonObject c : cards(p.items, uid)) vs.add(c);
            card.add("videos", vs);
            if (p.next != null) card.addProperty("nextPageToken", p.next);
            cards.add(card);
            // With ALL, the videos' token overwrites the users' token as the top-level next.
            next = p.next;
        }
        // A type other than USER, VIDEO or ALL answers 400 E100003.
        if (cards.isEmpty()) throw new HttpError(400, "E100003", "bad type " + type);
        return listResponse(cards, next);
    }

    // ============================= users and follows =================================

    public synchronized JsonObject getUser(String id, String uid) {
        return renderUser(id, uid);
    }

    /** type USER: one USER card of followed users (paged); ALL adds the VIDEO card of their videos. */
    public synchronized JsonObject following(String userId, String type, String token, String count, String uid) {
        user(userId);
        List<String> followed = new ArrayList<>(followsOf(userId));
        List<JsonObject> cards = new ArrayList<>();
        String next = null;
        // The users card comes for type USER, or for any type other than VIDEO on the first page
        // (no token).
        if (!"VIDEO".equals(type) && ("USER".equals(type) || token == null || token.isEmpty())) {
            // Outside USER paging, all followed users come in one page; max(1, ...) keeps the
            // count positive so count() does not fall back to 20.
            Page<String> p = "USER".equals(type) ? page(followed, token, count) : page(followed, null, String.valueOf(Math.max(1, followed.size())));
            JsonObject card = new JsonObject();
            card.addProperty("type", "USER");
            JsonArray us = new JsonArray();
            for (String id : p.items) us.add(renderUser(id, uid));
            card.add("users", us);
            if (p.next != null) card.addProperty("nextPageToken", p.next);
            cards.add(card);
            next = p.next;
        }
        // For any type but USER, a token pages the followed casters' content.
        if (!"USER".equals(type)) {
            List<String> ids = new ArrayList<>();
            for (String id : feedOrder()) {
                if (followed.contains(str(content.get(id), "casterId"))) ids.add(id);
            }
            Page<String> p = page(ids, token, count);
            JsonObject card = new JsonObject();
            card.addProperty("type", "VIDEO");
            JsonArray vs = new JsonArray();
            for (JsonObject c : cards(p.items, uid)) vs.add(c);
            card.add("videos", vs);
            if (p.next != null) card.addProperty("nextPageToken", p.next);
            cards.add(card);
            next = p.next;
        }
        return listResponse(cards, next);
    }

    public synchronized JsonObject followers(String userId, String token, String count, String uid) {
        user(userId);
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : follows.entrySet()) {
            // Only followers that are known users are listed, in follows map order, which a
            // HashMap does not define.
            if (e.getValue().contains(userId) && users.containsKey(e.getKey())) list.add(renderUser(e.getKey(), uid));
        }
        Page<JsonObject> p = page(list, token, count);
        return listResponse(p.items, p.next);
    }

    public synchronized void follow(String userId, JsonObject body, boolean add) {
        user(userId);
        String target = str(body, "followingId");
        if (target == null) throw new HttpError(400, "E200002", "followingId missing");
        user(target);
        // The target is checked to exist before the self-follow check, so an unknown target
        // answers 404 first.
        if (target.equals(userId)) throw new HttpError(400, "E200003", "cannot follow oneself");
        if (add) {
            // A notification is made only when the follow is new, so repeating the call does not
            // notify again; unfollowing makes none.
            if (followsOf(userId).add(target)) {
                activity(target, "FOLLOWED", str(user(userId), "name") + " followed you", user(userId).get("avatar"), "lifelyus://follower/" + target);
            }
        } else {
            followsOf(userId).remove(target);
        }
    }

    public synchronized JsonObject activities(String userId, String token, String count) {
        user(userId);
        // Copying before reversing leaves the stored oldest-first order as it is.
        List<JsonObject> list = new ArrayList<>(activities.containsKey(userId) ? activities.get(userId) : new ArrayList<JsonObject>());
        Collections.reverse(list);
        Page<JsonObject> p = page(list, token, count);
        List<JsonObject> copies = new ArrayList<>();
        // The copies keep stored activities out of the response objects.
        for (JsonObject a : p.items) copies.add(a.deepCopy());
        return listResponse(copies, p.next);
    }

    private void activity(String userId, String iconType, String text, JsonElement icon, String uri) {
        JsonObject a = new JsonObject();
        a.addProperty("indexId", userId);
        a.addProperty("id", "a" + (++sequence));
        a.addProperty("iconType", iconType);
        a.addProperty("content", text);
        // Creation time in epoch milliseconds.
        a.addProperty("createAt", System.currentTimeMillis());
        if (icon != null) a.add("icon", icon.deepCopy());
        JsonObject action = new JsonObject();
        action.addProperty("type", "APP_URI");
        action.addProperty("uri", uri);
        a.add("action", action);
        List<JsonObject> list = activities.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            activities.put(userId, list);
        }
        list.add(a);
    }

    /** Finds the user of a social account, or makes one; the access token stands for the account. */
    public synchronized JsonObject login(JsonObject body) {
        String source = str(body, "source");
        String token = str(body, "access_token");
        if (source == null || token == null || token.isEmpty()) throw new HttpError(401, "E200010", "source and access_token needed");
        for (JsonObject u : users.values()) {
            if (u.has("socialAccounts")) {
                for (JsonElement a : u.getAsJsonArray("socialAccounts")) {
                    // A known account matches when its accountId equals the access token for the
                    // same source.
                    if (source.equals(str(a.getAsJsonObject(), "source")) && token.equals(str(a.getAsJsonObject(), "accountId"))) {
                        return renderUser(str(u, "id"), str(u, "id"));
                    }
                }
            }
        }
        // The id comes from the hash of "source:token", shown as hex (a negative hash gives eight
        // hex digits).
        String id = "u" + Integer.toHexString((source + ":" + token).hashCode());
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        // For example, source "EMAIL" with three users gives "Email user 4".
        String name = source.substring(0, 1) + source.substring(1).toLowerCase(Locale.ROOT) + " user " + (users.size() + 1);
        u.addProperty("name", name);
        u.addProperty("gender", "SECRET");
        u.addProperty("isCaster", false);
        JsonObject avatar = new JsonObject();
        avatar.addProperty("type", "DEFAULT");
        avatar.addProperty("url", root + "files/img/9e9e9e.png");
        u.add("avatar", avatar);
        JsonArray accounts = new JsonArray();
        JsonObject account = new JsonObject();
        account.addProperty("source", source);
        account.addProperty("accountName", name);
        account.addProperty("accountId", token);
        accounts.add(account);
        u.add("socialAccounts", accounts);
        users.put(id, u);
        // The new user views itself, so followed is false.
        return renderUser(id, id);
    }

    /** A profile field; a name another user has answers 409 with Error-Code E200009. */
    public synchronized void updateUser(String userId, String field, JsonObject body) {
        // Fields other than the four below are ignored without an error.
        JsonObject u = user(userId);
        if (field.equals("username")) {
            String name = str(body, "username");
            if (name == null || name.trim().isEmpty()) throw new HttpError(400, "E200008", "empty name");
            for (JsonObject other : users.values()) {
                // Names are compared trimmed and case-insensitively against every other user.
                if (other != u && name.trim().equalsIgnoreCase(str(other, "name"))) throw new HttpError(409, "E200009", "name exists");
            }
            u.addProperty("name", name.trim());
        } else if (field.equals("description")) {
            // The description is stored as the slogan; without it, the slogan becomes JSON null.
            u.add("slogan", body.has("description") ? body.get("description") : JsonNull.INSTANCE);
        } else if (field.equals("gender")) {
            String g = str(body, "gender");
            if (!"MALE".equals(g) && !"FEMALE".equals(g) && !"SECRET".equals(g)) throw new HttpError(400, "E200011", "bad gender");
            u.addProperty("gender", g);
        } else if (field.equals("region")) {
            // Setting the region also sets or clears the city.
            u.add("region", body.has("region") ? body.get("region") : JsonNull.INSTANCE);
            u.add("city", body.has("city") ? body.get("city") : JsonNull.INSTANCE);
        }
    }

    /** Stores a base64 image as the user's avatar and answers the Image pointing at it. */
    public synchronized JsonObject uploadAvatar(String userId, JsonObject body) {
        JsonObject u = user(userId);
        byte[] bytes;
        try {
            String data = str(body, "avatar");
            // Everything up to the first comma is dropped, which strips a data-url prefix; with no
            // comma, indexOf gives -1, so the whole string is decoded. The MIME decoder skips line
            // breaks. A missing field fails inside the try and so answers 400 as well.
            bytes = Base64.getMimeDecoder().decode(data.substring(data.indexOf(',') + 1));
        } catch (RuntimeException e) {
            throw new HttpError(400, "E200012", "avatar is not base64");
        }
        avatars.put(userId, bytes);
        JsonObject image = new JsonObject();
        image.addProperty("type", "DEFAULT");
        // ?v= changes with each upload, so the url differs after every change.
        image.addProperty("url", root + "files/avatars/" + userId + ".jpg?v=" + (++sequence));
        // The stored avatar is a separate copy from the returned one.
        u.add("avatar", image.deepCopy());
        return image;
    }

    public synchronized byte[] avatar(String userId) {
        byte[] b = avatars.get(userId);
        if (b == null) throw new HttpError(404, "E200013", "no avatar");
        return b;
    }

    public synchronized void pushToken(JsonObject body) {
        String token = str(body, "token");
        if (token == null || token.isEmpty()) throw new HttpError(400, "E600001", "token missing");
        // Keyed by token, so sending the same token again replaces the earlier body.
        pushTokens.put(token, body.deepCopy());
    }

    public synchronized void report(String kind, String id, JsonObject body) {
        JsonObject r = body == null ? new JsonObject() : body.deepCopy();
        r.addProperty("kind", kind);
        if (id != null) r.addProperty("targetId", id);
        reports.add(r);
    }

    // ============================= comments =================================

    private List<JsonObject> commentsOn(String indexId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments.values()) {
            // Top-level comments only, in creation order.
            if (indexId.equals(str(c, "indexId")) && !c.has("parentId")) list.add(c);
        }
        return list;
    }

    private List<JsonObject> repliesOf(String commentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments.values()) {
            if (commentId.equals(str(c, "parentId"))) list.add(c);
        }
        return list;
    }

    private JsonObject comment(String indexId, String id) {
        JsonObject c = comments.get(id);
        if (c == null || !indexId.equals(str(c, "indexId"))) throw new HttpError(404, "E700001", "no comment " + id);
        return c;
    }

    private JsonObject renderComment(JsonObject c, String uid, boolean withChildren) {
        JsonObject o = new JsonObject();
        String id = str(c, "id");
        o.addProperty("id", id);
        o.addProperty("indexId", str(c, "indexId"));
        o.addProperty("isSecondLevel", c.has("parentId"));
        o.addProperty("content", str(c, "content"));
        // Stored comments need a numeric createdAt.
        o.addProperty("createdAt", c.get("createdAt").getAsLong());
        o.add("user", renderUser(str(c, "userId"), uid));
        if (c.has("atUserId")) o.add("atUser", renderUser(str(c, "atUserId"), uid));
        Set<String> likes = commentLikes.get(id);
        o.addProperty("likeCount", likes.size());
        o.addProperty("uped", uid != null && likes.contains(uid));
        if (withChildren) {
            List<JsonObject> replies = repliesOf(id);
            o.addProperty("childCount", replies.size());
            // Only the first two replies are embedded; the nested nextPageToken leads to the rest
            // through replies().
            Page<JsonObject> p = page(replies, null, "2");
            List<JsonObject> rendered = new ArrayList<>();
            for (JsonObject r : p.items) rendered.add(renderComment(r, uid, false));
            o.add("children", listResponse(rendered, p.next));
        }
        return o;
    }

    /** Top comments of an item, newest first, each with its first replies. */
    public synchronized JsonObject videoComments(String indexId, String token, String count, String uid) {
        item(indexId);
        List<JsonObject> list = commentsOn(indexId);
        // Reversing the creation order shows the newest first.
        Collections.reverse(list);
        Page<JsonObject> p = page(list, token, count);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : p.items) out.add(renderComment(c, uid, true));
        return listResponse(out, p.next);
    }

    /** Replies of a comment, oldest first. */
    public synchronized JsonObject replies(String indexId, String commentId, String token, String count, String uid) {
        // Called for its 404 when the comment is not on this item.
        comment(indexId, commentId);
        Page<JsonObject> p = page(repliesOf(commentId), token, count);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : p.items) out.add(renderComment(c, uid, false));
        return listResponse(out, p.next);
    }

    private static String needUser(String uid) {
        if (uid == null || uid.isEmpty()) throw new HttpError(401, "E200020", "login needed");
        return uid;
    }

    private String text(JsonObject body) {
        String content = body == null ? null : str(body, "content");
        if (content == null || content.trim().isEmpty()) throw new HttpError(400, "E700002", "empty comment");
        return content.trim();
    }

    public synchronized JsonObject postComment(String indexId, JsonObject body, String uid) {
        // The login check comes before the item check, so an anonymous caller gets 401 even for an
        // unknown item.
        user(needUser(uid));
        item(indexId);
        JsonObject c = new JsonObject();
        c.addProperty("id", "cm" + (++sequence));
        c.addProperty("indexId", indexId);
        c.addProperty("userId", uid);
        c.addProperty("content", text(body));
        c.addProperty("createdAt", System.currentTimeMillis());
        comments.put(str(c, "id"), c);
        commentLikes.put(str(c, "id"), new LinkedHashSet<String>());
        return renderComment(c, uid, true);
    }

    /** A reply; a reply to a reply joins the top comment's thread, addressed to toUserId. */
    public synchronized JsonObject reply(String indexId, String parentId, JsonObject body, String uid) {
        user(needUser(uid));
        JsonObject parent = comment(indexId, parentId);
        // A reply to a reply is stored under that reply's top comment, so threads stay one level
        // deep.
        String topId = parent.has("parentId") ? str(parent, "parentId") : parentId;
        String toUser = str(body, "toUserId");
        // Without toUserId the reply is addressed to the parent comment's author.
        if (toUser == null) toUser = str(parent, "userId");
        user(toUser);
        JsonObject c = new JsonObject();
        c.addProperty("id", "cm" + (++sequence));
        c.addProperty("indexId", indexId);
        c.addProperty("parentId", topId);
        c.addProperty("userId", uid);
        c.addProperty("atUserId", toUser);
        c.addProperty("content", text(body));
        c.addProperty("createdAt", System.currentTimeMillis());
        comments.put(str(c, "id"), c);
        commentLikes.put(str(c, "id"), new LinkedHashSet<String>());
        // Replying to oneself makes no notification.
        if (!toUser.equals(uid)) {
            activity(toUser, "REPLIED", str(user(uid), "name") + " replied: " + str(c, "content"), user(uid).get("avatar"), "lifelyus://play/" + indexId);
        }
        return renderComment(c, uid, false);
    }

    public synchronized void likeComment(String indexId, String id, String uid, boolean like) {
        user(needUser(uid));
        JsonObject c = comment(indexId, id);
        Set<String> likes = commentLikes.get(id);
        if (like) {
            // Notifies only on a new like and never for liking one's own comment; unliking is
            // silent.
            if (likes.add(uid) && !uid.equals(str(c, "userId"))) {
                activity(str(c, "userId"), "LIKED", str(user(uid), "name") + " liked your comment", user(uid).get("avatar"), "lifelyus://play/" + indexId);
            }
        } else {
            likes.remove(uid);
        }
    }

    /** Only the author may delete; the replies go with a top comment. */
    public synchronized void deleteComment(String indexId, String id, String uid) {
        needUser(uid);
        JsonObject c = comment(indexId, id);
        if (!uid.equals(str(c, "userId"))) throw new HttpError(403, "E700003", "not your comment");
        // Replies are found only under top comments, so deleting a reply removes just that reply.
        for (JsonObject r : repliesOf(id)) {
            comments.remove(str(r, "id"));
        }
        comments.remove(id);
    }

    public synchronized void reportComment(String indexId, String id, JsonObject body, String uid) {
        comment(indexId, id);
        JsonObject r = body == null ? new JsonObject() : body.deepCopy();
        // The reporter is recorded only for a logged-in caller.
        if (uid != null) r.addProperty("reporter", uid);
        report("comment", id, r);
    }

    public synchronized void reportVideo(String id, JsonObject body, String uid) {
        item(id);
        JsonObject r = body == null ? new JsonObject() : body.deepCopy();
        if (uid != null) r.addProperty("reporter", uid);
        report("video", id, r);
    }

    /** The title of a content item whose page url is this, for the small html pages. */
    public synchronized String pageTitle(String url) {
        for (JsonObject o : content.values()) {
            // The first content item whose "url" equals the argument exactly gives the title; null
            // means none matched.
            if (url.equals(str(o, "url"))) return str(o, "title");
        }
        return null;
    }
}
