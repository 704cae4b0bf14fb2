/*
 * Builds the app's dialogs. One is a non-cancelable loading spinner that the caller must dismiss
 * through the returned ProgressDialog. The other two are DailyCastDialog confirmations that
 * dismiss themselves and then call back with a null view. The network alert also writes a
 * ConfigPrefs flag from either button.
 */
package com.sydetec.dailycast.zeus.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.widget.DailyCastDialog;

public class DialogUtils {

    public static ProgressDialog showLoadingDialog(Context context) {
        // The flags true, false mean indeterminate and not cancelable, so back presses do not
        // close it; the caller must dismiss the returned dialog.
        return ProgressDialog.show(context, null, context.getString(R.string.base_loading), true, false);
    }

    public static void showNetworkAlert(Context context, final View.OnClickListener listener) {
        // Only an Activity context is accepted, since showing a dialog needs a window; other
        // contexts return without showing anything.
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        final DailyCastDialog dialog = new DailyCastDialog(context);
        dialog.setTitle(context.getString(R.string.network_alert))
                .setPositiveText(R.string.go_on)
                .setNegativeText(R.string.cancel_normal)
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both buttons set the mobile-data notify preference to false, but only
                        // the positive button runs the listener.
                        ConfigPrefs.setNotifyForMobileData(false);
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClick(null);
                        }
                    }
                })
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfigPrefs.setNotifyForMobileData(false);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * leftText labels the negative button and rightText the positive one. The listener runs only
     * from the left, negative button, while the right button and an outside touch just close the
     * dialog.
     */
    public static void showAlertDialog(Context context, String title, String leftText,
                                       String rightText, final View.OnClickListener listener) {
        final DailyCastDialog dialog = new DailyCastDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitle(title).setAllCaps(false)
                .setNegativeTextColor(ResourcesCompat.getColor(context.getResources(), R.color.common_c3, null))
                .setPositiveText(rightText)
                .setNegativeText(leftText)
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        if (listener != null) {
                            listener.onClick(null);
                        }
                    }
                });
        dialog.show();
    }
}
