/*
 * Receives the broadcasts fired by notification PendingIntents and dispatches on the action
 * string. A lock-screen click logs an event, turns the lock screen on in preferences and launches
 * LockScreenActivity. A regular click opens ExploreActivity carrying the original extras and logs
 * a click. A dismissal only logs a delete. Any other action does nothing.
 */
package com.sydetec.dailycast.zeus.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.statics.model.NotificationMetrics;
import com.sydetec.dailycast.zeus.activity.ExploreActivity;
import com.sydetec.dailycast.zeus.lockscreen.LockScreenActivity;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.model.LifelyNotification;
import com.sydetec.dailycast.zeus.utils.DateUtils2;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // This branch returns before the extras are read, so it never needs a "notification"
        // extra.
        if (TextUtils.equals(action, "com.lifelyus.android.notification.lockscreen.CLICK")) {
            // The hour of day is logged as a string label.
            Statics.onActionEvent("lock_screen_notification", "click", DateUtils2.getHourOfDay() + "");
            // The preference is set before launching, so the lock screen is enabled by the time
            // the activity starts.
            ConfigPrefs.setLockScreenEnabled(true);
            LockScreenActivity.launch(context, intent.getBooleanExtra("lock_screen", false));
            return;
        }

        // n stays null when the intent has no extras. It is still passed to the metrics builder in
        // both branches below.
        LifelyNotification n = null;
        if (intent.getExtras() != null) {
            n = (LifelyNotification) intent.getExtras().getSerializable("notification");
        }

        if (TextUtils.equals(action, "com.lifelyus.android.notification.CLICK")) {
            Intent i = new Intent(context, ExploreActivity.class);
            i.putExtra("is_from_notification", true);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's
            // non-activity context. CLEAR_TOP brings an existing ExploreActivity forward instead
            // of stacking a new copy.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The copied extras include the serialized notification that BaseNotification stored.
            i.putExtras(intent.getExtras());
            context.startActivity(i);

            Statics.onActionEvent("notification", "click",
                    String.valueOf(DateUtils2.getCurrentHour()),
                    new NotificationMetrics().build(n));

        } else if (TextUtils.equals(action, "com.lifelyus.android.notification.DELETE")) {
            // A dismissal opens nothing and only records the delete event with the current hour.
            Statics.onActionEvent("notification", "delete",
                    String.valueOf(DateUtils2.getCurrentHour()),
                    new NotificationMetrics().build(n));
        }
    }
}
