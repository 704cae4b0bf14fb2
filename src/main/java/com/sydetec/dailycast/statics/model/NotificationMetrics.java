/*
 * Turns a notification into metrics, taking the title directly and deriving id and message from
 * its action. The id is the action's URI, and the message classifies the action by its type or by
 * its URI authority.
 */
package com.sydetec.dailycast.statics.model;

import android.net.Uri;
import android.text.TextUtils;

import com.sydetec.dailycast.zeus.model.Action;
import com.sydetec.dailycast.zeus.model.LifelyNotification;

public class NotificationMetrics extends BaseMetrics<LifelyNotification> {
    @Override
    public IMetrics build(LifelyNotification notification) {
        if (notification == null) {
            return null;
        }

        id = getId(notification.action);
        title = notification.title;
        message = getMessage(notification.action);
        return this;
    }

    private static String getId(Action action) {
        return action == null ? null : action.uri;
    }

    private static String getMessage(Action action) {
        String message = null;
        if (action != null) {
            if (action.type == Action.ActionType.WEB_URL) {
                message = action.type.name();
            } else if (!TextUtils.isEmpty(action.uri)) {
                message = Uri.parse(action.uri).getAuthority();
                if (TextUtils.equals(message, "play")) {
                    message = "video";
                } else if (TextUtils.equals(message, "weburl") ||
                        TextUtils.equals(message, "novideo")) {
                    message = "artical_link";
                }
            }
        }
        return message;
    }
}
