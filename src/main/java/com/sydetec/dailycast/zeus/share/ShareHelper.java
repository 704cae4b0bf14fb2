/*
 * Static entry points dispatch a share request by an integer shareType to Facebook, Messenger, the
 * system share sheet or the clipboard, after reporting the share and logging an analytics event. A
 * second group maps each model class to a type number from 1 to 9 through getModelType, and
 * getTitle, getShareUrl, getImageUrl and getDescription switch on that number to read the matching
 * field. FacebookShare and OtherAppShare call these getters to build their content.
 */
package com.sydetec.dailycast.zeus.share;

import android.content.Context;
import android.net.Uri;

import com.sydetec.dailycast.statics.ReportHelper;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.statics.StaticsUtils;
import com.sydetec.dailycast.statics.model.IMetrics;
import com.sydetec.dailycast.statics.model.ShareMetrics;
import com.sydetec.dailycast.zeus.misc.ApiUrls;
import com.sydetec.dailycast.zeus.model.Edition;
import com.sydetec.dailycast.zeus.model.Event;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.LifelyUs;
import com.sydetec.dailycast.zeus.model.News;
import com.sydetec.dailycast.zeus.model.NoVideo;
import com.sydetec.dailycast.zeus.model.ShareModel;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.model.WebUrl;
import com.sydetec.dailycast.zeus.utils.ClipboardUtils;

public class ShareHelper {

    /**
     * 从客户端直接分享到Facebook
     * shareType: 2 = Facebook
     */
    public static void shareToFacebook(Context context, IModel model, int shareType) {
        // The report comes before the switch, so every call reports the share, even with a
        // shareType other than 2.
        ReportHelper.reportShare(model);
        switch (shareType) {
            // Only type 2 acts here: it logs the event as oneClick_fb, then opens the Facebook
            // dialog.
            case 2:
                Statics.onActionEvent("share",
                        "oneClick_fb",
                        StaticsUtils.getModelType(model),
                        ShareMetrics.buildShareMetrics(model));
                shareViaFacebook(context, model);
                break;
            default:
                // do nothing
        }
    }

    /**
     * 分享
     * shareType: 1 = 更多, 2 = Facebook, 4 = Messenger, 5 = 复制链接
     */
    public static void share(Context context, IModel model, int shareType) {
        ReportHelper.reportShare(model);
        // The metrics are built once and passed to whichever event below is logged.
        IMetrics metrics = ShareMetrics.buildShareMetrics(model);
        // An unlisted value such as 3 still reports the share and builds metrics, but logs no
        // event and shares nothing.
        switch (shareType) {
            case 2:
                Statics.onActionEvent("share",
                        "click_fb",
                        StaticsUtils.getModelType(model),
                        metrics);
                shareViaFacebook(context, model);
                break;
            case 4:
                Statics.onActionEvent("share",
                        "click_messenger",
                        StaticsUtils.getModelType(model),
                        metrics);
                shareViaMessenger(context, model);
                break;
            case 1:
                Statics.onActionEvent("share",
                        "click_more",
                        StaticsUtils.getModelType(model),
                        metrics);
                shareMore(context, model);
                break;
            case 5:
                Statics.onActionEvent("share",
                        "copy_link",
                        StaticsUtils.getModelType(model),
                        metrics);
                copyLink(context, model);
                break;
        }
    }

    private static void copyLink(Context context, IModel model) {
        String url = getShareUrl(model);
        String appended;
        if (!url.contains("utm_medium")) {
            Uri uri = Uri.parse(url);
            appended = uri.buildUpon()
                    .appendQueryParameter("utm_medium", "in_app_others")
                    .build().toString();
        } else {
            appended = url;
        }
        ClipboardUtils.copyToClipboard(context, appended);
    }

    private static void shareViaMessenger(Context context, IModel model) {
        new FacebookShare(model, true).share(context);
    }

    private static void shareViaFacebook(Context context, IModel model) {
        new FacebookShare(model, false).share(context);
    }

    private static void shareMore(Context context, IModel model) {
        new OtherAppShare(model).share(context);
    }

