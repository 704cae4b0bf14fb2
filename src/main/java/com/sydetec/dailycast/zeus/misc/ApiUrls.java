/*
 * Central place for server and web addresses: API environment codes 0 to 2 and their display
 * names, prefix checks for addresses the app recognizes, and base addresses that can be overridden
 * through JVM system properties. It also builds share links per content type and appends the app's
 * common request parameters to an address. The three static address fields are built from the API
 * base once, when the class is first loaded.
 */
package com.sydetec.dailycast.zeus.misc;

import android.net.Uri;
import android.text.TextUtils;

import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.api.DailyCastApi2;

import java.util.Map;
import java.util.Set;

public class ApiUrls {

    /**
     * 是否为合法的 API 类型
     */
    public static boolean isValidApiType(int apiType) {
        // Any other code, negative ones included, is rejected, and getApiTypeName then returns an
        // empty string.
        return apiType == 0 ||
                apiType == 1 ||
                apiType == 2;
    }

    /**
     * 获取API显示名称
     *
     * @param apiType Api类型
     */
    public static String getApiTypeName(int apiType) {
        if (!isValidApiType(apiType)) {
            return "";
        }

        String envName = "";
        switch (apiType) {
            case 0:
                envName = "OnLine";
                break;
            case 1:
                envName = "Sandbox";
                break;
            case 2:
                envName = "SimpleFront";
                break;
        }

        return envName;
    }

    public static boolean isKnownUrl(String url) {
        boolean isKnown = false;
        // Matching is by prefix, so any path or query after a listed base still counts; null or
        // empty input is unknown.
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("https://sandbox.devhost.example/simple-front")
                    || url.startsWith("https://sandbox.devhost.example/front")
                    || url.startsWith("https://api.sampleapp.example")) {
                isKnown = true;
            } else if (url.startsWith("https://www.sampleapp.example/v5")) {
                isKnown = true;
            } else if (url.startsWith("https://sandbox.devhost.example/front/v5")) {
                isKnown = true;

            } else if (url.startsWith("https://sandbox.devhost.example/front/v5")) {
                isKnown = true;
            }
        }
        return isKnown;
    }

    public static boolean isSimpleFrontEnv() {
        return getApiBaseUrl().startsWith("https://sandbox.devhost.example/simple-front");
    }

    public static String getApiBaseUrl() {

        // A value set for the system property overrides the built-in default base.
        return System.getProperty("dailycast.api.base", "https://api.sampleapp.example/api/v5/");

    }

    public static String getWebBaseUrl() {
        return System.getProperty("dailycast.web.base", "https://www.sampleapp.example/v5");

    }

    public static String buildShareUrl(int contentType, String contentId, String... params) {

        String url = getWebBaseUrl();
        // Types 1 to 5, 7 and 9 format contentId into a path under the web base. For example, type
        // 2 with id 42 gives the web base plus /article/42/share, which then gets
        // utm_source=sampleapp appended. Type 9 returns before that step, and type 6 and any
        // unlisted type return the fixed install page.
        switch (contentType) {
            case 1:
                url = String.format(url + "/video/%s/share", contentId);
                break;
            case 2:
                url = String.format(url + "/article/%s/share", contentId);
                break;
            case 3:
                url = String.format(url + "/topic/%s/share", contentId);
                break;
            case 4:
                url = String.format(url + "/event/%s/share", contentId);
                break;
            case 5:
                url = String.format(url + "/article/link/%s/share", contentId);
                break;
            case 6:

                //推荐app页面
                url = "https://www.sampleapp.example/v5/sampleapp/install?utm_source=sampleapp&utm_medium=inapp-share";
                return url;
            case 7:
                url = String.format(url + "/advisor/%s/share", contentId);
                break;
            case 9:
                url = String.format(url + "/news/%s/share", contentId);
                return url;
            default:
                url = "https://www.sampleapp.example/v5/sampleapp/install?utm_source=sampleapp&utm_medium=inapp-share";
                return url;
        }

        url = Uri.parse(url).buildUpon()
                .appendQueryParameter("utm_source", "sampleapp").toString();

        return url;
    }

    public static String appendCommonParams(String url) {
        // Each common parameter is appended through Uri.Builder, which encodes keys and values,
        // and any query parameters already in url are kept.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        Map<String, String> commonParams =
                DailyCastApi2.ApiFactory.getCommonParams(DailyCastApplication.getAppContext());
        Set<Map.Entry<String, String>> entrySet = commonParams.entrySet();
        for (Map.Entry<String, String> param : entrySet) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }

        return builder.build().toString();
    }

    /**
     * Evaluated once at class load, so a system property set afterwards does not change these
     * three fields.
     */
    public static final String applyCasterUrl = getApiBaseUrl() + "webview/apply/caster";

    public static final String privacyUrl = getApiBaseUrl() + "directions/privacySampleapp";

    public static final String feedbackUrl = getApiBaseUrl() + "webview/feedback";
}
