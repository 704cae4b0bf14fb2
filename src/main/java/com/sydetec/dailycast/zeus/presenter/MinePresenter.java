/*
 * Drives the navigation drawer. On start it fetches feed tags and watches the config preferences
 * so that an account change refreshes the caster menu. Other entry points check for upgrades,
 * badge new activity, reload the stored user and open the settings, login, caster and share
 * screens. Every network request joins one CompositeSubscription, and destroy unregisters the
 * listener and cancels them all. Upgrade dialogs are throttled by priority with values stored in
 * ConfigPrefs.
 */
package com.sydetec.dailycast.zeus.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.lifelyus.android.R;
import com.sydetec.dailycast.IntentLauncher;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.activity.CasterListActivity;
import com.sydetec.dailycast.zeus.activity.SettingsActivity;
import com.sydetec.dailycast.zeus.activity.WebActivity;
import com.sydetec.dailycast.zeus.ad.AdConfigStore;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.mvp.NavDrawerContract;
import com.sydetec.dailycast.zeus.card2.UserCardViewModel;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.misc.ApiUrls;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.model.Activity;
import com.sydetec.dailycast.zeus.model.FeedTag;
import com.sydetec.dailycast.zeus.model.LifelyUs;
import com.sydetec.dailycast.zeus.model.ListResponse;
import com.sydetec.dailycast.zeus.model.Upgrade;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.utils.LinkOpener;
import com.sydetec.dailycast.zeus.utils.ServiceStarter;
import com.sydetec.dailycast.zeus.utils.SystemUtils;
import com.sydetec.dailycast.zeus.widget.MoreDialog;
import com.sydetec.dailycast.zeus.widget.UpgradeDialog;

import java.util.List;

