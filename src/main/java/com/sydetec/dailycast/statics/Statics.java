/*
 * Fans out analytics calls to a fixed list of handlers through static methods. A page name is
 * stored on a View as a tag under ID_PAGE_NAME and read back when the page starts. Every
 * onActionEvent overload ends in the list form. Along the way a model is turned into metrics by
 * StaticsUtils, or a single metrics object is wrapped in a list. That final form hands the same
 * category, action, label and metrics to each handler, along with the application context. The
 * nested classes hold the string constants that callers pass as category, action, label, screen
 * name, card type, message and provider.
 */
package com.sydetec.dailycast.statics;

import android.text.TextUtils;
import android.view.View;

import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.module.base.async.AsyncHandlerThread;
import com.sydetec.dailycast.statics.model.IMetrics;
import com.sydetec.dailycast.zeus.model.IModel;

import java.util.ArrayList;
import java.util.List;

public class Statics {
    /**
     * Resource id used as the tag key, so the page name can sit on a View beside its other tags
     * without clashing with the plain setTag slot.
     */
    public static final int ID_PAGE_NAME = R.id.page_view_id;
    /**
     * Filled once in the static block below and only iterated afterwards, so each event reaches
     * the handlers in insertion order; adding a handler there makes it receive every page and
     * action event.
     */
    private static final List<IStaticsHandler> HANDLERS = new ArrayList<>();

    static {
        // The order of these two adds is the order in which each event is dispatched.
        HANDLERS.add(new GAStaticsHandler());
        HANDLERS.add(new FAStaticsHandler());
    }

    /**
     * A null view, or a view whose tag under ID_PAGE_NAME was never set, yields a null name, which
     * the String overload then ignores; the tag is cast to String, so it must be set by
     * setScreenNameTag or another String value.
     */
    public static void onPageStart(View view) {
        onPageStart(view == null ? null : (String) view.getTag(ID_PAGE_NAME));
    }

    public static void onPageStart(String pageName) {
        // Empty or null names are dropped here, so no handler ever sees a page start without a
        // name.
        if (!TextUtils.isEmpty(pageName)) {
            for (IStaticsHandler handler : HANDLERS) {
                handler.onPageStart(pageName);
            }
        }
    }

    /**
     * The view must be non-null, since setTag is called on it directly; a later onPageStart(view)
     * reads this value back.
     */
    public static void setScreenNameTag(View view, String screenName) {
        view.setTag(ID_PAGE_NAME, screenName);
    }

    /**
     * Passes a fresh empty list, so handlers get an event with no metrics rather than a null list.
     */
    public static void onActionEvent(String category, String action, String label) {
        onActionEvent(category, action, label, new ArrayList<IMetrics>());
    }

    /**
     * Example: a model type that getMetrics does not map returns null, which resolves to the
     * IMetrics overload below and becomes an empty list, so the event is still sent.
     */
    public static void onActionEvent(String category, String action, String label, IModel model) {
        onActionEvent(category, action, label, StaticsUtils.getMetrics(model));
    }

    /**
     * Wraps one metrics object into a new list so every path reaches the list overload in the same
     * shape.
     */
    public static void onActionEvent(String category, String action, String label, IMetrics metrics) {
        List<IMetrics> metricses = new ArrayList<>();
        // Skipping null keeps null entries out of the list handed to the handlers.
        if (metrics != null) {
            metricses.add(metrics);
        }
        onActionEvent(category, action, label, metricses);
    }

    /**
     * The list is passed through unchanged and shared by all handlers, so a handler that modified
     * it would affect the ones after it.
     */
    public static void onActionEvent(String category, String action, String label, List<IMetrics> metricses) {
        for (IStaticsHandler handler : HANDLERS) {
            // The context comes from the application rather than the caller, so this can be
            // invoked from code that has no Context of its own.
            handler.onActionEvent(DailyCastApplication.getAppContext(), category, action, label, metricses);
        }
    }

    /**
     * Parameters are final so the anonymous Runnable can capture them; the metrics are built from
     * the model only when the Runnable runs, not at the time of posting.
     */
    public static void postActionEvent(final String category, final String action, final String label,
                                       final IModel model) {
        // Defers the call through the shared AsyncHandlerThread instance with postOnMain instead
        // of dispatching on the calling thread.
        AsyncHandlerThread.getInstance().postOnMain(new Runnable() {
            @Override
            public void run() {
                Statics.onActionEvent(category, action, label, model);
            }
        });
    }


