package com.sydetec.dailycast.zeus.utils;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens links outside the current screen: app links of the app's own scheme, web pages in the
 * browser, store pages in the Play Store app.
 */
public class LinkOpener {

    private static final String MARKET_PACKAGE = "com.android.vending";

    /**
     * An app link (lifelyus://...) goes to IntentUtils.dispatch; any other url opens in the
     * browser.
     */
    public static void open(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (url.startsWith("lifelyus://")) {
            IntentUtils.dispatch(context, intent);
        } else {
            start(context, intent);
        }
    }

    /**
     * The store page of this app, e.g. to upgrade.
     */
    public static void open(Context context) {
        openAppStore(context);
    }

    /**
     * The store page of this app, e.g. to rate it.
     */
    public static void openAppStore(Context context) {
        openMarket(context, "market://details?id=" + context.getPackageName());
    }

    /**
     * A market:// or store web url, in the Play Store app when it is there, otherwise wherever
     * the system opens it.
     */
    public static void openMarket(Context context, String marketUrl) {
        if (TextUtils.isEmpty(marketUrl)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
        intent.setPackage(MARKET_PACKAGE);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            start(context, intent);
        }
    }

    public static void openMarketUrl(Context context, String marketUrl) {
        openMarket(context, marketUrl);
    }

    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The system web search, with an empty query.
     */
    public static void openSearch(Context context) {
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, "");
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
