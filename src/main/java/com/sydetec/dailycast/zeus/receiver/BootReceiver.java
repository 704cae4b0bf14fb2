/*
 * Reacts to the system boot-completed broadcast by forwarding a custom boot-complete action string
 * to CommonIntentService.sendAction; other broadcasts are logged and ignored.
 */
package com.sydetec.dailycast.zeus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sydetec.dailycast.CommonIntentService;
import com.sydetec.dailycast.zeus.utils.LogUtil;

/**
 * listen to boot competed action.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.logDebug("BootReceiver", "action:" + intent.getAction());
        LogUtil.logError("BootReceiver", "action:" + intent.getAction());
        // Skips an empty action before the equals check, so any action other than
        // ACTION_BOOT_COMPLETED falls through with no work.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())
                && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            CommonIntentService.sendAction(context, "com.lifelyus.android.action.BOOT_COMPLETE");
        }
    }
}