    /**
     * Values returned by StaticsUtils.getProvider for a resource's source.
     */
    public static class PROVIDER {
        public static final String FACEBOOK = "Facebook";
        public static final String YOUTUBE = "YouTube";
        public static final String OTHERS = "Others";
    }

    /**
     * Values returned by StaticsUtils.getModelType; two model types share ARTICAL_LINK.
     */
    public static class CARD_TYPE {
        public static final String VIDEO = "video";
        public static final String EDITION = "edition";
        public static final String ARTICAL_LINK = "artical_link";
        public static final String CASTER = "caster";
        public static final String APP = "app";
    }

    /**
     * Values returned by StaticsUtils.getMessage to tell which kind of feed item a model is.
     */
    public static class MESSAGE {
        public static final String FEED_MORNING = "feed_morning";
        public static final String FEED_NIGHT = "feed_night";
        public static final String FEED_TIMELY = "feed_timely";
        public static final String FEED_OTHER = "feed_other";
        public static final String FEED_CASTERS = "feed_casters";
    }

    /**
     * Screen names, of the kind stored on views with setScreenNameTag and sent by onPageStart.
     */
    public static class SCREEN_NAME {
        public static final String HOME = "home";
        public static final String FOR_YOU = "for_you";
        public static final String EXPLORE = "explore";
        public static final String EDITION_DETAILS = "edition_details";
        public static final String CASTER_DETAILS = "caster_details";
        public static final String ARTICAL_LINK_DETAILS = "artical_link_details";
        public static final String CASTER_LIST = "caster_list";
        public static final String LIKED = "liked";
        public static final String FOLLOWING_LIST = "following_list";
        public static final String ACTIVITIES = "activities";
        public static final String SEARCH_RESULT = "search_result";
        public static final String SEARCH_RESULT_CASTERS = "search_result_casterlist";
        public static final String POST_LIST = "post_list";
        public static final String CATEGORY_DETAIL = "category_detail";
        public static final String FOLLOWERS = "followers";
        public static final String GENIUS_PLAYLIST = "genius_playlist";//Playlist
        public static final String DAILY_FEATURED_DETAILS = "daily_featured_details";
        public static final String NOTIFICATION_CENTER = "notification_center";
    }

    /**
     * Label strings for onActionEvent; some values repeat here, such as DISPLAY and AD_DISPLAY, so
     * handlers cannot tell those labels apart.
     */
    public static class LABEL {
        public static final String DISPLAY = "display";
        public static final String NEWS_ENTER_PIC = "/pic/theme";
        public static final String CLICK_BACK = "click_back";
        public static final String EXIT_AD_CAN = "exit_ad_can";
        public static final String AD_HIT_CACHE = "hit_ad_cache";
        public static final String AD_CLICKED = "clicked";
        public static final String AD_DISPLAY = "display";
        public static final String AD_LOAD_SUCCESS = "load_success";
        public static final String AD_LOAD_FAILED = "load_failed";
        public static final String LOAD_AD = "load";

        public static final String ACTIVITY_PAGE = "activity_page";
        public static final String FOLLOWING_PAGE = "following_page";
        public static final String LIKED_PAGE = "liked_page";

        public static final String FACEBOOK = "fb";
        public static final String MESSENGER = "messenger";
        public static final String GOOGLE = "google";
        public static final String MAIL = "mail";
        public static final String COPY_LINK = "copy_link";

        public static final String LIKE = "like";
        public static final String UNLIKE = "unlike";
        public static final String COMMENTS = "comments";

        public static final String FOLLOW = "follow";

        public static final String USER = "user";
        public static final String GUEST = "guest";

        public static final String BUTTON = "button";

        public static final String CLICK_BUTTON = "click_button";

        public static final String HIDE = "hide";
        public static final String OTHER = "other";
    }

    /**
     * Action strings for onActionEvent; several values match LABEL constants, such as LIKE and
     * COPY_LINK.
     */
    public static class ACTION {
        public static final String CLICK = "click";
        public static final String CLICK_ENTRY = "click_entry";
        public static final String VIEW = "view";
        public static final String OPEN = "open";
        public static final String GET_URL = "get_url";

        public static final String FULLSCREEN = "fullscreen";

        public static final String LIKE = "like";

