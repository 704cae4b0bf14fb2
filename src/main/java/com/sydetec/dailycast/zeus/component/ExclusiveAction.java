/*
 * Runs the navigation an Action describes. By action type, execute either opens an external app
 * with a web fallback, opens a web page, or routes an app-scheme URI. Scheme URIs go to handleUri,
 * which matches the URI authority against a fixed set of screens and passes the last path segment
 * as an id. Any other authority is parsed as an intent URI and started. ofPlay and buildPlayAction
 * build a play action for a video id, which takes this same route.
 */
package com.sydetec.dailycast.zeus.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.IntentLauncher;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.activity.BaseActivity;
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
import com.sydetec.dailycast.zeus.model.Action;
import com.sydetec.dailycast.zeus.model.Badge;
import com.sydetec.dailycast.zeus.model.ContextAction;
import com.sydetec.dailycast.zeus.utils.ToastUtils;
import com.sydetec.dailycast.zeus.widget.bottom.VideoBottomDialog;

public class ExclusiveAction extends ContextAction {

    /**
     * May be null, in which case execute does nothing.
     */
    private Action action;

    public ExclusiveAction(Action action) {
        this.action = action;
    }

    /**
     * Building from a badge also logs a click_content_label event under Exclusives with the action
     * title, so both badge and its action must be non-null.
     */
    public ExclusiveAction(Badge badge) {
        this.action = badge.action;
        Statics.onActionEvent("Exclusives", "click_content_label", badge.action.title);
    }

    @Override
    public void execute(Context context) {
        if (null != action) {
            String uri = action.uri;
            String targetPackage = action.targetPackage;
            String link = action.link;
            Action.ActionData data = action.data;

            switch (action.type) {
                case APP_URI:
                    // When the external app cannot be opened, the action's link is shown in
                    // WebActivity. If no link is set, a can_not_open toast appears instead.
                    boolean success = IntentLauncher.openExternalApp(context, uri, targetPackage);
                    if (!success) {
                        if (TextUtils.isEmpty(link)) {
                            ToastUtils.show(R.string.can_not_open);
                        } else {
                            WebActivity.startWithUrl(context, link, null, true, true);
                        }
                    }
                    break;
                case WEB_URL:
                    // Any web URL containing facebook opens the Facebook page through the
                    // application context instead of loading the URL in WebActivity.
                    if (uri.contains("facebook")) {
                        IntentLauncher.openFacebookPage(DailyCastApplication.getAppContext());
                    }
                    else {
                        WebActivity.startWithUrl(context, uri, null, action.showAd, true);
                    }
                    break;
                case INTENT_URI:
                    // Intent URIs are handled only when they begin with the app's scheme string
                    // resource; all other intent URIs are ignored.
                    if (uri.startsWith(context.getResources().getString(R.string.scheme))) {
                        handleUri(context, uri, data);
                    }
                    break;
            }
        }
    }

    public static ExclusiveAction ofPlay(String videoId) {
        Action action = buildPlayAction(videoId);
        return new ExclusiveAction(action);
    }

    public static Action buildPlayAction(String videoId) {
        Action action = new Action();
        action.uri = "lifelyus://play/" + videoId;
        action.type = Action.ActionType.INTENT_URI;
        return action;
    }

    private void handleUri(Context context, String uri, Action.ActionData data) {
        if (!TextUtils.isEmpty(uri)) {
            Uri urlUri = Uri.parse(uri);
            // The play route also needs an AppCompatActivity context, because the dialog is shown
            // on the activity. From any other context it falls through to the intent branch.
            if (TextUtils.equals("play", urlUri.getAuthority()) && context instanceof android.support.v7.app.AppCompatActivity) {
                String videoId = urlUri.getLastPathSegment();
                VideoBottomDialog.showVideo((BaseActivity) context, videoId);
            } else if (TextUtils.equals("weburl", urlUri.getAuthority())) {
                WebActivity.startWithWebUrlId(context, urlUri.getLastPathSegment(), true);
            } else if (TextUtils.equals("edition", urlUri.getAuthority())) {
                // The edition and novideo routes open the same detail screen, passing 1 and 2
                // respectively as the third argument.
                EditionDetailActivity.startWithId(context, urlUri.getLastPathSegment(), 1);
            } else if (TextUtils.equals("novideo", urlUri.getAuthority())) {
                EditionDetailActivity.startWithId(context, urlUri.getLastPathSegment(), 2);
            } else if (TextUtils.equals("video_related", urlUri.getAuthority())) {
                VideoRelatedActivity.start(context, urlUri.getLastPathSegment(), -1.0F, -1.0F);
            } else if (TextUtils.equals("caster_post", urlUri.getAuthority())) {
                PostActivity.start(context, urlUri.getLastPathSegment());
            } else if (TextUtils.equals("following", urlUri.getAuthority())) {
                FollowingActivity.start(context, urlUri.getLastPathSegment());
            } else if (TextUtils.equals("follower", urlUri.getAuthority())) {
                FollowerActivity.start(context, urlUri.getLastPathSegment());
            } else if (TextUtils.equals("category", urlUri.getAuthority())) {
                // The category route takes its category from the action data, not from the URI,
                // and does nothing when data is null.
                if (null != data) {
                    CategoryDetailActivity.start(context, data.category);
                }
            } else if (TextUtils.equals("tobecaster", urlUri.getAuthority())) {
                // tobecaster and imacaster load the same caster application page and differ only
                // in the title string.
                WebActivity.startWithUrl(context, ApiUrls.applyCasterUrl, context.getString(R.string.title_webview_become_caster), false, false);
            } else if (TextUtils.equals("imacaster", urlUri.getAuthority())) {
                WebActivity.startWithUrl(context, ApiUrls.applyCasterUrl, context.getString(R.string.title_webview_am_caster), false, false);
            } else if (TextUtils.equals("exclusive", urlUri.getAuthority())) {
                ExclusiveDetailActivity.startByIdAndTitle(context, urlUri.getLastPathSegment(), action.title);
            } else if (TextUtils.equals("exclusive_list", urlUri.getAuthority())) {
                ExclusiveListActivity.startWithTitle(context, null);
            }

            else {


                Intent intent = null;
                try {
                    // An unparsable URI is logged and leaves intent null, so nothing is started.
                    intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
                } catch (Exception e) {
                    e.printStackTrace();

                }

                if (null != intent) {
                    // Clearing the component and selector makes the intent resolve by its action,
                    // data and categories rather than by a named target class. Removing the
                    // URI-grant flags means the launch passes no read or write permission on its
                    // data.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(intent.getFlags()
                            & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 非 Activity 的 Context 启动 Activity 需要 FLAG_ACTIVITY_NEW_TASK
                    }

                    context.startActivity(intent);
                }
            }
        }
    }
}
