package com.sydetec.dailycast;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.lifelyus.android.R;
import com.sydetec.dailycast.billing.PurchaseActivity;
import com.sydetec.dailycast.zeus.login.FacebookLoginActivity;
import com.sydetec.dailycast.zeus.login.GoogleLoginActivity;

/**
 * Starts screens outside the feeds: login, the purchase page, the app's Facebook page and other
 * apps.
 */
public class IntentLauncher {

    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    public static void openFacebookLogin(Context context) {
        FacebookLoginActivity.start(context);
    }

    public static void openGoogleLogin(Context context) {
        GoogleLoginActivity.start2(context);
    }

    /**
     * action is "action_purchase" (buy remove-ads) or "action_restore" (restore it).
     */
    public static void openPurchasePage(Context context, String action) {
        PurchaseActivity.start(context, action);
    }

    /**
     * The app's Facebook page, in the Facebook app when it is installed, otherwise in the browser.
     */
    public static void openFacebookPage(Context context) {
        String pageUrl = context.getString(R.string.facebook_page_url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl));
        if (isInstalled(context, FACEBOOK_PACKAGE)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + pageUrl));
            intent.setPackage(FACEBOOK_PACKAGE);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl));
            browser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(browser);
            } catch (ActivityNotFoundException ignored) {
                // no browser either
            }
        }
    }

    /**
     * Opens uri in the target app (or the app's launcher screen when uri is empty). False when
     * the app is not installed or has nothing for the uri.
     */
    public static boolean openExternalApp(Context context, String uri, String targetPackage) {
        Intent intent;
        if (TextUtils.isEmpty(uri)) {
            if (TextUtils.isEmpty(targetPackage)) {
                return false;
            }
            intent = context.getPackageManager().getLaunchIntentForPackage(targetPackage);
            if (intent == null) {
                return false;
            }
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            if (!TextUtils.isEmpty(targetPackage)) {
                if (!isInstalled(context, targetPackage)) {
                    return false;
                }
                intent.setPackage(targetPackage);
            }
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
