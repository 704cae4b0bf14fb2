/*
 * Fills the shared metrics fields from a NoVideo article, with one variant for general use and one
 * for the lock screen.
 */
package com.sydetec.dailycast.statics.model;

import com.sydetec.dailycast.statics.StaticsUtils;
import com.sydetec.dailycast.zeus.model.NoVideo;

public class ArticleMetrics extends BaseMetrics<NoVideo> {
    @Override
    public IMetrics<NoVideo> build(NoVideo article) {
        if (article == null) {
            return null;
        }

        id = article.id;
        title = article.title;
        message = StaticsUtils.getMessage(article);
        subcategory = StaticsUtils.getSubCategory(article.category);
        return this;
    }

    /**
     * Differs from build only in taking message from StaticsUtils.getModelType rather than
     * getMessage; it also fills and returns this instance.
     */
    public IMetrics build4Lock(NoVideo modelItem) {
        if (modelItem == null) {
            return null;
        }

        id = modelItem.id;
        title = modelItem.title;
        message = StaticsUtils.getModelType(modelItem);
        subcategory = StaticsUtils.getSubCategory(modelItem.category);
        return this;
    }
}
