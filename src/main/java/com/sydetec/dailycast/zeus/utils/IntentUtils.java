/*
 * Routes links of the app's own scheme to screens and reads ids back out of them. getAppUri is the
 * filter: only intent data whose full string starts with the scheme resource passes, and dispatch
 * and every getter but getCategoryName go through it. dispatch compares the link's authority with
 * fixed host names and starts the matching screen, mostly through start, which adds
 * FLAG_ACTIVITY_NEW_TASK for non-activity contexts and swallows ActivityNotFoundException. Hosts
 * it does not name are parsed as intent URIs and sent to whatever activity resolves them.
 */
package com.sydetec.dailycast.zeus.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.activity.BaseActivity;
import com.sydetec.dailycast.zeus.activity.CasterDetailActivity;
import com.sydetec.dailycast.zeus.activity.CategoryDetailActivity;
import com.sydetec.dailycast.zeus.activity.EditionDetailActivity;
import com.sydetec.dailycast.zeus.activity.ExclusiveDetailActivity;
import com.sydetec.dailycast.zeus.activity.ExclusiveListActivity;
import com.sydetec.dailycast.zeus.activity.FollowerActivity;
import com.sydetec.dailycast.zeus.activity.FollowingActivity;
import com.sydetec.dailycast.zeus.activity.PostActivity;
import com.sydetec.dailycast.zeus.activity.VideoRelatedActivity;
import com.sydetec.dailycast.zeus.activity.WebActivity;
import com.sydetec.dailycast.zeus.misc.ApiUrls;
import com.sydetec.dailycast.zeus.model.Category;
import com.sydetec.dailycast.zeus.widget.bottom.VideoBottomDialog;

/**
 * Deep links of the app's scheme (R.string.scheme, "lifelyus://"). dispatch routes an incoming
 * link by its host; the activities that take an id from the link read it back with the getters.
 */
public class IntentUtils {

    /**
     * The link data of the intent, or null when it has none or another scheme.
     */
    private static Uri getAppUri(Context context, Intent intent) {
        // A null intent and an intent without data both give null, so callers treat "no link" the
        // same way.
        if (intent == null || intent.getData() == null) {
            return null;
        }
        Uri data = intent.getData();
        // The test is a plain, case-sensitive string prefix on the whole URI, not a comparison of
        // the parsed scheme.
        if (!data.toString().startsWith(context.getString(R.string.scheme))) {
            return null;
        }
        return data;
    }

    public static String getLastPathSegment(Context context, Intent intent) {
        Uri data = getAppUri(context, intent);
        // For example, a link whose path ends in "/abc/123" gives "123"; a link with no path gives
        // null.
        return data == null ? null : data.getLastPathSegment();
    }

    /**
     * The id getters all do the same lookup, named for the screen that reads them; none of them
     * checks the host.
     */
    public static String getUserId(Context context, Intent intent) {
        return getLastPathSegment(context, intent);
    }

    public static String getVideoId(Context context, Intent intent) {
        return getLastPathSegment(context, intent);
    }

    public static String getWebUrlId(Context context, Intent intent) {
        return getLastPathSegment(context, intent);
    }

    /**
     * lifelyus://category?code=..&amp;name=.. ; the code may also be the last path segment.
     */
    public static String getCategoryCode(Context context, Intent intent) {
        Uri data = getAppUri(context, intent);
        if (data == null) {
            return null;
        }
        String code = data.getQueryParameter("code");
        // With "?code=sports" the result is "sports"; with "?code=" or no code it falls back to
        // the last path segment, and it is null when there is neither.
        return TextUtils.isEmpty(code) ? data.getLastPathSegment() : code;
    }

    public static String getCategoryName(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        // This skips getAppUri, so it reads "name" from data of any scheme. Opaque data such as
        // "mailto:x" gives null, because Uri.getQueryParameter throws on opaque URIs.
        return data == null || data.isOpaque() ? null : data.getQueryParameter("name");
    }

