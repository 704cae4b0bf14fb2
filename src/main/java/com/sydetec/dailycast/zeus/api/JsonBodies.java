/*
 * Builds JSON request bodies for login and profile updates, each as a new Gson JsonObject holding
 * the given strings as properties. The two social login bodies name their source and carry the
 * access token. The token body adds the device udid and, when a user is stored, the user id. Each
 * profile body repeats the user id beside the changed field.
 */
package com.sydetec.dailycast.zeus.api;

import com.google.gson.JsonObject;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.model.SocialAccount;
import com.sydetec.dailycast.zeus.utils.UDIDUtils;

public class JsonBodies {
    public static JsonObject youtubeLoginBody(String accessToken) {
        JsonObject jsonObject = new JsonObject();
        // This uses toString(), while facebookLoginBody uses name(). The two give the same text
        // unless the enum overrides toString.
        jsonObject.addProperty("source", SocialAccount.Source.YOUTUBE.toString());
        jsonObject.addProperty("access_token", accessToken);
        return jsonObject;
    }

    public static JsonObject facebookLoginBody(String accessToken) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("source", SocialAccount.Source.FACEBOOK.name());
        jsonObject.addProperty("access_token", accessToken);
        return jsonObject;
    }

    /**
     * The udid is read through the application context, so no Context argument is needed. userId
     * is added only when AccountManager holds a user, so before login the body has only token and
     * udid.
     */
    public static JsonObject tokenLoginBody(String token) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", token);
        jsonObject.addProperty("udid", UDIDUtils.getUdid(DailyCastApplication.getAppContext()));
        if (AccountManager.getUser() != null) {
            jsonObject.addProperty("userId", AccountManager.getUser().id);
        }
        return jsonObject;
    }

    public static JsonObject avatarBody(String userId, String avatar) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        body.addProperty("avatar", avatar);
        return body;
    }

    public static JsonObject usernameBody(String userId, String username) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        body.addProperty("username", username);
        return body;
    }

    public static JsonObject descriptionBody(String userId, String description) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        body.addProperty("description", description);
        return body;
    }

    public static JsonObject genderBody(String userId, String gender) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        body.addProperty("gender", gender);
        return body;
    }

    /**
     * Unlike the single-field bodies above, this sends region and city together in one body.
     */
    public static JsonObject regionBody(String userId, String region, String city) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        body.addProperty("region", region);
        body.addProperty("city", city);
        return body;
    }
}