        public static final String KICK_OFF = "kick_off";
        public static final String COMMENT = "comment";

        public static final String REFRESH_UP = "Refresh_Up";
        public static final String REFRESH_DOWN = "Refresh_Down";
        public static final String FOLLOW = "follow";
        public static final String UNFOLLOW = "unfollow";

        public static final String CLICK_CATEGORY = "click_category";
        public static final String CLICK_SUBCATEGORY = "click_subcategory";

        public static final String CLOSE = "close";

        public static final String CLICK_HISTORY = "click_history";
        public static final String CLICK_HOT = "click_hot";
        public static final String SLIDE_LEFT = "slide_left";
        public static final String SLIDE_RIGHT = "slide_right";
        public static final String CLICK_SEARCH_MORE = "click_search_more";
        public static final String SHOW_SEARCH_MORE = "show_search_more";
        public static final String DELETE = "delete";
        public static final String CLICK_MORE_HISTORY = "click_more_history";
        public static final String CLICK_MORE = "click_more";

        public static final String CLICK_SEE_ALL = "click_seeAll";
        public static final String CLICK_EXCLUSIVES_ENTRY = "click_exclusives_entry";
        public static final String CLICK_ALL_EXCLUSIVES = "click_all_exclusives";
        public static final String CLICK_EXCLUSIVE_DETAIL = "click_exclusive_detail";
        public static final String CLICK_SHARE_FB = "oneClick_fb";
        public static final String CLICK_CONTENT_LABEL = "click_content_label";
        public static final String CLICK_NEWS = "click_news";
        public static final String CLICK_FB = "click_fb";
        public static final String CLICK_MESSENGER = "click_messenger";
        public static final String CLICK_CASTER_SUGGESTIONS = "click_caster_suggestions";

        public static final String PURCHASE = "purchase";

        public static final String PLAY_START = "play_start";
        public static final String PLAY_CLICK = "play_click";
        public static final String PLAY_END = "play_end";
        public static final String PLAY_TOTAL = "play_total";
        public static final String PLAY_ERROR = "play_error";

        public static final String REPORT = "report";

        public static final String GIVE_FEEDBACK = "give_feedback";
        public static final String GIVE_RATE = "give_rate";
        public static final String FAILED = "failed";
        public static final String SUCCESS = "success";

        public static final String LOCK_OPEN_ALL = "settings_allow";
        public static final String LOCK_OPEN_4_POP = "lockscreen_on";
        public static final String POP_LOCK_INDUCE = "display_lockscreen_pop";
        public static final String SHOW_4_SCREEN_ON = "show_4_screen_on";
        public static final String SCREEN_ON = "screen_on";

        public static final String COPY_LINK = "copy_link";

        public static final String NEXT_PAGE = "next_page";

        public static final String BACK = "back";

        public static final String GENIUS = "genius";
        public static final String DISPLAY = "display";
        public static final String CLICK_UPGRADE = "click_upgrade";
        public static final String CLICK_LATER = "click_later";

        public static final String CLICK_EXIT = "click_exit";
        public static final String SPLASH_AD = "splash_ad";
    }

    /**
     * Category strings, the first argument of onActionEvent.
     */
    public static class CATEGORY {
        public static final String CARD_CLICK_BEHAVIOR = "card_click_behavior";
        public static final String NOTIFICATION = "notification";
        public static final String EVENT = "event";
        public static final String NEWS = "News";
        public static final String VIDEO = "video";
        public static final String EDITION = "edition";
        public static final String CAROUSEL = "carousel";
        public static final String CASTER = "caster";
        public static final String ARTICAL_LINK = "artical_link";
        public static final String SHARE = "share";
        public static final String RATE_US = "rate_us";
        public static final String CATEGORY = "category";
        public static final String SEARCH = "search";
        public static final String DAILY_POST = "DailyPost";
        public static final String CASTER_APPLICATION = "caster_application";
        public static final String AD = "ad";

        public static final String REFRESH = "Refresh";
        public static final String LOGIN = "login";
        public static final String EXCLUSIVES = "Exclusives";
        public static final String UPGRADE = "upgrade";
        public static final String LOCK_SCREEN_NOTIFICATION = "lock_screen_notification";
        public static final String LOCK_SCREEN_SWITCH = "lock_screen_switch";
        public static final String LOCK_SCREEN = "lock_screen";
        public static final String EXIT_APP = "exit_app";
    }
}
