/*
 * Copies only a news item's id and title into the metrics fields; null input returns null.
 */
package com.sydetec.dailycast.statics.model;

import com.sydetec.dailycast.zeus.model.News;

public class NewsMetrics extends BaseMetrics<News> {
    @Override
    public IMetrics build(News news) {
        if (news == null)
            return null;

        id = news.id;
        title = news.title;

        return this;
    }
}
