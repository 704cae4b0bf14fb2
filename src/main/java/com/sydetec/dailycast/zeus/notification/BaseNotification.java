/*
 * Shared base for posting a LifelyNotification. The constructor fills a NotificationCompat builder
 * with the title, body, icon, sound, auto-cancel, and click and dismiss PendingIntents aimed at
 * NotificationBroadcastReceiver. Subclasses implement show(). They typically build collapsed and
 * expanded RemoteViews with the helpers here, build the Notification, post image loads with
 * loadImage, and call notify with notificationId. The builder must be fully configured before
 * build(), because later builder changes do not reach an already built Notification.
 */
package com.sydetec.dailycast.zeus.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.module.base.async.AsyncHandlerThread;
import com.sydetec.dailycast.zeus.image.ImageLoader;
import com.sydetec.dailycast.zeus.image.NotificationTarget;
import com.sydetec.dailycast.zeus.model.LifelyNotification;

import java.util.UUID;

public abstract class BaseNotification {
    protected NotificationCompat.Builder builder;
    protected NotificationManager notificationManager;
    protected int notificationId;

    protected Context context;
    protected LifelyNotification notification;


    public BaseNotification(Context context, LifelyNotification notification) {
        this.context = context;
        this.notification = notification;

        // A random id, derived from a UUID's hash, serves both as the notify id and as the
        // PendingIntent request code. This keeps each instance's intents from replacing another
        // instance's.
        notificationId = UUID.randomUUID().toString().hashCode();
        // Fetched once and reused by show() in every subclass.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(context);
        // A priority of 2 equals NotificationCompat.PRIORITY_MAX. Both intents are created here,
        // so createExtras reads this.notification, which must already be assigned above.
        builder
                .setPriority(2)
                .setSmallIcon(R.mipmap.ic_logo_notification)
                .setContentTitle(this.notification.title)
                .setContentText(this.notification.body)
                .setContentIntent(createContentIntent())
                .setDeleteIntent(createDeleteIntent())
                .setAutoCancel(true) // cancel when clicked
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(2);
        }
    }

    /**
     * creates content intent for click action
     *
     * @return pending intent
     */
    private PendingIntent createContentIntent() {
        // The explicit component and package keep the broadcast inside this app. The CLICK action
        // string must match the one NotificationBroadcastReceiver checks.
        Intent i = new Intent(context, NotificationBroadcastReceiver.class);
        i.setPackage(context.getPackageName());
        i.setAction("com.lifelyus.android.notification.CLICK");
        i.putExtras(createExtras());
        // FLAG_UPDATE_CURRENT keeps any existing matching PendingIntent and replaces its extras
        // with the current notification.
        return PendingIntent.getBroadcast(context, notificationId, i,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /**
     * creates delete intent for dismiss action
     *
     * @return pending intent
     */
    private PendingIntent createDeleteIntent() {
        // Click and delete share the same request code and differ only by action. That difference
        // is what makes them two separate PendingIntents.
        Intent i = new Intent(context, NotificationBroadcastReceiver.class);
        i.setPackage(context.getPackageName());
        i.setAction("com.lifelyus.android.notification.DELETE");
        i.putExtras(createExtras());
        // FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent before creating a new
        // one.
        return PendingIntent.getBroadcast(context, notificationId,
                i, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * create extras for in coming intents
     *
     * @return meta extras
     */
    private Bundle createExtras() {
        Bundle extras = new Bundle();
        // The receiver reads the same "notification" key back. This requires LifelyNotification to
        // be Serializable.
        extras.putSerializable("notification", this.notification);
        return extras;
    }

    /**
     * loads image from remote for notification
     *
     * @param notification notification to update
     * @param contentView  remote view of notification
     * @param viewId       remote view id
     * @param url          image url
     */
    protected void loadImage(final Notification notification, final RemoteViews contentView, final int viewId,
                             String url) {
        // Loading is posted to the main thread. The target bundles the built Notification, the
        // RemoteViews, the view id and this instance's notificationId so the loader can reach the
        // view that was already posted.
        AsyncHandlerThread.getInstance().postOnMain(new Runnable() {
            @Override
            public void run() {
                NotificationTarget target = new NotificationTarget();
                target.notification = notification;
                target.viewId = viewId;
                target.remoteViews = contentView;
                target.notificationId = notificationId;

                // The application context is used rather than this.context, so the loader does not
                // hold the caller's context.
                ImageLoader.loadIntoNotification(DailyCastApplication.getAppContext(), target, url);
            }
        });
    }


    /**
     * create view on content
     *
     * @return remote view
     */
    protected RemoteViews createContentView() {
        // Builds the collapsed layout.
        RemoteViews contentView = new RemoteViews(context.getPackageName(),
                R.layout.view_notification_content);

        // A bundled placeholder cover is set first, so the view has an image even when no remote
        // image is loaded or the load has not finished.
        Bitmap cover = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_default_notification_small);
        contentView.setImageViewBitmap(R.id.cover_view, cover);

        contentView.setTextViewText(R.id.title_view, this.notification.title);
        contentView.setTextViewText(R.id.content_view, this.notification.body);
        // A null or empty actionText falls back to the default action string resource.
        if (TextUtils.isEmpty(this.notification.actionText)) {
            contentView.setTextViewText(R.id.action_text,
                    context.getResources().getText(R.string.notification_default_action_text));
        } else {
            contentView.setTextViewText(R.id.action_text, this.notification.actionText);
        }

        return contentView;
    }

    /**
     * create view on big content
     *
     * @return remote view
     */
    protected RemoteViews createBigContentView() {
        RemoteViews contentView = new RemoteViews(context.getPackageName(),
                R.layout.view_notification_big_content);
        // Uses the large placeholder for the expanded layout. Only the body is set here, not the
        // title.
        Bitmap cover = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_default_notification_large);
        contentView.setImageViewBitmap(R.id.cover_view, cover);
        contentView.setTextViewText(R.id.content_view, this.notification.body);

        // The play button stays INVISIBLE, keeping its space in the layout, unless the action
        // points to play.
        if (!hasPlayAction()) {
            contentView.setViewVisibility(R.id.play_button, View.INVISIBLE);
        } else {
            contentView.setViewVisibility(R.id.play_button, View.VISIBLE);
        }

        return contentView;
    }


    /**
     * determine if the notification has play action
     *
     * @return true if its action uri has play authority
     */
    private boolean hasPlayAction() {
        return this.notification.action != null
                && TextUtils.equals(Uri.parse(this.notification.action.uri).getAuthority(),
                "play");
    }


    /**
     * display notification
     */
    public abstract void show();
}
