/*
 * Chooses, once at construction, the concrete notification to show for a LifelyNotification. With
 * no image it uses the builder's standard layout, and with an image it uses a custom-view variant
 * matched to the OS version. show() forwards to that delegate and then records analytics. The
 * outer instance's own builder and id, made by the super constructor, are never displayed; only
 * the delegate's are.
 */
package com.sydetec.dailycast.zeus.notification;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.statics.model.IMetrics;
import com.sydetec.dailycast.statics.model.NotificationMetrics;
import com.sydetec.dailycast.zeus.model.LifelyNotification;
import com.sydetec.dailycast.zeus.utils.DateUtils2;

public class AdaptiveNotification extends BaseNotification {
    private BaseNotification delegate;
    private IMetrics metrics;

    public AdaptiveNotification(Context context, LifelyNotification notification) {
        super(context, notification);
        // Metrics are built once here and reused by every show() call.
        this.metrics = new NotificationMetrics().build(notification);

        // The anonymous delegate posts the standard title/body layout with no custom RemoteViews
        // and no image loading.
        if (this.notification.image == null) {
            delegate = new BaseNotification(context, notification) {
                @Override
                public void show() {
                    Notification notification = builder.build();
                    notificationManager.notify(notificationId, notification);
                }
            };
        } else {
            // API 21 and up uses Lollipop, 19–20 uses KitKat, and anything older uses Legacy. All
            // three attach custom views and load the image asynchronously.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                delegate = new LollipopNotification(context, notification);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                delegate = new KitKatNotification(context, notification);
            } else {
                delegate = new LegacyNotification(context, notification);
            }
        }
    }

    @Override
    public void show() {
        // The notification is posted first. Then the page start and a "display" event tagged with
        // the current hour are logged.
        delegate.show();
        Statics.onPageStart("notification_center");
        Statics.onActionEvent("notification", "display",
                String.valueOf(DateUtils2.getCurrentHour()), this.metrics);
    }
}
