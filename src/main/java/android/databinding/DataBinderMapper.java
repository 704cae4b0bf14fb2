/*
 * Maps layout resource ids to binding objects, and root-view tags to layout ids. getLayoutId turns
 * a tag such as "layout/item_user_0" into the same ids that getDataBinder switches on, so the two
 * tables work as a pair and list the same layouts. getDataBinder picks a binding class name for
 * the id and hands it to bind. bind loads that class by name through reflection and calls its
 * static bind(View, DataBindingComponent), so no binding class is referenced at compile time.
 * convertBrIdToString turns a BR field number back into its name through InnerBrLookup. No
 * instance state is kept; each call works only from its arguments.
 */
package android.databinding;

import android.view.View;

import com.lifelyus.android.R;

/**
 * Layout ids and their binding classes, as the data binding compiler would generate them. Each
 * binding class is reached through its static bind(View, DataBindingComponent), looked up by name
 * so that one binding class that does not build yet leaves the others usable.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;
    /**
     * Holds no fields, so every instance behaves the same.
     */
    public DataBinderMapper() {
    }
    /**
     * Returns the binding for a single-root view whose layout id is listed below, built by bind
     * from the class named in that case. An unlisted id returns null, and that includes 0, the
     * value getLayoutId gives for an unknown tag. A listed id whose class cannot be reached throws
     * a RuntimeException rather than returning null.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Case labels need each R.layout value to be a compile-time constant, and two layouts with
        // the same value would not compile. The order of the cases has no effect, since each one
        // returns at once.
        switch(layoutId) {
            // For example, R.layout.activity_caster_detail selects ActivityCasterDetailBinding,
            // and bind then calls ActivityCasterDetailBinding.bind(view, bindingComponent) and
            // returns its result.
            case R.layout.activity_caster_detail:
                return bind("com.sydetec.dailycast.binding.ActivityCasterDetailBinding", view, bindingComponent);
            case R.layout.activity_category_detail:
                return bind("com.sydetec.dailycast.binding.ActivityCategoryDetailBinding", view, bindingComponent);
            case R.layout.activity_anim_daily_post:
                return bind("com.sydetec.dailycast.binding.ActivityAnimDailyPostBinding", view, bindingComponent);
            case R.layout.activity_explore:
                return bind("com.sydetec.dailycast.binding.ActivityExploreBinding", view, bindingComponent);
            case R.layout.activity_search:
                return bind("com.sydetec.dailycast.binding.ActivitySearchBinding", view, bindingComponent);
            // Class names do not always follow the layout file name: base_list_frg maps to
            // BaseListFragmentBinding. A rename on either side means editing the string here, and
            // nothing checks the string until bind runs for that layout.
            case R.layout.base_list_frg:
                return bind("com.sydetec.dailycast.binding.BaseListFragmentBinding", view, bindingComponent);
            case R.layout.card_urgent_view:
                return bind("com.sydetec.dailycast.binding.CardUrgentViewBinding", view, bindingComponent);
            case R.layout.dialog_edit:
                return bind("com.sydetec.dailycast.binding.DialogEditBinding", view, bindingComponent);
            case R.layout.dialog_list_pick:
                return bind("com.sydetec.dailycast.binding.DialogListPickBinding", view, bindingComponent);
            case R.layout.dialog_video:
                return bind("com.sydetec.dailycast.binding.DialogVideoBinding", view, bindingComponent);
            case R.layout.dialog_video2:
                return bind("com.sydetec.dailycast.binding.DialogVideo2Binding", view, bindingComponent);
            case R.layout.dlg_dailycast:
                return bind("com.sydetec.dailycast.binding.DlgDailycastBinding", view, bindingComponent);
            case R.layout.footer_daily_post:
                return bind("com.sydetec.dailycast.binding.FooterDailyPostBinding", view, bindingComponent);
            case R.layout.fragment_comments_detail:
                return bind("com.sydetec.dailycast.binding.FragmentCommentsDetailBinding", view, bindingComponent);
            case R.layout.fragment_daily_post:
                return bind("com.sydetec.dailycast.binding.FragmentDailyPostBinding", view, bindingComponent);
            case R.layout.fragment_explore:
                return bind("com.sydetec.dailycast.binding.FragmentExploreBinding", view, bindingComponent);
            case R.layout.fragment_floating_ad:
                return bind("com.sydetec.dailycast.binding.FragmentFloatingAdBinding", view, bindingComponent);
            case R.layout.fragment_login:
                return bind("com.sydetec.dailycast.binding.FragmentLoginBinding", view, bindingComponent);
            case R.layout.fragment_profile:
                return bind("com.sydetec.dailycast.binding.FragmentProfileBinding", view, bindingComponent);
            case R.layout.fragment_search_home:
                return bind("com.sydetec.dailycast.binding.FragmentSearchHomeBinding", view, bindingComponent);
            case R.layout.fragment_see_all:
                return bind("com.sydetec.dailycast.binding.FragmentSeeAllBinding", view, bindingComponent);
            case R.layout.fragment_settings:
                return bind("com.sydetec.dailycast.binding.FragmentSettingsBinding", view, bindingComponent);
            case R.layout.fragment_splash_ad:
                return bind("com.sydetec.dailycast.binding.FragmentSplashAdBinding", view, bindingComponent);
            case R.layout.fragment_video_related:
                return bind("com.sydetec.dailycast.binding.FragmentVideoRelatedBinding", view, bindingComponent);
            // frg_edition_detail keeps its abbreviation in FrgEditionDetailBinding, unlike
            // base_list_frg above, so the class name has to be copied exactly rather than derived.
            case R.layout.frg_edition_detail:
                return bind("com.sydetec.dailycast.binding.FrgEditionDetailBinding", view, bindingComponent);
            case R.layout.header_caster_detail:
                return bind("com.sydetec.dailycast.binding.HeaderCasterDetailBinding", view, bindingComponent);
            case R.layout.header_date_caster_detail:
                return bind("com.sydetec.dailycast.binding.HeaderDateCasterDetailBinding", view, bindingComponent);
            case R.layout.header_daily_post:
                return bind("com.sydetec.dailycast.binding.HeaderDailyPostBinding", view, bindingComponent);
            case R.layout.header_feed_daily_post:
                return bind("com.sydetec.dailycast.binding.HeaderFeedDailyPostBinding", view, bindingComponent);
            case R.layout.header_mine_following:
                return bind("com.sydetec.dailycast.binding.HeaderMineFollowingBinding", view, bindingComponent);
            case R.layout.include_explore_content:
                return bind("com.sydetec.dailycast.binding.IncludeExploreContentBinding", view, bindingComponent);
            case R.layout.item_comment:
                return bind("com.sydetec.dailycast.binding.ItemCommentBinding", view, bindingComponent);
            // The three lock screen item layouts map to classes without the Item prefix. A typo in
            // any of these strings only shows up when that layout is bound, as a RuntimeException
            // naming the class.
            case R.layout.item_lock_screen_article:
                return bind("com.sydetec.dailycast.binding.LockScreenArticleBinding", view, bindingComponent);
            case R.layout.item_lock_screen_splash:
                return bind("com.sydetec.dailycast.binding.LockScreenSplashBinding", view, bindingComponent);
            case R.layout.item_lock_screen_video:
                return bind("com.sydetec.dailycast.binding.LockScreenVideoBinding", view, bindingComponent);
            // item_user maps to UserItemBinding, with the words reversed from the layout name.
            case R.layout.item_user:
                return bind("com.sydetec.dailycast.binding.UserItemBinding", view, bindingComponent);
            case R.layout.list_item_activity:
                return bind("com.sydetec.dailycast.binding.ListItemActivityBinding", view, bindingComponent);
            case R.layout.list_item_card_edition:
                return bind("com.sydetec.dailycast.binding.ListItemCardEditionBinding", view, bindingComponent);
            case R.layout.list_item_card_event:
                return bind("com.sydetec.dailycast.binding.ListItemCardEventBinding", view, bindingComponent);
            case R.layout.list_item_card_just_in_news:
                return bind("com.sydetec.dailycast.binding.ListItemCardJustInNewsBinding", view, bindingComponent);
            case R.layout.list_item_card_night:
                return bind("com.sydetec.dailycast.binding.ListItemCardNightBinding", view, bindingComponent);
            case R.layout.list_item_card_night_no_header:
                return bind("com.sydetec.dailycast.binding.ListItemCardNightNoHeaderBinding", view, bindingComponent);
            case R.layout.list_item_card_no_video:
                return bind("com.sydetec.dailycast.binding.ListItemCardNoVideoBinding", view, bindingComponent);
            // list_item_card_rate_us and list_item_card_video map to the short names
            // RateUsCardBinding and VideoCardBinding, not to ListItemCard names.
            case R.layout.list_item_card_rate_us:
                return bind("com.sydetec.dailycast.binding.RateUsCardBinding", view, bindingComponent);
            case R.layout.list_item_card_video:
                return bind("com.sydetec.dailycast.binding.VideoCardBinding", view, bindingComponent);
            case R.layout.list_item_card_web_url:
                return bind("com.sydetec.dailycast.binding.ListItemCardWebUrlBinding", view, bindingComponent);
            case R.layout.list_item_caster_list:
                return bind("com.sydetec.dailycast.binding.ListItemCasterListBinding", view, bindingComponent);
            case R.layout.list_item_dailycast_ad:
                return bind("com.sydetec.dailycast.binding.ListItemDailycastAdBinding", view, bindingComponent);
            case R.layout.list_item_exclusive:
                return bind("com.sydetec.dailycast.binding.ListItemExclusiveBinding", view, bindingComponent);
            // HotCasterHeaderBinding drops the list_item prefix of its layout.
            case R.layout.list_item_hot_caster_header:
                return bind("com.sydetec.dailycast.binding.HotCasterHeaderBinding", view, bindingComponent);
            case R.layout.list_item_mine_following_caster:
                return bind("com.sydetec.dailycast.binding.ListItemMineFollowingCasterBinding", view, bindingComponent);
            case R.layout.list_item_movista_ad:
                return bind("com.sydetec.dailycast.binding.ListItemMovistaAdBinding", view, bindingComponent);
            case R.layout.list_item_suggestion_caster:
                return bind("com.sydetec.dailycast.binding.ListItemSuggestionCasterBinding", view, bindingComponent);
            case R.layout.list_item_taboola_edition:
                return bind("com.sydetec.dailycast.binding.ListItemTaboolaEditionBinding", view, bindingComponent);
            case R.layout.list_item_user_list:
                return bind("com.sydetec.dailycast.binding.ListItemUserListBinding", view, bindingComponent);
            case R.layout.nav_drawer_header_explore:
                return bind("com.sydetec.dailycast.binding.NavDrawerHeaderExploreBinding", view, bindingComponent);
            case R.layout.view_bottom_action:
                return bind("com.sydetec.dailycast.binding.ViewBottomActionBinding", view, bindingComponent);
            case R.layout.view_card_banner:
                return bind("com.sydetec.dailycast.binding.ViewCardBannerBinding", view, bindingComponent);
            case R.layout.view_common_loading_error:
                return bind("com.sydetec.dailycast.binding.ViewCommonLoadingErrorBinding", view, bindingComponent);
            case R.layout.view_dp_anim_header:
                return bind("com.sydetec.dailycast.binding.ViewDpAnimHeaderBinding", view, bindingComponent);
            case R.layout.view_edition_cover:
                return bind("com.sydetec.dailycast.binding.ViewEditionCoverBinding", view, bindingComponent);
            case R.layout.view_edition_image:
                return bind("com.sydetec.dailycast.binding.ViewEditionImageBinding", view, bindingComponent);
            case R.layout.view_edition_purchase:
                return bind("com.sydetec.dailycast.binding.ViewEditionPurchaseBinding", view, bindingComponent);
            // From here, most edition text and title layouts map to short names such as
            // SeeAllDescriptionBinding, TextBodyBinding and TitleBinding. They lack the
            // ViewEdition prefix that view_edition_cover, view_edition_image and view_edition_user
            // keep.
            case R.layout.view_edition_see_all_desc:
                return bind("com.sydetec.dailycast.binding.SeeAllDescriptionBinding", view, bindingComponent);
            case R.layout.view_edition_see_all_title:
                return bind("com.sydetec.dailycast.binding.SeeAllTitleBinding", view, bindingComponent);
            case R.layout.view_edition_text_body:
                return bind("com.sydetec.dailycast.binding.TextBodyBinding", view, bindingComponent);
            case R.layout.view_edition_text_description:
                return bind("com.sydetec.dailycast.binding.TextDescriptionBinding", view, bindingComponent);
            case R.layout.view_edition_text_footnote:
                return bind("com.sydetec.dailycast.binding.TextFootnoteBinding", view, bindingComponent);
            case R.layout.view_edition_text_footnote_endingword:
                return bind("com.sydetec.dailycast.binding.TextFootnoteEndingWordBinding", view, bindingComponent);
            case R.layout.view_edition_text_heading:
                return bind("com.sydetec.dailycast.binding.TextHeadingBinding", view, bindingComponent);
            case R.layout.view_edition_text_heading_subtitle:
                return bind("com.sydetec.dailycast.binding.TextHeadingSubtitleBinding", view, bindingComponent);
            case R.layout.view_edition_title:
                return bind("com.sydetec.dailycast.binding.TitleBinding", view, bindingComponent);
            case R.layout.view_edition_user:
                return bind("com.sydetec.dailycast.binding.ViewEditionUserBinding", view, bindingComponent);
            case R.layout.view_edition_video:
                return bind("com.sydetec.dailycast.binding.ViewEditionVideoBinding", view, bindingComponent);
            case R.layout.view_exclusive_layout:
                return bind("com.sydetec.dailycast.binding.ViewExclusiveLayoutBinding", view, bindingComponent);
            case R.layout.view_play_end:
                return bind("com.sydetec.dailycast.binding.ViewPlayEndBinding", view, bindingComponent);
            case R.layout.view_play_error:
                return bind("com.sydetec.dailycast.binding.ViewPlayErrorBinding", view, bindingComponent);
            case R.layout.view_preview_header:
                return bind("com.sydetec.dailycast.binding.ViewPreviewHeaderBinding", view, bindingComponent);
            case R.layout.view_search_caster:
                return bind("com.sydetec.dailycast.binding.ViewSearchCasterBinding", view, bindingComponent);
            // view_video_seeall maps to ViewVideoSeeAllBinding, with All capitalised, so the
            // layout name cannot be turned into the class name mechanically.
            case R.layout.view_video_seeall:
                return bind("com.sydetec.dailycast.binding.ViewVideoSeeAllBinding", view, bindingComponent);
            case R.layout.widget_see_all_bottom_action:
                return bind("com.sydetec.dailycast.binding.WidgetSeeAllBottomActionBinding", view, bindingComponent);
            case R.layout.web_fragment_layout:
                return bind("com.sydetec.dailycast.binding.WebFragmentLayoutBinding", view, bindingComponent);
        }
        // Reached for any layout id not listed above, such as 0 from getLayoutId. The caller gets
        // null rather than an exception.
        return null;
    }
    /**
     * Variant for a binding that spans several root views. The switch has no cases, so every
     * layout id falls through to null, and bind is never called from here.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        switch(layoutId) {
        }
        return null;
    }
    /**
     * Turns a root view's tag into its layout id. Every tag listed here has a matching case in
     * getDataBinder, so both tables change together. Returns 0 for a null tag or any tag not
     * listed.
     */
    int getLayoutId(String tag) {
        // The null check must come before the switch: a switch on a null String throws
        // NullPointerException, because Java reads the value's hashCode first.
        if (tag == null) {
            return 0;
        }
        // Matching is exact and case-sensitive, through String.equals after a hash lookup. Only
        // tags ending in _0 are listed, so "layout/item_user_1", or "item_user_0" without the
        // layout/ prefix, falls through to 0.
        switch(tag) {
            // Tag "layout/activity_caster_detail_0" gives R.layout.activity_caster_detail, which
            // getDataBinder then maps to ActivityCasterDetailBinding.
            case "layout/activity_caster_detail_0":
                return R.layout.activity_caster_detail;
            case "layout/activity_category_detail_0":
                return R.layout.activity_category_detail;
            case "layout/activity_anim_daily_post_0":
                return R.layout.activity_anim_daily_post;
            case "layout/activity_explore_0":
                return R.layout.activity_explore;
            case "layout/activity_search_0":
                return R.layout.activity_search;
            case "layout/base_list_frg_0":
                return R.layout.base_list_frg;
            case "layout/card_urgent_view_0":
                return R.layout.card_urgent_view;
            case "layout/dialog_edit_0":
                return R.layout.dialog_edit;
            case "layout/dialog_list_pick_0":
                return R.layout.dialog_list_pick;
            case "layout/dialog_video_0":
                return R.layout.dialog_video;
            // The digit in dialog_video2 belongs to the layout name, so this tag differs from
            // "layout/dialog_video_0" only by the 2 before _0.
            case "layout/dialog_video2_0":
                return R.layout.dialog_video2;
            case "layout/dlg_dailycast_0":
                return R.layout.dlg_dailycast;
            case "layout/footer_daily_post_0":
                return R.layout.footer_daily_post;
            case "layout/fragment_comments_detail_0":
                return R.layout.fragment_comments_detail;
            case "layout/fragment_daily_post_0":
                return R.layout.fragment_daily_post;
            case "layout/fragment_explore_0":
                return R.layout.fragment_explore;
            case "layout/fragment_floating_ad_0":
                return R.layout.fragment_floating_ad;
            case "layout/fragment_login_0":
                return R.layout.fragment_login;
            case "layout/fragment_profile_0":
                return R.layout.fragment_profile;
            case "layout/fragment_search_home_0":
                return R.layout.fragment_search_home;
            case "layout/fragment_see_all_0":
                return R.layout.fragment_see_all;
            case "layout/fragment_settings_0":
                return R.layout.fragment_settings;
            case "layout/fragment_splash_ad_0":
                return R.layout.fragment_splash_ad;
            case "layout/fragment_video_related_0":
                return R.layout.fragment_video_related;
            case "layout/frg_edition_detail_0":
                return R.layout.frg_edition_detail;
            case "layout/header_caster_detail_0":
                return R.layout.header_caster_detail;
            case "layout/header_date_caster_detail_0":
                return R.layout.header_date_caster_detail;
            case "layout/header_daily_post_0":
                return R.layout.header_daily_post;
            case "layout/header_feed_daily_post_0":
                return R.layout.header_feed_daily_post;
            case "layout/header_mine_following_0":
                return R.layout.header_mine_following;
            case "layout/include_explore_content_0":
                return R.layout.include_explore_content;
            case "layout/item_comment_0":
                return R.layout.item_comment;
            case "layout/item_lock_screen_article_0":
                return R.layout.item_lock_screen_article;
            case "layout/item_lock_screen_splash_0":
                return R.layout.item_lock_screen_splash;
            case "layout/item_lock_screen_video_0":
                return R.layout.item_lock_screen_video;
            case "layout/item_user_0":
                return R.layout.item_user;
            case "layout/list_item_activity_0":
                return R.layout.list_item_activity;
            case "layout/list_item_card_edition_0":
                return R.layout.list_item_card_edition;
            case "layout/list_item_card_event_0":
                return R.layout.list_item_card_event;
            case "layout/list_item_card_just_in_news_0":
                return R.layout.list_item_card_just_in_news;
            case "layout/list_item_card_night_0":
                return R.layout.list_item_card_night;
            case "layout/list_item_card_night_no_header_0":
                return R.layout.list_item_card_night_no_header;
            case "layout/list_item_card_no_video_0":
                return R.layout.list_item_card_no_video;
            case "layout/list_item_card_rate_us_0":
                return R.layout.list_item_card_rate_us;
            case "layout/list_item_card_video_0":
                return R.layout.list_item_card_video;
            case "layout/list_item_card_web_url_0":
                return R.layout.list_item_card_web_url;
            case "layout/list_item_caster_list_0":
                return R.layout.list_item_caster_list;
            case "layout/list_item_dailycast_ad_0":
                return R.layout.list_item_dailycast_ad;
            case "layout/list_item_exclusive_0":
                return R.layout.list_item_exclusive;
            case "layout/list_item_hot_caster_header_0":
                return R.layout.list_item_hot_caster_header;
            case "layout/list_item_mine_following_caster_0":
                return R.layout.list_item_mine_following_caster;
            case "layout/list_item_movista_ad_0":
                return R.layout.list_item_movista_ad;
            case "layout/list_item_suggestion_caster_0":
                return R.layout.list_item_suggestion_caster;
            case "layout/list_item_taboola_edition_0":
                return R.layout.list_item_taboola_edition;
            case "layout/list_item_user_list_0":
                return R.layout.list_item_user_list;
            case "layout/nav_drawer_header_explore_0":
                return R.layout.nav_drawer_header_explore;
            case "layout/view_bottom_action_0":
                return R.layout.view_bottom_action;
            case "layout/view_card_banner_0":
                return R.layout.view_card_banner;
            case "layout/view_common_loading_error_0":
                return R.layout.view_common_loading_error;
            case "layout/view_dp_anim_header_0":
                return R.layout.view_dp_anim_header;
            case "layout/view_edition_cover_0":
                return R.layout.view_edition_cover;
            case "layout/view_edition_image_0":
                return R.layout.view_edition_image;
            case "layout/view_edition_purchase_0":
                return R.layout.view_edition_purchase;
            case "layout/view_edition_see_all_desc_0":
                return R.layout.view_edition_see_all_desc;
            case "layout/view_edition_see_all_title_0":
                return R.layout.view_edition_see_all_title;
            case "layout/view_edition_text_body_0":
                return R.layout.view_edition_text_body;
            case "layout/view_edition_text_description_0":
                return R.layout.view_edition_text_description;
            case "layout/view_edition_text_footnote_0":
                return R.layout.view_edition_text_footnote;
            case "layout/view_edition_text_footnote_endingword_0":
                return R.layout.view_edition_text_footnote_endingword;
            case "layout/view_edition_text_heading_0":
                return R.layout.view_edition_text_heading;
            case "layout/view_edition_text_heading_subtitle_0":
                return R.layout.view_edition_text_heading_subtitle;
            case "layout/view_edition_title_0":
                return R.layout.view_edition_title;
            case "layout/view_edition_user_0":
                return R.layout.view_edition_user;
            case "layout/view_edition_video_0":
                return R.layout.view_edition_video;
            case "layout/view_exclusive_layout_0":
                return R.layout.view_exclusive_layout;
            case "layout/view_play_end_0":
                return R.layout.view_play_end;
            case "layout/view_play_error_0":
                return R.layout.view_play_error;
            case "layout/view_preview_header_0":
                return R.layout.view_preview_header;
            case "layout/view_search_caster_0":
                return R.layout.view_search_caster;
            case "layout/view_video_seeall_0":
                return R.layout.view_video_seeall;
            case "layout/widget_see_all_bottom_action_0":
                return R.layout.widget_see_all_bottom_action;
            case "layout/web_fragment_layout_0":
                return R.layout.web_fragment_layout;
        }
        // 0 serves as the not-found id; Android resource ids are never 0, so it cannot collide
        // with a real layout. Passing it to getDataBinder yields null.
        return 0;
    }
    /**
     * Turns a BR field number into its field name by indexing InnerBrLookup.sKeys, whose order
     * matches the BR constants. For example, BR.caster is 6 and sKeys[6] is "caster".
     */
    String convertBrIdToString(int id) {
        // Guards the array access. sKeys has 27 entries (0 to 26), so -1, or 27 and above, returns
        // null instead of throwing ArrayIndexOutOfBoundsException.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }
    /**
     * Loads the binding class by its full name, calls its public static bind(View,
     * DataBindingComponent), and returns the result cast to ViewDataBinding. Every failure leaves
     * as an unchecked exception, so getDataBinder needs no throws clause and callers need no try
     * block.
     */
    private static ViewDataBinding bind(String bindingClass, View view, DataBindingComponent bindingComponent) {
        try {
            // invoke gets null as its target because bind is static. getMethod finds the method
            // only if it is public and takes exactly View and DataBindingComponent. A result of
            // another type fails the cast with ClassCastException.
            return (ViewDataBinding) Class.forName(bindingClass)
                    .getMethod("bind", View.class, DataBindingComponent.class)
                    .invoke(null, view, bindingComponent);
        } catch (java.lang.reflect.InvocationTargetException e) {
            // InvocationTargetException wraps whatever the binding's own bind threw. A
            // RuntimeException cause is rethrown as it is, so callers see the original type and
            // message rather than the reflection wrapper.
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            // Any other cause, whether a checked exception or an Error, is wrapped in a plain
            // RuntimeException with that cause attached.
            throw new RuntimeException(e.getCause());
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException e) {
            // Covers a misspelled or absent class name, a class with no matching public bind
            // method, and a method that cannot be accessed. The message carries the class name so
            // the failing layout can be found. Errors raised while loading the class, such as
            // ExceptionInInitializerError, are not caught here and pass through.
            throw new RuntimeException("no binding class " + bindingClass, e);
        }
    }
    /**
     * As a nested class, it is initialised only when sKeys is first read, so the name array is not
     * built until convertBrIdToString first runs.
     */
    private static class InnerBrLookup {
        /**
         * Index i holds the name of the BR field whose value is i, so entries must keep BR's
         * order. Adding a BR field means adding its name at the same position; otherwise later
         * names would be reported against the wrong numbers.
         */
        static String[] sKeys = new String[]{
            "_all",
            "adInfo",
            "adItem",
            "article",
            "callback",
            "card",
            "caster",
            "casterHandler",
            "comment",
            "content",
            "data",
            "edition",
            "event",
            "handler",
            "header",
            "item",
            "listener",
            "model",
            "newsItem",
            "postItem",
            "presenter",
            "rateUsItem",
            "result",
            "settings",
            "user",
            "videoItem",
            "viewModel"};
    }
}