    /**
     * 获取Model类型
     */
    public static int getModelType(IModel model) {
        // The first matching instanceof wins, so the order of these checks decides the number for
        // any class matching more than one; unrecognised models, and null, yield 0.
        if (model instanceof Video) {
            return 1;
        } else if (model instanceof NoVideo) {
            return 2;
        } else if (model instanceof Edition) {
            return 3;
        } else if (model instanceof Event) {
            return 4;
        } else if (model instanceof WebUrl) {
            return 5;
        } else if (model instanceof LifelyUs) {
            return 6;
        } else if (model instanceof User) {
            return 7;
        } else if (model instanceof ShareModel) {
            return 8;
        } else if (model instanceof News) {
            return 9;
        }
        return 0;
    }

    /**
     * 分享的时候获取标题内容
     */
    public static String getTitle(IModel model) {
        String title = null;
        // Type 0 matches no case, so the title stays null.
        switch (getModelType(model)) {
            case 1:
                title = ((Video) model).title;
                break;
            case 2:
                title = ((NoVideo) model).title;
                break;
            case 3:
                title = ((Edition) model).title;
                break;
            case 4:
                title = ((Event) model).title;
                break;
            case 5:
                title = ((WebUrl) model).title;
                break;
            case 6:
                // LifelyUs falls back to its default title here; its channel-specific titles are
                // chosen in FacebookShare.
                title = ((LifelyUs) model).defaultTitle;
                break;
            case 7:
                // For a User, the title shared is the user's name.
                title = ((User) model).name;
                break;
            case 8:
                title = ((ShareModel) model).title;
                break;
            case 9:
                title = ((News) model).title;
                break;
        }
        return title;
    }

    /**
     * 分享的时候获取链接
     */
    public static String getShareUrl(IModel model) {
        // The type number and id go to ApiUrls.buildShareUrl; LifelyUs and unknown models pass a
        // null id.
        int type = getModelType(model);
        String id;
        switch (type) {
            case 1:
                id = ((Video) model).shareId;
                break;
            case 2:
                id = ((NoVideo) model).shareId;
                break;
            case 3:
                id = ((Edition) model).shareId;
                break;
            case 4:
                id = ((Event) model).shareId;
                break;
            case 5:
                id = ((WebUrl) model).shareId;
                break;
            case 6:
                id = null;
                break;
            case 7:
                id = ((User) model).shareId;
                break;
            case 8:
                // ShareModel returns its own uri directly and skips the URL builder, so no
                // type-based URL is built for it.
                return ((ShareModel) model).uri;
            case 9:
                id = ((News) model).shareId;
                break;
            default:
                id = null;
        }
        return ApiUrls.buildShareUrl(type, id);
    }

    /**
     * 分享的图片
     */
    public static String getImageUrl(IModel model) {
        String url = null;
        // Each case except LifelyUs and ShareModel dereferences a nested image object, which
        // throws NullPointerException when that object is absent; FacebookShare catches this.
        switch (getModelType(model)) {
            case 1:
                url = ((Video) model).thumbnail.url;
                break;
            case 2:
                url = ((NoVideo) model).image.url;
                break;
            case 3:
                url = ((Edition) model).image.url;
                break;
            case 4:
                url = ((Event) model).cover.url;
                break;
            case 5:
                url = ((WebUrl) model).image.url;
                break;
            case 6:
                url = ((LifelyUs) model).iconUrl;
                break;
            case 7:
                url = ((User) model).avatar.url;
                break;
            case 8:
                url = ((ShareModel) model).image;
                break;
            case 9:
                url = ((News) model).image.url;
                break;
        }
        return url;
    }

    /**
     * 分享描述
     */
    public static String getDescription(IModel model) {
        String description = null;
        // A User's slogan serves as its description; type 0 leaves the description null.
        switch (getModelType(model)) {
            case 1:
                description = ((Video) model).description;
                break;
            case 2:
                description = ((NoVideo) model).description;
                break;
            case 3:
                description = ((Edition) model).description;
                break;
            case 4:
                description = ((Event) model).description;
                break;
            case 5:
                description = ((WebUrl) model).description;
                break;
            case 6:
                description = ((LifelyUs) model).defaultDescription;
                break;
            case 7:
                description = ((User) model).slogan;
                break;
            case 8:
                description = ((ShareModel) model).description;
                break;
            case 9:
                description = ((News) model).description;
                break;
        }
        return description;
    }

}
