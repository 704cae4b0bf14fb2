/*
 * Holder for the notification and remote view an image load updates.
 */
package com.sydetec.dailycast.zeus.image;

import android.app.Notification;
import android.widget.RemoteViews;

public class NotificationTarget {
    public RemoteViews remoteViews;
    public int notificationId;
    public Notification notification;
    public int viewId;
}