import rx.Subscription;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class MinePresenter implements NavDrawerContract.NavDrawerHandler {

    private NavDrawerContract.NavDrawerView view;
    /**
     * Null until a non-empty tag list arrives and set back to null on a failed load; getFeedTags
     * returns it as it stands.
     */
    private List<FeedTag> feedTags = null;
    /**
     * Holds every request so destroy can cancel them together.
     */
    protected CompositeSubscription subscriptions;

    public MinePresenter(NavDrawerContract.NavDrawerView view) {
        this.view = Preconditions.checkNotNull(view, "mvpView cannot be null!");
        this.view.setPresenter(this);

        subscriptions = new CompositeSubscription();
    }

    /**
     * Kept in a field so destroy can unregister this exact instance, and so the listener stays
     * referenced while registered.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    @Override
    public void start() {
        // Tags load while the listener is registered; getFeedTags may return null until the
        // response arrives.
        loadFeedTags();

        SharedPreferences sp = ConfigPrefs.sharedPreferences();
        preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // Only a change to the stored account user refreshes the view. Since Android 11 a
                // clear() reports a null key.
                if ("account_user".equals(key)) {
                    refreshOnAccountChange();
                }
            }
        };

        sp.registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    private void refreshOnAccountChange() {
        view.refreshCasterMenu();
    }

    @Override
    public void loadInitialData() {
        // Starts the background services and then requests ads; neither step reads this
        // presenter's state.
        ServiceStarter.startBackgroundServices();

        AdConfigStore.getInstance().requestAds();
    }

    @Override
    public void onHomeShown() {
        // Checked each time home is shown; the subscription joins the composite so destroy cancels
        // it.
        Subscription subscription = DailyCastApi.getUpgradeInfo()
                .subscribe(new Subscriber<Upgrade>() {
                    private void onUpgradeLoaded(Upgrade upgradeInfo) {
                        if (upgradeInfo != null) {
                            // A dialog is considered only when a priority is set and the offered
                            // versionCode is above the installed one, e.g. 42 against 41; equal or
                            // lower codes are ignored.
                            if (upgradeInfo.priority != null &&
                                    upgradeInfo.versionCode > SystemUtils.getVersionCode(getContext())) {
                                handleUpgrade(upgradeInfo);
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(com.facebook.GraphRequest.TAG, "onError: ");
                    }

                    @Override
                    public void onNext(Upgrade upgrade) {
                        onUpgradeLoaded(upgrade);
                    }
                });

        subscriptions.add(subscription);
    }

    @Override
    public void refreshMessages() {
        if (AccountManager.isLoggedIn()) {
            Subscription subscription = DailyCastApi.getActivities(null, 1)
                    .subscribe(new Subscriber<ListResponse<Activity>>() {
                        @Override
                        public void onNext(ListResponse<Activity> activityList) {
                            handleActivities(activityList);
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        public void handleActivities(ListResponse<Activity> activityList) {
                            List<Activity> items = activityList.items;
                            // Only the first item is compared. The badge appears when its createAt
                            // is later than the stored last-view time, and an empty or null item
                            // list shows nothing.
                            if (items != null && items.size() > 0
                                    && items.get(0).createAt > ConfigPrefs.getActivityLastViewTime()) {
                                view.showActivityBadge();
                            }
                        }
                    });

            subscriptions.add(subscription);
        }
    }

    @Override
    public void refreshUser() {
        if (AccountManager.isLoggedIn()) {
            // Runs only for a signed-in account and fetches that account's user by id.
            Subscription subscription = DailyCastApi.getUser(AccountManager.getUser().id)
                    .subscribe(new Subscriber<User>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(User user) {
                            onUserLoaded(user);
                        }

                        public void onUserLoaded(User user) {
                            AccountManager.saveUser(user);
                            view.refreshCasterMenu();
                        }
                    });

            subscriptions.add(subscription);
        }
    }

    @Override
    public boolean handleBack() {
        // Removed ads skip the exit ad whatever the view would do.
        return ConfigPrefs.isAdsRemoved() ? false : view.showExitAd();
    }

    public Context getContext() {
        return view.getContext();
    }

    @Override
    public void openSettings() {
        SettingsActivity.start(getContext());
    }

    @Override
    public void onTitleClicked() {
        // Only a signed-out user is sent to Facebook login; for a signed-in user the title click
        // does nothing.
        if (!AccountManager.isLoggedIn()) {
            IntentLauncher.openFacebookLogin(getContext());
        }
    }

    @Override
    public void onJewelClicked() {
        // Only a signed-out user is sent to Google login; for a signed-in user the click does
        // nothing.
        if (!AccountManager.isLoggedIn()) {
            IntentLauncher.openGoogleLogin(getContext());
        }
    }

    @Override
    public void onExploreClicked() {
        CasterListActivity.start(getContext());
    }

    @Override
    public void becomeCaster() {
        // The event label records whether a signed-in user or a guest started; both then open the
        // same page.
        if (AccountManager.isLoggedIn()) {
            Statics.onActionEvent("caster_application", "kick_off", "user");
        } else {
            Statics.onActionEvent("caster_application", "kick_off", "guest");
        }
        
        WebActivity.startWithUrl(getContext(), ApiUrls.applyCasterUrl,
                getContext().getString(R.string.title_webview_become_caster),
                false, false);
    }

    @Override
    public void openCasterCenter() {
        // Opens the same URL as becomeCaster, under a different title.
        Statics.onActionEvent("caster_application", "view", null);
        WebActivity.startWithUrl(getContext(),
                ApiUrls.applyCasterUrl,
                getContext().getString(R.string.title_webview_am_caster),
                false, false);
    }

    @Override
    public void share() {
        // Opens the more dialog for a new LifelyUs instance.
        MoreDialog fragment = new MoreDialog(getContext(), new LifelyUs(), 1);
        fragment.show();
    }

    @Override
    public void onAvatarClicked(View title, UserCardViewModel viewModel) {
        ((TextView) title).setMaxLines(Integer.MAX_VALUE);
    }

    @Override
    public void onCloseClicked(User user) {
        // A null user opens nothing.
        if (user != null) {
            MoreDialog fragment = new MoreDialog(view.getContext(), user, 1);
            fragment.show();
        }
    }

    public void loadFeedTags() {
        Subscription subscription = DailyCastApi.getFeedTags()
                .subscribe(new Subscriber<ListResponse<FeedTag>>() {
                    @Override
                    public void onNext(ListResponse<FeedTag> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        feedTags = null;
                    }

                    public void handleResponse(ListResponse<FeedTag> response) {
                        // Empty or missing results keep the previous tags instead of clearing
                        // them.
                        if (response == null || response.items == null || response.items.size() == 0) {
                            return;
                        }

                        feedTags = response.items;
                    }
                });

        subscriptions.add(subscription);
    }

    @Override
    public List<FeedTag> getFeedTags() {
        return feedTags;
    }

    @Override
    public void destroy() {
        // Unregisters only when start has registered a listener.
        if (preferenceListener != null) {
            ConfigPrefs.sharedPreferences().unregisterOnSharedPreferenceChangeListener(preferenceListener);
        }

        // After unsubscribe the composite stays closed, so any request added later is unsubscribed
        // at once.
        subscriptions.unsubscribe();
        subscriptions.clear();
    }

    private void handleUpgrade(final Upgrade upgrade) {
        // LOW is shown once per version, NORMAL at most once per interval per version, and HIGH
        // every time home is shown with a newer version.
        switch (upgrade.priority) {
            case LOW:
                // Marked after showing, so this version's low-priority dialog never appears again,
                // while a later version code still gets its single showing.
                if (!ConfigPrefs.isVersionLowShown(upgrade.versionCode)) {
                    showUpgradeDialog(upgrade);

                    ConfigPrefs.markVersionLowShown(upgrade.versionCode);
                }

                break;
            case NORMAL:
                // a normal upgrade is offered again after three days
                if (ConfigPrefs.getLastNormalUpgradeDialogTime(upgrade.versionCode) + 259200000L <= System.currentTimeMillis()) {
                    showUpgradeDialog(upgrade);

                    ConfigPrefs.setLastNormalUpgradeDialogTime(upgrade.versionCode, System.currentTimeMillis());
                }

                break;
            case HIGH:
                showUpgradeDialog(upgrade);

                break;
        }
    }

    private void showUpgradeDialog(final Upgrade upgrade) {
        final UpgradeDialog dialog = new UpgradeDialog(view.getContext());
        String description = upgrade.description;

        dialog.setTitleText(upgrade.title)
                .setMessageText(description + "")
                .setNegativeButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Event labels use the lower-cased priority name, e.g. HIGH is sent as
                        // high.
                        Statics.onActionEvent("upgrade", "click_later", upgrade.priority.name().toLowerCase());
                    }
                })
                .setPositiveButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the link with the view's context before dismissing the dialog.
                        LinkOpener.open(view.getContext());
                        dialog.dismiss();
                        Statics.onActionEvent("upgrade", "click_upgrade", upgrade.priority.name().toLowerCase());
                    }
                });

        // Back can dismiss the dialog; that path sends no click event.
        dialog.setCancelable(true);
        dialog.show();

        // The display event is sent each time the dialog appears, whatever the user picks
        // afterwards.
        Statics.onActionEvent("upgrade", "display", upgrade.priority.name().toLowerCase());
    }
}
