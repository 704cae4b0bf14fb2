/*
 * Turns incoming Firebase data messages into local notifications when the notification setting in
 * ConfigPrefs allows it, and forwards new tokens to LifelyInstanceIDService. The JSON under the
 * "su_notification" data key is parsed by Gson into a LifelyNotification and shown through
 * AdaptiveNotification, using the service's base context.
 */
package com.sydetec.dailycast.zeus.fcm;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.model.LifelyNotification;
import com.sydetec.dailycast.zeus.notification.AdaptiveNotification;

public class LifelyMessagingService extends FirebaseMessagingService {
    private static final String TAG = LifelyMessagingService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (ConfigPrefs.isNotificationEnabled()) {
            // A message without this key yields null, which handleNotification skips.
            String notificationStr = remoteMessage.getData().get("su_notification");
            handleNotification(notificationStr);
        }
    }

    @Override
    public void onNewToken(String token) {
        LifelyInstanceIDService.onTokenRefresh(token);
    }

    private void handleNotification(String notificationStr) {
        // Malformed JSON makes Gson throw JsonSyntaxException, which propagates out of
        // onMessageReceived.
        if (!TextUtils.isEmpty(notificationStr)) {
            LifelyNotification notification = new Gson().fromJson(notificationStr, LifelyNotification.class);
            AdaptiveNotification adaptiveNotification = new AdaptiveNotification(getBaseContext(), notification);
            adaptiveNotification.show();
        }
    }
}
