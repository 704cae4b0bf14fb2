/*
 * Stores server-delivered feature switches as string pairs in a private SharedPreferences file and
 * reads them back as booleans or an integer. syncFromServer streams the fetched map entry by entry
 * through RxJava. A filter step lets every entry pass but posts an RxBus BooleanEvent for the
 * advisor flag, and a map step writes each pair into one shared editor. The completion handler
 * applies that editor, then starts the splash download and recomputes the A/B flag, both of which
 * read the values just stored. The getters fall back to defaults for keys that were never synced.
 */
package com.sydetec.dailycast.zeus.misc;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.event.BooleanEvent;
import com.sydetec.dailycast.zeus.utils.AbTestUtils;

import java.util.Map;
import java.util.Map.Entry;

import rx.Observable;
import rx.functions.Func1;
import rx.Subscriber;

public class OnlineConfig {
    /**
     * Created lazily by getPrefs under a double-checked class lock.
     */
    private static SharedPreferences prefs;

    public static String getString2(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    /**
     * Fetches the online config, stores every entry and refreshes the state that depends on it.
     */
    public static void syncFromServer() {
        // One editor collects every entry and nothing is written until apply in onCompleted.
        // Because onError does nothing, a failure midway leaves the stored config unchanged.
        final SharedPreferences.Editor editor = getPrefs().edit();
        DailyCastApi.getConfig()
                .flatMap(new Func1<Map<String, String>, Observable<Entry<String, String>>>() {
                    @Override
                    public Observable<Entry<String, String>> call(Map<String, String> map) {
                        return Observable.from(map.entrySet());
                    }
                })
                .filter(new Func1<Entry<String, String>, Boolean>() {
                    @Override
                    public Boolean call(Entry<String, String> entry) {
                        // This event is posted while the stream is still running, before apply, so
                        // a subscriber that calls isAdvisorEnabled straight away may still read
                        // the old value.
                        if (entry.getKey().equals("v5_advisor_enable")) {
                            postAdvisorEvent(TextUtils.equals(entry.getValue(), "true"));
                        }
                        return true;
                    }
                })
                .map(new Func1<Entry<String, String>, Void>() {
                    @Override
                    public Void call(Entry<String, String> entry) {
                        editor.putString(entry.getKey(), entry.getValue());
                        return null;
                    }
                })
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        // Must come before the next two calls: apply updates the in-memory
                        // preferences at once, so the splash URL and the A/B rate they read are
                        // the new ones.
                        editor.apply();
                        SplashManager.downloadSplashImage();

                        reportAbTestRate();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
    }

    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            synchronized (OnlineConfig.class) {
                if (prefs == null) {
                    prefs = DailyCastApplication.getAppContext().getSharedPreferences("v5_online_config", Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }

    public static boolean isInterceptWebRequest(){
        // Only the exact string "true" counts as enabled, so "True" or "1" read as false. A
        // missing key reads as true, which keeps the feature on until the server sends something
        // else.
        return TextUtils.equals(getString2("intercept_web_request", "true"), "true");
    }

    public static boolean isYtStreamEnabled() {
        return TextUtils.equals(getString2("v5_yt_stream", "true"), "true");
    }

    public static boolean isFbStreamEnabled() {
        return TextUtils.equals(getString2("v5_fb_stream", "true"), "true");
    }

    public static boolean isAdvisorEnabled() {
        return TextUtils.equals(getString2("v5_advisor_enable", "true"), "true");
    }

    public static boolean isLockScreenEnabled() {
        return TextUtils.equals(getString2("android_lock_screen_enable", "true"), "true");
    }

    private static void postAdvisorEvent(boolean b) {
        RxBus.get().post(new BooleanEvent(b));
    }

    public static int getAbTestRate() {
        // A missing key yields "0" and so 0. A stored non-numeric value such as "abc" fails to
        // parse and yields 10.
        String abTestRate = OnlineConfig.getString2("ab_test_rate", "0");
        // set abTest value to default when error occur
        int abTestRateValue = 10;
        try {
            abTestRateValue = Integer.parseInt(abTestRate);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return abTestRateValue;
    }

    private static void reportAbTestRate() {
        int rate = getAbTestRate();
        // Clamps to the range 0..10 before the rollout check; for example 15 becomes 10 and -3
        // becomes 0.
        rate = rate < 0 ? 0 : rate > 10 ? 10 : rate;
        boolean abTest = AbTestUtils.isInPercentRollout(rate);
        ConfigPrefs.setAbTest(abTest);
    }

}
