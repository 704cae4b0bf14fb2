/*
 * Adds or removes liked urls for the logged-in user through DailyCastApi. The single-url methods
 * wrap the url in a one-element list and delegate to the list methods. Those methods act only
 * after a login check and when a user and a non-empty list are present, and they subscribe the
 * call with a ReportSubscriber.
 */
package com.sydetec.dailycast.zeus.utils;

import android.text.TextUtils;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.rx.ReportSubscriber;

import java.util.ArrayList;
import java.util.List;

public class FavoriteUtils {


    /**
     * Empty or null urls are ignored, so no login prompt is triggered.
     */
    public static void addLike(String url) {
        if (!TextUtils.isEmpty(url)) {
            List<String> urls = new ArrayList<>();
            urls.add(url);
            addLikes(urls);
        }
    }

    /**
     * Adds likes by url through the api.
     */
    public static void addLikes(List<String> urls) {
        // The login check runs before the list checks, so a null or empty list still goes through
        // ensureLoggedIn with the like hint.
        if (AccountManager.ensureLoggedIn(R.string.login_hint_like, "like") &&
                AccountManager.getUser() != null && urls != null && !urls.isEmpty()) {
            DailyCastApi.addToList(AccountManager.getUser().id, urls)
                    .subscribe(new ReportSubscriber());
        }
    }

    public static void removeLike(String url) {
        if (!TextUtils.isEmpty(url)) {
            List<String> urls = new ArrayList<>();
            urls.add(url);
            removeLikes(urls);
        }
    }

    /**
     * Removes likes by url through the api.
     */
    public static void removeLikes(List<String> urls) {
        // Removal uses requireLogin rather than the hinted ensureLoggedIn, and nothing is sent
        // unless a user id is available.
        if (AccountManager.requireLogin() &&
                AccountManager.getUser() != null && urls != null && !urls.isEmpty()) {
            DailyCastApi.removeFromList(AccountManager.getUser().id, urls)
                    .subscribe(new ReportSubscriber());
        }
    }
}
