/*
 * Passes the device's Firebase messaging token to the app's API and subscribes the device to
 * broadcast topics. A token arrives either through the instance-id callback or from
 * LifelyMessagingService through the static onTokenRefresh. A non-empty token is handed to
 * ApiClient.deleteItem, and then the topics are subscribed. Each send's outcome is stored in
 * ConfigPrefs as a token-sent flag, and registerIfNeeded reads that flag to resend the current
 * token only while it is not set.
 */
package com.sydetec.dailycast.zeus.fcm;

import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.sydetec.dailycast.zeus.api.ApiClient;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.utils.LogUtil;

import java.util.TimeZone;

import rx.Subscriber;

public class LifelyInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = LifelyInstanceIDService.class.getSimpleName();

    /**
     * The time-zone topic name holds the zone's UTC offset in whole hours, computed once when the
     * class loads. An offset of -18000000 ms gives -5 and "lifely_android_tz_-5", while a +5:30
     * zone (19800000 ms) truncates to 5 by integer division.
     */
    private static final String[] DEFAULT_TOPICS = {
        "lifely",
        "lifely_android",
        "lifely_android_tz_" + String.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis())/1000/3600)
    };

    private static final String[] SANDBOX_TOPICS = {
            "sandbox_lifely",
            "sandbox_lifely_android",
            "sandbox_lifely_android_tz_" + String.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis())/1000/3600)
    };

    @Override
    public void onTokenRefresh() {
        onTokenRefresh(FirebaseInstanceId.getInstance().getToken());
    }

    /** Also takes the new token Firebase hands to LifelyMessagingService.onNewToken. */
    static void onTokenRefresh(String refreshedToken) {
        // A null or empty token leads to no API call and no topic subscriptions.
        if (!TextUtils.isEmpty(refreshedToken)) {
            LogUtil.logVerbose(TAG, "onTokenRefresh");
            registerToken(refreshedToken);
            subscribeTopics();
        }
    }

    /**
     * Hands the token to ApiClient.deleteItem and records the outcome. Completion sets the
     * ConfigPrefs token-sent flag to true, and an error sets it to false so that registerIfNeeded
     * will send again. The subscription returned by subscribe is not kept.
     */
    private static void registerToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            ApiClient.deleteItem(token)
                    .subscribe(new Subscriber<Void>() {
                        @Override
                        public void onCompleted() {
                            ConfigPrefs.setNotificationTokenSent(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            ConfigPrefs.setNotificationTokenSent(false);
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Void aVoid) {
                            //nothing to do
                        }
                    });
        }
    }

    /**
     * Subscribes to every name in DEFAULT_TOPICS; onTokenRefresh calls it after each non-empty
     * token.
     */
    public static void subscribeTopics() {
        for (String topic : DEFAULT_TOPICS) {
            com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic(topic);
        }
    }

    /**
     * Does the same send and flag update as registerToken, but for the token FirebaseInstanceId
     * holds right now. If no token is available yet, nothing is sent and the flag keeps its
     * previous value.
     */
    public static void registerCurrentToken() {
        String token = FirebaseInstanceId.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            ApiClient.deleteItem(token)
                    .subscribe(new Subscriber<Void>() {
                        @Override
                        public void onCompleted() {
                            ConfigPrefs.setNotificationTokenSent(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            ConfigPrefs.setNotificationTokenSent(false);
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Void aVoid) {
                            //nothing to do
                        }
                    });
        }
    }

    /**
     * Resends the current token only while ConfigPrefs reports no completed send, for example
     * after an earlier send ended in onError.
     */
    public static void registerIfNeeded() {
        if (!ConfigPrefs.isNotificationTokenSent()) {
            registerCurrentToken();
        }
    }
}
