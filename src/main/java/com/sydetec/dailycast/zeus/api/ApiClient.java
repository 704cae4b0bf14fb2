package com.sydetec.dailycast.zeus.api;

import com.sydetec.dailycast.DailyCastApplication;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Push-token calls. deleteItem sends the FCM token (with udid and, when a user is stored, the
 * user id) to POST notifications/token; the subscriber only learns success or failure.
 */
public class ApiClient {
    public static Observable<Void> deleteItem(String token) {
        return DailyCastApplication.registerWindowHooks().getApiService()
                .registerPushToken(JsonBodies.tokenLoginBody(token))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
