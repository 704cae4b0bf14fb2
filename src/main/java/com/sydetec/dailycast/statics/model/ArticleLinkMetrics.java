/*
 * Fills the shared metrics fields from a WebUrl, in two variants that differ only in how the
 * message field is derived.
 */
package com.sydetec.dailycast.statics.model;

import com.sydetec.dailycast.statics.StaticsUtils;
import com.sydetec.dailycast.zeus.model.WebUrl;

public class ArticleLinkMetrics extends BaseMetrics<WebUrl> {
    @Override
    public IMetrics build(WebUrl weburl) {
        if (weburl == null) {
            return null;
        }

        id = weburl.id;
        title = weburl.title;
        message = StaticsUtils.getMessage(weburl);
        subcategory = StaticsUtils.getSubCategory(weburl.category);
        return this;
    }

    /**
     * Same as build, except message comes from StaticsUtils.getModelType instead of getMessage;
     * both variants fill and return this instance and return null for a null link.
     */
    public IMetrics build4Lock(WebUrl weburl) {
        if (weburl == null) {
            return null;
        }

        id = weburl.id;
        title = weburl.title;
        message = StaticsUtils.getModelType(weburl);
        subcategory = StaticsUtils.getSubCategory(weburl.category);
        return this;
    }
}
