/*
 * Fills the two hooks that FacebookExtractor leaves open: buildGraphUrl names the video info
 * request, and parseResponse turns its query-string answer into an ExtractResult. The answer is
 * parsed once into a map. Two of its values are comma-separated lists whose entries are query
 * strings in their own right, and each entry is parsed again. Helpers turn the type and size
 * fields into a mime type, a width and a height, giving "" or 0 for anything missing or malformed.
 */
package com.sydetec.dailycast.zeus.player.extractor;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Asks YouTube's video info endpoint for a video's streams: the muxed ones become renditions
 * (mime type, height, quality) and the adaptive ones variants (quality label in codec, e.g.
 * "480p").
 */
public class YouTubeExtractor extends FacebookExtractor {

    /**
     * The request and its error handling are FacebookExtractor's; only the url asked and the
     * parsing of the answer differ.
     */
    @Override
    protected String buildGraphUrl() {
        // %1s is %s with a minimum width of 1, so a non-empty id is inserted unchanged.
        return String.format("https://www.youtube.com/get_video_info?video_id=%1s&el=detailpage", request.id);
    }

    /**
     * Returns null when the answer holds no playable stream.
     */
    @Override
    protected ExtractResult parseResponse(String ret) {
        HashMap<String, String> info = QueryStringParser.parseQuery(ret);

        List<ExtractResult.Rendition> renditions = new ArrayList<>();
        String streamMap = info.get("url_encoded_fmt_stream_map");
        if (!TextUtils.isEmpty(streamMap)) {
            // Each comma-separated entry describes one stream and is itself a query string, so it
            // is parsed again into its own map.
            for (String entry : streamMap.split(",")) {
                HashMap<String, String> stream = QueryStringParser.parseQuery(entry);
                String url = stream.get("url");
                // An entry without a url cannot be played, so it is dropped without an error.
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                String quality = stream.get("quality");
                // For example, type "video/mp4; codecs=..." and size "640x360" give "video/mp4"
                // and a height of 360; a missing size gives a height of 0.
                renditions.add(new ExtractResult.Rendition(url, mimeTypeOf(stream.get("type")),
                        heightOf(stream.get("size")), quality == null ? "" : quality));
            }
        }

        List<ExtractResult.Variant> variants = new ArrayList<>();
        String adaptiveMap = info.get("adaptive_fmts");
        if (!TextUtils.isEmpty(adaptiveMap)) {
            for (String entry : adaptiveMap.split(",")) {
                HashMap<String, String> stream = QueryStringParser.parseQuery(entry);
                String url = stream.get("url");
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                ExtractResult.Variant variant = new ExtractResult.Variant();
                variant.setUrl(url);
                variant.setMimeType(mimeTypeOf(stream.get("type")));
                variant.setHeight(heightOf(stream.get("size")));
                variant.setWidth(widthOf(stream.get("size")));
                variant.setBitrate(longOf(stream.get("bitrate")));
                variant.setCodec(stream.get("quality_label"));
                // quality_label goes into codec and itag into label; either can be null when the
                // field is absent.
                variant.setLabel(stream.get("itag"));
                variants.add(variant);
            }
        }

        // When no entry had a url, the method returns null rather than an empty result.
        if (renditions.isEmpty() && variants.isEmpty()) {
            return null;
        }

        ExtractResult result = new ExtractResult();
        result.id = request.id;
        result.resource = request.resource;
        result.type = request.type;
        result.renditions = renditions;
        result.variants = variants;
        return result;
    }

    /**
     * "video/mp4; codecs=..." gives "video/mp4"; a missing type gives "".
     */
    private static String mimeTypeOf(String type) {
        if (type == null) {
            return "";
        }
        int end = type.indexOf(';');
        return (end >= 0 ? type.substring(0, end) : type).trim();
    }

    private static int widthOf(String size) {
        if (size == null || !size.contains("x")) {
            return 0;
        }
        // For example, "1280x720" gives "1280" and a width of 1280, while "x720" leaves "", which
        // longOf turns into 0.
        return (int) longOf(size.substring(0, size.indexOf('x')));
    }

    private static int heightOf(String size) {
        if (size == null || !size.contains("x")) {
            return 0;
        }
        return (int) longOf(size.substring(size.indexOf('x') + 1));
    }

    /**
     * Missing, blank or non-numeric text gives 0 instead of throwing, so one bad field never drops
     * a stream.
     */
    private static long longOf(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
