/*
 * Fills metrics from a user, using the name as the title and a StaticsUtils message; null input
 * returns null.
 */
package com.sydetec.dailycast.statics.model;

import com.sydetec.dailycast.statics.StaticsUtils;
import com.sydetec.dailycast.zeus.model.User;

public class UserMetrics extends BaseMetrics<User> {
    @Override
    public IMetrics<User> build(User user) {
        if (user == null) {
            return null;
        }

        id = user.id;
        title = user.name;
        message = StaticsUtils.getMessage(user);
        return this;
    }
}
