/*
 * Keeps the signed-in User in a static field mirrored as JSON in ConfigPrefs, and fans out login
 * and logout to RxBus events and to registered LoginListener objects. getUser reads memory first
 * and falls back to the stored JSON, so the login state survives restarts. login and logout change
 * the stored user, post events, notify listeners and re-register the push token, in that order.
 * ensureLoggedIn and its callback variant open LoginActivity when no user exists. The callback
 * variant also parks a one-shot listener that fires once login later runs.
 */
package com.sydetec.dailycast.zeus.misc;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.activity.LoginActivity;
import com.sydetec.dailycast.zeus.event.CurrentUserEvent;
import com.sydetec.dailycast.zeus.event.PageEvent;
import com.sydetec.dailycast.zeus.event.UserEvent;
import com.sydetec.dailycast.zeus.fcm.LifelyInstanceIDService;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.utils.FollowManager;

import java.util.ArrayList;
import java.util.List;

public class AccountManager {

    public static Gson gson = new Gson();

    private static User currentUser;

    private static List<LoginListener> listeners = new ArrayList<>();

    public static void saveUser(User user) {
        // A null user is ignored: nothing is stored or posted.
        if (user != null) {
            currentUser = user;
            ConfigPrefs.sharedPreferences().edit()
                    .putString("account_user", gson.toJson(user))
                    .apply();

            RxBus.get().post(new CurrentUserEvent(currentUser));
        }
    }

    public static User getUser() {
        if (currentUser != null) {
            return currentUser;
        }

        String jsonUser = ConfigPrefs.sharedPreferences().getString("account_user", "");
        if (TextUtils.isEmpty(jsonUser)) {
            return null;
        }

        // The decoded user is kept in memory, so the preferences are parsed once per process until
        // logout clears it.
        return currentUser = gson.fromJson(jsonUser, User.class);
    }

    public static boolean isLoggedIn() {
        return getUser() != null;
    }

    public static void login(User user) {
        currentUser = user;
        saveUser(user);

        // Posted after saveUser, so subscribers see the user already persisted; saveUser has just
        // posted CurrentUserEvent as well.
        UserEvent event = new UserEvent(user, true);
        RxBus.get().post(event);
        notifyLogin(user);

        LifelyInstanceIDService.registerCurrentToken();
    }

    public static void logout() {
        currentUser = null;
        SharedPreferences sp = ConfigPrefs.sharedPreferences();
        sp.edit().remove("account_user").apply();

        // currentUser is already null here, so the event carries a null user.
        UserEvent event = new UserEvent(currentUser, false);
        RxBus.get().post(event);
        notifyLogout();

        LifelyInstanceIDService.registerCurrentToken();
        FollowManager.getInstance().clearStates();
    }

    public static boolean requireLogin() {
        return ensureLoggedIn(-1, "");
    }

    public static boolean ensureLoggedIn(int from, String category) {
        if (!isLoggedIn()) {
            RxBus.get().post(new PageEvent(true));
            // A zero or negative from, such as the -1 passed by requireLogin, opens the login
            // screen without source details. A positive from also forwards the category, with a
            // null category turned into an empty string.
            if (from <= 0) {
                LoginActivity.start(DailyCastApplication.getAppContext());
            } else {
                if (TextUtils.isEmpty(category)) {
                    category = "";
                }
                LoginActivity.start(DailyCastApplication.getAppContext(), from, category);
            }
            return false;
        }
        return true;
    }

    public interface LoginCallback {
        void onResult(User user, boolean isJustLoggedIn);
    }

    public static boolean ensureLoggedInWithCallback(int from, String category, final LoginCallback callback) {
        if (isLoggedIn()) {
            // When already logged in, the callback runs at once with isJustLoggedIn false and no
            // screen opens.
            callback.onResult(getUser(), false);
            return true;
        }

        // The listener removes itself on the first onLogin, so the callback runs once with
        // isJustLoggedIn true; until a login happens it stays registered.
        addListener(new LoginListenerAdapter() {
            @Override
            public void onLogin(User user) {
                super.onLogin(user);
                removeListener(this);
                callback.onResult(user, true);
            }
        });

        // Reached only when logged out, so this returns false after opening the login screen.
        return ensureLoggedIn(from, category);
    }

    private static void notifyLogin(User user) {
        if (listeners != null) {
            // 遍历副本，回调中可能移除监听
            for (LoginListener listener : new ArrayList<>(listeners)) {
                try {
                    listener.onLogin(user);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void notifyLogout() {
        if (listeners != null) {
            for (LoginListener listener : listeners) {
                try {
                    listener.onLogout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        FollowManager.getInstance().clearStates();
    }

    public static class LoginListenerAdapter implements LoginListener {
        @Override
        public void onLogin(User user) {

        }

        @Override
        public void onLogout() {

        }
    }

    public interface LoginListener {
        void onLogin(User user);
        void onLogout();
    }

    public static void addListener(LoginListener listener) {
        // Duplicates are judged by equals, so adding the same listener twice keeps one entry.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(LoginListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
}