    /**
     * Opens the screen an app link names. Intents without such a link (e.g. the launcher's) are
     * left alone.
     */
    public static void dispatch(Context context, Intent intent) {
        Uri data = getAppUri(context, intent);
        if (data == null) {
            return;
        }
        // getAuthority includes any user info or port, so such a link matches no named host and
        // ends in the last branch.
        String host = data.getAuthority();
        // The id is null when the link has no path, and it is passed on unchecked to play,
        // caster_post, following, follower and exclusive.
        String id = data.getLastPathSegment();
        if (TextUtils.equals("play", host)) {
            // A play link opened from any other context, such as the application context, opens
            // nothing.
            if (context instanceof BaseActivity) {
                VideoBottomDialog.showVideo((BaseActivity) context, id);
            }
        } else if (TextUtils.equals("weburl", host)) {
            // WebActivity reads its toolbar choice from the extras, so they go along.
            Intent target = new Intent(context, WebActivity.class);
            target.setData(data);
            target.putExtra("internal_page", true);
            start(context, target);
        } else if (TextUtils.equals("edition", host) || TextUtils.equals("novideo", host)) {
            startWithData(context, EditionDetailActivity.class, data);
        } else if (TextUtils.equals("video_related", host)) {
            startWithData(context, VideoRelatedActivity.class, data);
        } else if (TextUtils.equals("caster", host)) {
            startWithData(context, CasterDetailActivity.class, data);
        } else if (TextUtils.equals("caster_post", host)) {
            PostActivity.start(context, id);
        } else if (TextUtils.equals("following", host)) {
            FollowingActivity.start(context, id);
        } else if (TextUtils.equals("follower", host)) {
            FollowerActivity.start(context, id);
        } else if (TextUtils.equals("category", host)) {
            // CategoryDetailActivity loads only with extras: the link's category goes along.
            Category category = new Category();
            // getCategoryCode runs getAppUri on the same intent again; it already passed, so the
            // code is read from the same link.
            category.code = getCategoryCode(context, intent);
            category.name = getCategoryName(intent);
            Intent target = new Intent(context, CategoryDetailActivity.class);
            target.setData(data);
            target.putExtra("category", category);
            start(context, target);
        } else if (TextUtils.equals("tobecaster", host)) {
            WebActivity.startWithUrl(context, ApiUrls.applyCasterUrl, context.getString(R.string.title_webview_become_caster), false, false);
        } else if (TextUtils.equals("imacaster", host)) {
            // This opens the same URL as tobecaster; only the title differs.
            WebActivity.startWithUrl(context, ApiUrls.applyCasterUrl, context.getString(R.string.title_webview_am_caster), false, false);
        } else if (TextUtils.equals("exclusive", host)) {
            ExclusiveDetailActivity.startByIdAndTitle(context, id, data.getQueryParameter("title"));
        } else if (TextUtils.equals("exclusive_list", host)) {
            ExclusiveListActivity.startWithTitle(context, null);
        } else {
            // Any other link is read as an intent: URI; one that does not parse opens nothing. An
            // app link left here opens the activity whose filter names its host, with its title.
            Intent target;
            try {
                // With URI_INTENT_SCHEME, an "intent:" URI becomes the intent it encodes; any
                // other URI becomes ACTION_VIEW with the URI as data.
                target = Intent.parseUri(data.toString(), Intent.URI_INTENT_SCHEME);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // With component and selector cleared, the target is resolved only through intent
            // filters. Granting flags carried in the parsed URI are removed below.
            target.setComponent(null);
            target.setSelector(null);
            // This replaces any "title" extra the intent URI carried, and it is null when the link
            // has no title parameter.
            target.putExtra("title", data.getQueryParameter("title"));
            target.setFlags(target.getFlags()
                    & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
            start(context, target);
        }
    }

    private static void startWithData(Context context, Class<?> activity, Uri data) {
        Intent target = new Intent(context, activity);
        target.setData(data);
        start(context, target);
    }

    private static void start(Context context, Intent target) {
        // Without FLAG_ACTIVITY_NEW_TASK, startActivity from a service or the application context
        // throws.
        if (!(context instanceof Activity)) {
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(target);
        } catch (android.content.ActivityNotFoundException e) {
            // When no activity resolves the intent, nothing opens and dispatch returns normally.
            e.printStackTrace();
        }
    }
}
