/*
 * Derives analytics values from app models for the Statics event calls. Each method chains type or
 * field checks, and the first branch that matches picks the result. Every method except
 * getProvider returns null when nothing matches. getMetrics and getMetrics4Lock pick a metrics
 * class by the model's runtime type and fill it through that class's own build method.
 */
package com.sydetec.dailycast.statics;

import com.sydetec.dailycast.statics.model.ArticleLinkMetrics;
import com.sydetec.dailycast.statics.model.ArticleMetrics;
import com.sydetec.dailycast.statics.model.CategoryMetrics;
import com.sydetec.dailycast.statics.model.EditionMetrics;
import com.sydetec.dailycast.statics.model.EventMetrics;
import com.sydetec.dailycast.statics.model.ExclusiveMetrics;
import com.sydetec.dailycast.statics.model.IMetrics;
import com.sydetec.dailycast.statics.model.NewsMetrics;
import com.sydetec.dailycast.statics.model.PurchaseMetrics;
import com.sydetec.dailycast.statics.model.UserMetrics;
import com.sydetec.dailycast.statics.model.VideoMetrics;
import com.sydetec.dailycast.zeus.model.Category;
import com.sydetec.dailycast.zeus.model.DailyPost;
import com.sydetec.dailycast.zeus.model.Edition;
import com.sydetec.dailycast.zeus.model.Event;
import com.sydetec.dailycast.zeus.model.Exclusive;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.LifelyUs;
import com.sydetec.dailycast.zeus.model.News;
import com.sydetec.dailycast.zeus.model.NoVideo;
import com.sydetec.dailycast.zeus.model.Purchase;
import com.sydetec.dailycast.zeus.model.Resource;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.model.WebUrl;

public class StaticsUtils {
    /**
     * Returns null for a null model or one whose isFeed flag is false; only feed items get a
     * message.
     */
    public static String getMessage(IModel model) {
        String message = null;
        if (model != null && model.isFeed) {
            // Type checks come before the isDailyPost and urgent flags. Example: a feed model that
            // is neither DailyPost nor User, with isDailyPost false and urgent non-null, gives
            // FEED_TIMELY; with urgent also null it gives FEED_OTHER.
            if (model instanceof DailyPost) {
                message = Statics.MESSAGE.FEED_NIGHT;
            } else if (model instanceof User) {
                message = Statics.MESSAGE.FEED_CASTERS;
            } else if (model.isDailyPost) {
                message = Statics.MESSAGE.FEED_MORNING;
            } else if (model.urgent != null) {
                message = Statics.MESSAGE.FEED_TIMELY;
            } else {
                message = Statics.MESSAGE.FEED_OTHER;
            }
        }
        return message;
    }

    /**
     * Uses only the first sub-category's code; returns null when the category or its list is null,
     * the list is empty, or the first entry is null.
     */
    public static String getSubCategory(Category category) {
        String subCategory = null;
        if (category != null && category.subCategorys != null && !category.subCategorys.isEmpty()
                && category.subCategorys.get(0) != null) {
            subCategory = category.subCategorys.get(0).code;
        }
        return subCategory;
    }

    /**
     * A null model fails every instanceof test and returns null, as does any type not listed.
     */
    public static String getModelType(IModel model) {
        String type = null;
        if (model instanceof Video) {
            type = Statics.CARD_TYPE.VIDEO;
        } else if (model instanceof Edition) {
            type = Statics.CARD_TYPE.EDITION;
        } else if (model instanceof NoVideo) {
            // NoVideo and WebUrl both map to ARTICAL_LINK, so this value alone does not
            // distinguish them.
            type = Statics.CARD_TYPE.ARTICAL_LINK;
        } else if (model instanceof WebUrl) {
            type = Statics.CARD_TYPE.ARTICAL_LINK;
        } else if (model instanceof User) {
            type = Statics.CARD_TYPE.CASTER;
        } else if (model instanceof LifelyUs) {
            type = Statics.CARD_TYPE.APP;
        }
        return type;
    }

    /**
     * Never returns null: a missing resource, a missing type or any other type falls back to
     * OTHERS.
     */
    public static String getProvider(Resource resource) {
        String provider = Statics.PROVIDER.OTHERS;
        if (resource != null && resource.type != null) {
            if (resource.type == Resource.ResourceType.FACEBOOK) {
                provider = Statics.PROVIDER.FACEBOOK;
            } else if (resource.type == Resource.ResourceType.YOUTUBE) {
                provider = Statics.PROVIDER.YOUTUBE;
            }
        }
        return provider;
    }

    /**
     * The first instanceof that matches decides the metrics class, so reordering these branches
     * changes the result for any model that is an instance of more than one listed type. Unlisted
     * types give null, which Statics.onActionEvent turns into an empty metrics list.
     */
    public static IMetrics getMetrics(IModel model) {
        IMetrics metrics = null;
        if (model != null) {
            if (model instanceof Video) {
                metrics = new VideoMetrics().build((Video) model);
            } else if (model instanceof Edition) {
                metrics = new EditionMetrics().build((Edition) model);
            } else if (model instanceof NoVideo) {
                metrics = new ArticleMetrics().build((NoVideo) model);
            } else if (model instanceof WebUrl) {
                metrics = new ArticleLinkMetrics().build((WebUrl) model);
            } else if (model instanceof User) {
                metrics = new UserMetrics().build((User) model);
            } else if (model instanceof Event) {
                metrics = new EventMetrics().build((Event) model);
            } else if (model instanceof Category) {
                metrics = new CategoryMetrics().build((Category) model);
            } else if (model instanceof Purchase) {
                metrics = new PurchaseMetrics().build((Purchase) model);
            } else if (model instanceof Exclusive) {
                metrics = new ExclusiveMetrics().build((Exclusive) model);
            } else if (model instanceof News) {
                metrics = new NewsMetrics().build((News) model);
            }
        }
        return metrics;
    }

    /**
     * Covers only Video, Edition, NoVideo and WebUrl, using each metrics class's lock-screen build
     * method; any other model, or null, returns null.
     */
    public static IMetrics getMetrics4Lock(IModel model) {
        IMetrics metrics = null;
        if (model != null) {
            if (model instanceof Video) {
                metrics = new VideoMetrics().build4LockScreen((Video) model);
            } else if (model instanceof Edition) {
                metrics = new EditionMetrics().build4LockScreen((Edition) model);
            } else if (model instanceof NoVideo) {
                metrics = new ArticleMetrics().build4Lock((NoVideo) model);
            } else if (model instanceof WebUrl) {
                metrics = new ArticleLinkMetrics().build4Lock((WebUrl) model);
            }
        }
        return metrics;
    }
}
