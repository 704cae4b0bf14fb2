/*
 * Notification variant for API 19–20 when an image is present. It sets a collapsed view through
 * setContent and an expanded view through setCustomBigContentView, builds the notification, posts
 * loads of the remote image into both covers, and then notifies. Because the loads are posted, the
 * notification can first appear with the placeholder covers.
 */
package com.sydetec.dailycast.zeus.notification;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.model.LifelyNotification;

public class KitKatNotification extends BaseNotification {

    public KitKatNotification(Context context, LifelyNotification notification) {
        super(context, notification);
    }

    @Override
    public void show() {
        RemoteViews contentView = createContentView();
        RemoteViews bigContentView = createBigContentView();

        // The views must be attached before build(). Calling setContent after build() would not
        // change this Notification.
        builder.setContent(contentView).setCustomBigContentView(bigContentView);
        Notification notification = builder.build();

        if (this.notification.image != null) {
            loadImage(notification, contentView, R.id.cover_view, this.notification.image.url);
            loadImage(notification, bigContentView, R.id.cover_view, this.notification.image.url);
        }
        // Notify runs after the image loads are posted but does not wait for them.
        notificationManager.notify(notificationId, notification);
    }
}
