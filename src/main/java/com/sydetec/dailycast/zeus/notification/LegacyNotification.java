/*
 * Notification variant for releases older than API 19 when an image is present. It uses only a
 * collapsed custom view set through setContent, with no expanded view. It builds the notification,
 * posts a remote-image load into that single cover, and then notifies without waiting for the
 * image.
 */
package com.sydetec.dailycast.zeus.notification;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.model.LifelyNotification;

public class LegacyNotification extends BaseNotification {

    public LegacyNotification(Context context, LifelyNotification notification) {
        super(context, notification);
    }

    @Override
    public void show() {
        RemoteViews contentView = createContentView();
        builder.setContent(contentView);

        Notification notification = builder.build();

        if (this.notification.image != null) {
            // Only one load is needed here because there is no big view to fill.
            loadImage(notification, contentView, R.id.cover_view, this.notification.image.url);
        }
        notificationManager.notify(notificationId, notification);
    }
}
