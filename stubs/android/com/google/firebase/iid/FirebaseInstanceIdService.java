/*
 * Plain stand-in for the old FirebaseInstanceIdService (com.google.firebase.iid; removed from
 * firebase-iid before the served 20.0.1). A Service whose onTokenRefresh() is called when it is
 * started with the "com.google.firebase.INSTANCE_ID_EVENT" action, as the old service was; the
 * served Firebase never sends that intent by itself.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public static final String ACTION_INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_INSTANCE_ID_EVENT.equals(intent.getAction())) {
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
