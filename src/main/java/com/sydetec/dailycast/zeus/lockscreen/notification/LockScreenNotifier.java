/*
 * Posts one lock-screen notification whose custom layout serves as both the normal and heads-up
 * view, then logs a display analytics event tagged with the current hour of day. Tapping the
 * notification sends a broadcast to NotificationBroadcastReceiver through the PendingIntent built
 * by createClickIntent.
 */
package com.sydetec.dailycast.zeus.lockscreen.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.lifelyus.android.R;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.notification.NotificationBroadcastReceiver;
import com.sydetec.dailycast.zeus.utils.DateUtils2;

public class LockScreenNotifier {

    public static void showNotification(Context context) {

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        PendingIntent clickIntent = createClickIntent(context);

        RemoteViews remoteViewsBig = new RemoteViews(context.getPackageName(), R.layout.notification_lock_screen);

        // The layout root id doubles as the notification id, so a repeat call replaces the shown
        // notification instead of adding a second one; priority 2 is the maximum level, and the
        // shown time is set five seconds ahead of now.
        manager.notify(R.id.lock_screen_notification_root, builder.setPriority(2).setSmallIcon(R.mipmap.ic_logo_notification)
                .setCustomContentView(remoteViewsBig)
                .setCustomHeadsUpContentView(remoteViewsBig)
                .setContentTitle(context.getString(R.string.lock_screen_notification_title))
                .setContentIntent(clickIntent).setShowWhen(true)
                .setWhen(System.currentTimeMillis() + 5000L).setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .build());

        Statics.onActionEvent("lock_screen_notification", "display", DateUtils2.getHourOfDay()+"");

    }

    private static PendingIntent createClickIntent(Context context) {

        Intent deleteIntent = new Intent(context, NotificationBroadcastReceiver.class);
        deleteIntent.putExtra("lock_screen", false);
        deleteIntent.setAction("com.lifelyus.android.notification.lockscreen.CLICK");
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse the same PendingIntent,
        // refreshing its extras rather than creating a new one.
        return PendingIntent.getBroadcast(context, 0, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
