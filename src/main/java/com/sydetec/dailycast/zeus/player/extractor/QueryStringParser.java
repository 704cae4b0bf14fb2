/*
 * Splits a URL query string into a map, URL-decoding values as UTF-8 but leaving keys raw. Pairs
 * without exactly one '=' are dropped, a repeated key keeps its last value, and a null query
 * yields an empty map because the exception is caught.
 */
package com.sydetec.dailycast.zeus.player.extractor;

import java.net.URLDecoder;
import java.util.HashMap;

class QueryStringParser {

    public static HashMap<String, String> parseQuery(String query) {
        HashMap<String, String> queries = new HashMap<>();

        try {
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                String kv[] = pair.split("=");
                if (kv.length == 2) {
                    queries.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return queries;
    }
}
