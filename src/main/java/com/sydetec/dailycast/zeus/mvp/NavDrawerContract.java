package com.sydetec.dailycast.zeus.mvp;

import android.content.Context;
import android.view.View;

import com.sydetec.dailycast.zeus.callback.ScreenNameProvider;
import com.sydetec.dailycast.zeus.card2.UserCardViewModel;
import com.sydetec.dailycast.zeus.model.FeedTag;
import com.sydetec.dailycast.zeus.model.User;

import java.util.List;

/**
 * The home drawer: ExploreActivity is the view, MinePresenter the handler. The drawer header
 * binding calls the same handler for its clicks.
 */
public interface NavDrawerContract {

    interface NavDrawerHandler {
        void start();
        void loadInitialData();
        void onHomeShown();
        void refreshMessages();
        void refreshUser();
        /**
         * True when the back press was taken (the exit ad is shown).
         */
        boolean handleBack();
        void openSettings();
        void becomeCaster();
        void openCasterCenter();
        void share();
        List<FeedTag> getFeedTags();
        void destroy();

        // drawer header clicks
        void onTitleClicked();
        void onExploreClicked();
        void onJewelClicked();
        void onAvatarClicked(View view, UserCardViewModel viewModel);
        void onCloseClicked(User user);
    }

    interface NavDrawerView extends ScreenNameProvider {
        void setPresenter(NavDrawerHandler navPresenter);
        Context getContext();
        void refreshCasterMenu();
        boolean showExitAd();
        void showActivityBadge();
    }
}
