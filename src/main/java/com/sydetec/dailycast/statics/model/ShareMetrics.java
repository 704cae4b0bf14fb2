/*
 * Picks the metrics type for a shared model by its runtime class and returns a new, filled metrics
 * object of that type. The ShareMetrics instance itself is never filled; it only dispatches.
 */
package com.sydetec.dailycast.statics.model;

import com.sydetec.dailycast.zeus.model.Edition;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.NoVideo;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.model.WebUrl;

public class ShareMetrics extends BaseMetrics<IModel> {
    public static IMetrics buildShareMetrics(IModel shareModel) {
        return new ShareMetrics().build(shareModel);
    }

    @Override
    public IMetrics build(IModel iModel) {
        // The checks run in the order Video, Edition, NoVideo, WebUrl, User, and the first match
        // wins; a null model or any other type returns null.
        return iModel instanceof Video ? new VideoMetrics().build((Video) iModel) :
                iModel instanceof Edition ? new EditionMetrics().build((Edition) iModel) :
                        iModel instanceof NoVideo ? new ArticleMetrics().build((NoVideo) iModel) :
                                iModel instanceof WebUrl ? new ArticleLinkMetrics().build((WebUrl) iModel) :
                                        iModel instanceof User ? new UserMetrics().build((User) iModel) :
                                                null;
    }
}
