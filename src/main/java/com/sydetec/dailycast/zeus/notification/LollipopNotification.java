/*
 * Notification variant for API 21 and up when an image is present. It mirrors KitKatNotification
 * but attaches the collapsed view with setCustomContentView instead of setContent. It builds the
 * notification, posts remote-image loads into both the collapsed and expanded covers, and then
 * notifies, so the placeholder covers show until a load completes.
 */
package com.sydetec.dailycast.zeus.notification;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.model.LifelyNotification;

public class LollipopNotification extends BaseNotification {

    public LollipopNotification(Context context, LifelyNotification notification) {
        super(context, notification);
    }

    @Override
    public void show() {
        RemoteViews contentView = createContentView();
        RemoteViews bigContentView = createBigContentView();

        // Both custom views must be attached before build(), since the built Notification captures
        // them.
        builder.setCustomContentView(contentView).setCustomBigContentView(bigContentView);
        Notification notification = builder.build();

        if (this.notification.image != null) {
            loadImage(notification, contentView, R.id.cover_view, this.notification.image.url);
            loadImage(notification, bigContentView, R.id.cover_view, this.notification.image.url);
        }
        notificationManager.notify(notificationId, notification);
    }
}
