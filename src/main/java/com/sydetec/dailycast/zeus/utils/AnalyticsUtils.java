package com.sydetec.dailycast.zeus.utils;

import android.support.design.widget.NavigationView;
import android.view.LayoutInflater;
import android.view.View;

import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.statics.StaticsUtils;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.player.ui.CardPlayerContainer;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Analytics events of the feeds and the drawer, sent through Statics.
 */
public class AnalyticsUtils {

    /**
     * The drawer tag: set while the user looks at the drawer, so a drawer entry opened meanwhile
     * is counted once.
     */
    private static boolean navTipShown;

    /**
     * The item each view last reported, so a rebind of the same item is not counted again.
     */
    private static final Map<View, IModel> trackedViews = new WeakHashMap<>();

    public static void showNavTip(LayoutInflater inflater, NavigationView navigationView) {
        if (!navTipShown) {
            navTipShown = true;
            Statics.onActionEvent(Statics.SCREEN_NAME.HOME, Statics.ACTION.OPEN, "nav_drawer");
        }
    }

    public static void clearNavTip() {
        navTipShown = false;
    }

    public static void onVideoPlay(Video video, View view, CardPlayerContainer playerContainer) {
        if (video == null) {
            return;
        }
        Statics.onActionEvent(Statics.CATEGORY.VIDEO, Statics.ACTION.PLAY_CLICK,
                StaticsUtils.getProvider(video.resource), video);
    }

    public static void trackLike() {
        Statics.onActionEvent(Statics.CATEGORY.CARD_CLICK_BEHAVIOR, Statics.ACTION.LIKE, "double_click");
    }

    public static void trackGenius() {
        Statics.onActionEvent(Statics.CATEGORY.CARD_CLICK_BEHAVIOR, Statics.ACTION.GENIUS, "long_click");
    }

    /**
     * One view event per loaded feed item.
     */
    public static void trackImpressions(List<IModel> models) {
        if (models == null) {
            return;
        }
        for (IModel model : models) {
            String type = StaticsUtils.getModelType(model);
            if (type != null) {
                Statics.onActionEvent(type, Statics.ACTION.VIEW, Statics.LABEL.DISPLAY, model);
            }
        }
    }

    /**
     * A display event when a view shows an item it did not show before.
     */
    public static void trackItem(IModel model, View view) {
        if (model == null || view == null || trackedViews.get(view) == model) {
            return;
        }
        trackedViews.put(view, model);
        String type = StaticsUtils.getModelType(model);
        if (type != null) {
            Statics.onActionEvent(type, Statics.ACTION.DISPLAY, Statics.LABEL.DISPLAY, model);
        }
    }
}
