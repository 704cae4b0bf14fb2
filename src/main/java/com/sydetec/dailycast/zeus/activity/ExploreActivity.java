package com.sydetec.dailycast.zeus.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.design.internal.NavigationMenuView;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Preconditions;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.jakewharton.rxbinding.support.design.widget.RxNavigationView;
import com.lifelyus.android.R;
import com.sydetec.ad.DcNativeAd;
import com.sydetec.dailycast.IntentLauncher;
import com.sydetec.dailycast.binding.ActivityExploreBinding;
import com.sydetec.dailycast.binding.NavDrawerHeaderExploreBinding;
import com.sydetec.dailycast.statics.ReportHelper;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.ad.AdCallback;
import com.sydetec.dailycast.zeus.ad.AdLoader;
import com.sydetec.dailycast.zeus.anim.AnimHelper;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.behavior.BottomNavBehavior;
import com.sydetec.dailycast.zeus.callback.DailyPostCallback;
import com.sydetec.dailycast.zeus.callback.RefreshListener;
import com.sydetec.dailycast.zeus.callback.TabProvider;
import com.sydetec.dailycast.zeus.callback.VisibilityListener;
import com.sydetec.dailycast.zeus.card.DailyPostHeaderLayout;
import com.sydetec.dailycast.zeus.component.AppCleaner;
import com.sydetec.dailycast.zeus.component.ExclusiveAction;
import com.sydetec.dailycast.zeus.event.BooleanEvent;
import com.sydetec.dailycast.zeus.fragment.BaseScreenFragment;
import com.sydetec.dailycast.zeus.fragment.ExploreFragment;
import com.sydetec.dailycast.zeus.fragment.ForYouTabFragment;
import com.sydetec.dailycast.zeus.fragment.LoginFragment;
import com.sydetec.dailycast.zeus.fragment.SplashAdFragment;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.misc.OnlineConfig;
import com.sydetec.dailycast.zeus.model.Ad;
import com.sydetec.dailycast.zeus.model.DailyPost;
import com.sydetec.dailycast.zeus.model.FeedCard;
import com.sydetec.dailycast.zeus.model.FeedTag;
import com.sydetec.dailycast.zeus.model.LifelyNotification;
import com.sydetec.dailycast.zeus.model.ListResponse;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.mvp.NavDrawerContract;
import com.sydetec.dailycast.zeus.presenter.MinePresenter;
import com.sydetec.dailycast.zeus.card2.UserCardViewModel;
import com.sydetec.dailycast.zeus.rx.DrawerObservables;
import com.sydetec.dailycast.zeus.utils.AnalyticsUtils;
import com.sydetec.dailycast.zeus.utils.IntentUtils;
import com.sydetec.dailycast.zeus.utils.LegacyHelper;
import com.sydetec.dailycast.zeus.widget.LockInduceDialog;
import com.sydetec.dailycast.zeus.widget.QuitAdDialog;
import com.sydetec.dailycast.zeus.widget.menu.BottomNavigationView;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Home screen with two bottom tabs, "EXPLORE" and "FOR YOU", each a fragment looked up by that
 * tag, plus the navigation drawer, the daily post header and the surprise menu item. It also
 * serves as the drawer view for MinePresenter.
 */
public class ExploreActivity extends BaseActivity implements DailyPostCallback, TabProvider, NavDrawerContract.NavDrawerView {

    private ActivityExploreBinding binding;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;

    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar2;
    private TabLayout tabLayout;
    private BottomNavigationView bottomNavigationView;

    private Menu optionsMenu;
    private QuitAdDialog exitDialog;

    private NavDrawerContract.NavDrawerHandler presenter;
    private UserCardViewModel helper;

    private FeedCard firstFeedCard;

    private DailyPostHeaderLayout dailyPostHeader;
    private BaseScreenFragment currentTabFragment;

    private long lastBackPressTime = 0;
    private long lastSurpriseClickTime = 0;

    private WeakActivityHandler handler = null;
    private ObjectAnimator surpriseAnimator;

    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    private boolean floatingAdVisible = false;
    private boolean popularAppsShown = false;
    private boolean resumed = false;

    @Override
    protected boolean useToolbarLayout() {
        return true;
    }

    @Override
    public void setPresenter(NavDrawerContract.NavDrawerHandler navPresenter) {
        // presenter is assigned only here. After this line it is never null, because checkNotNull
        // throws on null.
        presenter = Preconditions.checkNotNull(navPresenter);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void refreshCasterMenu() {
        final User user = AccountManager.getUser();
        helper.setUser(user);
        // The post, follower and "am caster" entries are shown only to a logged-in caster;
        // everyone else sees only "be caster".
        if (AccountManager.getUser() != null && AccountManager.getUser().isCaster) {
            navigationView.getMenu().findItem(R.id.nav_be_caster).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_post).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_follower).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_am_caster).setVisible(true);
            ((TextView)navigationView.getMenu().findItem(R.id.nav_post).getActionView().findViewById(R.id.count_view)).setText("" + user.postCount);
            TextView followerCountView = (TextView)navigationView.getMenu().findItem(R.id.nav_follower).getActionView().findViewById(R.id.count_view);
            // New followers take priority and are shown highlighted, e.g. 3 new out of 40 shows
            // "3". With no new followers the total is shown unhighlighted, and a total of 0 shows
            // a blank.
            if(user.newFollowerCount > 0) {
                followerCountView.setSelected(true);
                followerCountView.setText("" + user.newFollowerCount);
            } else {
                followerCountView.setSelected(false);
                followerCountView.setText(user.followerCount == 0 ? "" : "" + user.followerCount);
            }
        } else {
            navigationView.getMenu().findItem(R.id.nav_be_caster).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_am_caster).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_post).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_follower).setVisible(false);
        }

        // Must run after the branch above so the advisor switch overrides both caster entries;
        // post and follower entries are left as set.
        if(!OnlineConfig.isAdvisorEnabled()) {
            navigationView.getMenu().findItem(R.id.nav_be_caster).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_am_caster).setVisible(false);
        }
    }

    @Override
    public boolean showExitAd() {
        // A new dialog is made on every call. The ad callbacks read this field, so a late ad from
        // an earlier load acts on the newest dialog.
        exitDialog = new QuitAdDialog(this);
        Statics.onActionEvent("ad", "back", "exit_ad_can");
        AdLoader.getInstance().loadBackAd(this, "quit", new AdCallback() {
            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onNativeAdLoaded(DcNativeAd nativeAd) {
                // The ad may arrive after the user left or closed the dialog. It is bound only
                // while the dialog is still showing; otherwise it is dropped.
                if (isFinishing()) return;
                if (exitDialog.isShowing()) {
                    exitDialog.bindAd(nativeAd);
                    Statics.onActionEvent("ad", "back", "display");
                }
            }

            @Override
            public void onAdClicked() {
                if (isFinishing()) return;
                if (exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }
            }

            @Override
            public void onAdFailed() {

            }
        });

        exitDialog.setOnExitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Statics.onActionEvent("exit_app", "click_exit", null);
                exitDialog.dismiss();
                ExploreActivity.super.superBackPressed();
            }
        });
        exitDialog.show();
        Statics.onActionEvent("exit_app", "display", null);
        // Always true: the dialog is shown whether or not an ad ever loads.
        return true;
    }

    @Override
    public void showActivityBadge() {
        navigationView.getMenu().findItem(R.id.nav_activity).getActionView().setVisibility(View.VISIBLE);
    }

    @Override
    public String getScreenName() {
        return "home";
    }

    @Override
    public boolean isEmpty() {
        // False once finishing. Otherwise true only when a fragment tagged "login" exists and its
        // isAdded() check passes.
        if (!isFinishing()) {
            final Fragment loginFragment = getSupportFragmentManager().findFragmentByTag("login");
            return loginFragment != null && loginFragment.isAdded();
        }
        return false;
    }

    @Override
    public void setLoading(boolean refreshing) {
        updateHeader(refreshing, true);
    }

    @Override
    public boolean isRefreshing() {
        // Refreshing state has no flag of its own; it is read from header visibility.
        return dailyPostHeader != null && dailyPostHeader.getVisibility() == View.VISIBLE;
    }

    /**
     * No-op while the header is null. The animated show first expands the app bar without
     * animation and resets the header transform, so the header always animates in from the same
     * place.
     */
    private void updateHeader(boolean show, boolean animated) {
        if (dailyPostHeader != null) {
            if (animated) {
                if (show) {
                    appBarLayout.setExpanded(true, false);
                    dailyPostHeader.resetTransform();
                    dailyPostHeader.showAnimated();
                } else {
                    dailyPostHeader.hideAnimated();
                }
            } else {
                dailyPostHeader.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onDailyPost(DailyPost dailyPost) {
        // A null post is ignored and the header keeps its previous content.
        if (dailyPostHeader != null && dailyPost != null) {
            dailyPostHeader.setDp(dailyPost);
        }
    }

    @Override
    public List<FeedTag> getFeedTags() {
        return presenter.getFeedTags();
    }

    @Override
    public TabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        binding = (ActivityExploreBinding) DataBindingUtil.setContentView(this, R.layout.activity_explore);
        initViews();

        // The flag is cleared first, so login and the shortcut check run only on the very first
        // creation. Later creations show the splash ad instead.
        if (ConfigPrefs.isFirstLaunch()) {
            // First time launch
            ConfigPrefs.setFirstLaunch(false);
            LoginFragment.show(this);
            // for first-time user, make sure they have created home shortcut
            ensureHomeShortcut();
        } else {
            // show splash Ad
            SplashAdFragment.show(this);
        }

        // Must exist before scheduleInitialLoad, whose pre-draw callback posts through it.
        handler = new WeakActivityHandler(this);
        scheduleInitialLoad();
        // Needs helper and navigationView, both set in initViews above.
        refreshCasterMenu();
        decrementLaunchCounter();
        loadFirstFeedCard();
        RxBus.get().register(this);
    }

    @Subscribe
    public void onAdvisorEnableChanged(BooleanEvent event) {
        // Skips events that arrive before the drawer view exists.
        if (event != null) {
            if (navigationView != null) {
                refreshCasterMenu();
            }
        }
    }

    /**
     * Activates the For You tab, then handles the launch intent as a fresh start. The lock-induce
     * interval advances once per call, only while the lock screen is disabled.
     */
    public void showForYouTab() {
        bottomNavigationView.setActiveMenu(R.id.nav_tab_for_you);
        presenter.onHomeShown();
        handleIntent(getIntent(), true);
        // check the lock induce
        if (!ConfigPrefs.isLockScreenEnabled()) {
            if (ConfigPrefs.isLockInduceNeeded()) {
                LockInduceDialog.showFor(this);
            }
            ConfigPrefs.advanceLaunchIntervalTimes();
        }
    }

    /**
     * Errors and empty lists leave firstFeedCard unchanged, so it stays null until a load returns
     * at least one item. It is called again after each card is shown, to fetch the next one.
     */
    private void loadFirstFeedCard() {
        subscriptions.add(DailyCastApi.getHomeFeed()
                .subscribe(new rx.Subscriber<ListResponse<FeedCard>>() {
                    @Override
                    public void onNext(ListResponse<FeedCard> value) {
                        onFirstFeedLoaded(value);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    public void onFirstFeedLoaded(ListResponse<FeedCard> response) {
                        // save the first feed card
                        if (response != null && response.items != null && response.items.size() > 0) {
                            firstFeedCard = response.items.get(0);
                        }
                    }
                }));
    }

    private void decrementLaunchCounter() {
        // Counts down by one on every onCreate, recreations included, e.g. 5 becomes 4.
        final int launchCount = ConfigPrefs.getLaunchCountReverse();
        ConfigPrefs.setLaunchCountReverse(launchCount - 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        presenter.refreshUser();
        presenter.refreshMessages();
        presenter.refreshUser();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent, false);
    }

    /**
     * A notification launch runs the notification's action; every other intent goes to
     * IntentUtils.
     */
    private void handleIntent(Intent intent, boolean justStarted) {
        if (intent == null) return;

        if (intent.getBooleanExtra("is_from_notification", false)) {
            // getBooleanExtra returned true, so the extras bundle exists here.
            final LifelyNotification notification = (LifelyNotification) intent.getExtras().getSerializable("notification");
            if (notification != null && notification.action != null) {
                // The notification is reported only when it carried an action that was run.
                new ExclusiveAction(notification.action).execute(getContext());
                // report the start up from notification
                ReportHelper.reportNotification(notification);
            }
        } else {
            IntentUtils.dispatch(getContext(), intent);
        }
    }

    /**
     * presenter is first read for the header handler only after the MinePresenter line, so keep
     * that line ahead of setHandler.
     */
    protected void initViews() {
        drawerLayout = binding.drawerLayout;
        navigationView = binding.navView;

        coordinatorLayout = binding.exploreContent.coordinatorLayout;
        appBarLayout = binding.exploreContent.appBarLayout;
        toolbar2 = binding.exploreContent.toolbar;
        tabLayout = binding.exploreContent.tabs;
        bottomNavigationView = binding.exploreContent.bottomNav;
        dailyPostHeader = (DailyPostHeaderLayout) binding.animHeader.getRoot();

        toolbar2.setLogo(R.mipmap.ic_logo_toolbar);
        setSupportActionBar(toolbar2);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.app_name);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(true);
        }

        // Setup drawer view
        setupNavigationView(navigationView);

        // drawer open and close events
        Subscription subscription = DrawerObservables.drawerOpenEvents(this, drawerLayout, toolbar2, R.string.open, R.string.close)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean open) {
                        onDrawerToggled(open);
                    }
                });
        // All subscriptions share one composite, which is unsubscribed once in onDestroy.
        subscriptions.add(subscription);

        // create the presenter
        new MinePresenter(this).start();
        helper = new UserCardViewModel(getApplicationContext());
        final NavDrawerHeaderExploreBinding headerBinding = NavDrawerHeaderExploreBinding.inflate(LayoutInflater.from(getApplicationContext()), navigationView, false);
        final View headerView = headerBinding.getRoot();
        navigationView.addHeaderView(headerView);
        headerBinding.setViewModel(helper);
        headerBinding.setHandler(presenter);

        // bottom navigation view
        bottomNavigationView.setOnBottomMenuSelectedListener(navSelectionListener);

        // hide the activity badge on launch
        navigationView.getMenu().findItem(R.id.nav_activity).getActionView().setVisibility(View.GONE);
    }

    private void setupNavigationView(NavigationView navView) {
        // setup the nav item listener
        navView.setItemIconTintList(null);
        Subscription subscription = RxNavigationView.itemSelections(navView).subscribe(new Action1<MenuItem>() {
            @Override
            public void call(MenuItem item) {
                onNavItemSelected(item);
            }
        });
        subscriptions.add(subscription);

        // lock the drawer while the menu list is scrolling
        final NavigationMenuView menuView = (NavigationMenuView) navView.getChildAt(0);
        if (menuView != null) {
            menuView.setVerticalScrollBarEnabled(false);
            menuView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Dragging and settling both lock the drawer open, so list scrolls are not
                    // taken as drawer swipes. Only idle unlocks it again.
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
                    } else {
                        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    }
                }
            });
        }
    }

    private void onNavItemSelected(MenuItem item) {
        // clear the tag that indicate user is looking slidemenu
        AnalyticsUtils.clearNavTip();

        // Entries that need login return early to LoginActivity and skip the drawer call at the
        // end of this method.
        switch (item.getItemId()) {
            case R.id.nav_be_caster: {
                // hide the Join as Caster badge
                item.getActionView().setVisibility(View.GONE);
                presenter.becomeCaster();
                break;
            }

            case R.id.nav_am_caster: {
                presenter.openCasterCenter();
                break;
            }

            case R.id.nav_post:
                // When logged out, post and follower taps do nothing except reach the drawer call
                // below.
                if (AccountManager.isLoggedIn()) {
                    PostActivity.start(getContext(), AccountManager.getUser().id);
                }
                break;

            case R.id.nav_follower: {
                if (AccountManager.isLoggedIn()) {
                    FollowerActivity.start(getContext(), AccountManager.getUser().id);
                    // clear the new follower count
                    User user = AccountManager.getUser();
                    // The reset is saved before the view changes. Here the total is shown as is,
                    // including "0".
                    user.newFollowerCount = 0;
                    AccountManager.saveUser(user);
                    final TextView followerCountView = (TextView) navigationView.getMenu().findItem(R.id.nav_follower).getActionView().findViewById(R.id.count_view);
                    followerCountView.setSelected(false);
                    followerCountView.setText("" + user.followerCount);
                }
                break;
            }

            case R.id.nav_following:
                if (!AccountManager.isLoggedIn()) {
                    LoginActivity.start(getContext(), -1, "following_page");
                    return;
                }
                MineFollowingActivity.start(getContext());
                break;

            case R.id.nav_liked:
                if (!AccountManager.isLoggedIn()) {
                    LoginActivity.start(getContext(), -1, "liked_page");
                    return;
                }
                FavoriteActivity.start(getContext());
                break;

            case R.id.nav_activity:
                if (!AccountManager.isLoggedIn()) {
                    LoginActivity.start(getContext(), -1, "activity_page");
                    return;
                }
                item.getActionView().setVisibility(View.GONE);
                MessageActivity.start(getContext());
                break;

            case R.id.nav_app:
                item.getActionView().setVisibility(View.GONE);
                PopularAppsActivity.start(getContext());
                break;

            case R.id.nav_share:
                presenter.share();
                break;

            case R.id.nav_follow_us:
                IntentLauncher.openFacebookPage(getContext());
                break;

            case R.id.nav_setting:
                presenter.openSettings();
                break;
        }
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * true shows the pulsing surprise icon and false shows the static daily post entry. A fresh
     * action view is inflated and wired on each call.
     */
    private void updateSurpriseMenuItem(boolean animate) {
        if (optionsMenu != null) {
            if (animate) {
                final MenuItem item = optionsMenu.findItem(R.id.menu_surprise);
                final View actionView = getLayoutInflater().inflate(R.layout.surprise_img, null);

                // Cancel the old pulse first so only one animator runs.
                if (surpriseAnimator != null) AnimHelper.cancel(surpriseAnimator);
                surpriseAnimator = AnimHelper.pulse(actionView.findViewById(R.id.btn_surprise));
                item.setActionView(actionView);
                // Repeats forever; only the false branch and onDestroy stop it.
                surpriseAnimator.setRepeatCount(ValueAnimator.INFINITE);
                surpriseAnimator.start();
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSurpriseClicked();
                    }
                });
            } else {
                if (surpriseAnimator != null) {
                    AnimHelper.cancel(surpriseAnimator);
                    surpriseAnimator = null;
                }
                final MenuItem item = optionsMenu.findItem(R.id.menu_surprise);
                final View actionView = getLayoutInflater().inflate(R.layout.menu_dp_img, null);
                item.setActionView(actionView);
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // start the Daily Post Activity
                        DailyPostActivity.start(ExploreActivity.this, null);
                        Statics.onActionEvent("DailyPost", "click_entry", null);
                    }
                });
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_explore, menu);
        // The menu always starts in surprise mode, whichever tab is active.
        updateSurpriseMenuItem(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Open the drawer view
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
            }
            case R.id.menu_search: {
                // Start the search activity
                SearchActivity.start(this);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Tag lookup for the active tab. Falls back to currentTabFragment when the tag is not found or
     * another menu is active.
     */
    private BaseScreenFragment getCurrentTabFragment() {
        if (bottomNavigationView == null) return null;
        Fragment fragment = null;
        switch (bottomNavigationView.getActiveMenu()) {
            case R.id.nav_tab_explore: {
                fragment = getSupportFragmentManager().findFragmentByTag("EXPLORE");
                if (fragment != null)
                    return (BaseScreenFragment) fragment;
                break;
            }

            case R.id.nav_tab_for_you: {
                fragment = getSupportFragmentManager().findFragmentByTag("FOR YOU");
                if (fragment != null)
                    return (BaseScreenFragment) fragment;
                break;
            }
        }

        return currentTabFragment;
    }

    private void setBottomNavScrollable(boolean scroll) {
        if (bottomNavigationView != null) {
            BottomNavBehavior behavior = BottomNavBehavior.from(bottomNavigationView);
            if (behavior != null) {
                behavior.setNestedScrollEnable(scroll);
                // Shows the bar again on every tab switch so it is not left hidden by an earlier
                // scroll.
                behavior.animShow(bottomNavigationView);
            }
        }
    }

    private void setToolbarScrollFlags(boolean scrollable) {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar2.getLayoutParams();
        if (scrollable) {
            // For You lets the toolbar scroll away and come back on any upward scroll; 0 keeps it
            // pinned.
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        } else {
            params.setScrollFlags(0);
        }
    }

    /**
     * A tab's fragment is created once and then only hidden or shown. The hide is skipped when the
     * target is already current, so reselecting never hides the visible tab.
     */
    private BottomNavigationView.OnBottomMenuSelectedListener navSelectionListener = new BottomNavigationView.OnBottomMenuSelectedListener() {
        @Override
        public boolean onMenuSelected(int menuId) {
            boolean consume = true;
            switch (menuId) {
                case R.id.nav_tab_explore: {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("EXPLORE");
                    if (fragment == null) {
                        fragment = ExploreFragment.newInstance();
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        if (currentTabFragment != null) {
                            ft.hide(currentTabFragment);
                        }
                        // This tag must match the lookups here and in getCurrentTabFragment.
                        ft.add(R.id.fragment_container, fragment, "EXPLORE").commitAllowingStateLoss();
                    } else {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        if (currentTabFragment != null && currentTabFragment != fragment) {
                            ft.hide(currentTabFragment);
                        }
                        ft.show(fragment).commitAllowingStateLoss();
                    }
                    currentTabFragment = (BaseScreenFragment) fragment;
                    tabLayout.setVisibility(View.GONE);
                    appBarLayout.setExpanded(true, false);
                    setToolbarScrollFlags(false);
                    setBottomNavScrollable(false);
                    updateSurpriseMenuItem(false);
                    // Explore hides the daily post header at once; For You leaves the header as it
                    // was.
                    updateHeader(false, false);
                    break;
                }

                case R.id.nav_tab_for_you: {
                    Fragment fragment;
                    if ((fragment = getSupportFragmentManager().findFragmentByTag("FOR YOU")) == null) {
                        ForYouTabFragment newFragment = ForYouTabFragment.newInstance();
                        fragment = newFragment;
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        if (currentTabFragment != null) {
                            ft.hide(currentTabFragment);
                        }
                        ft.add(R.id.fragment_container, fragment, "FOR YOU").commitAllowingStateLoss();
                    } else {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        if (currentTabFragment != null && currentTabFragment != fragment) {
                            ft.hide(currentTabFragment);
                        }
                        ft.show(fragment).commitAllowingStateLoss();
                    }
                    currentTabFragment = (BaseScreenFragment) fragment;
                    // expand the appbar, set the tab visible
                    tabLayout.setVisibility(View.VISIBLE);
                    appBarLayout.setExpanded(true, false);
                    setToolbarScrollFlags(true);
                    setBottomNavScrollable(true);
                    updateSurpriseMenuItem(true);
                    break;
                }
                default:
                    // Unknown ids are not consumed.
                    consume = false;
            }
            return consume;
        }

        @Override
        public boolean onMenuReselected(int menuId) {
            switch (menuId) {
                // Only For You refreshes on reselect, and only if its fragment implements
                // RefreshListener. The method still returns false.
                case R.id.nav_tab_for_you: {
                    // refresh the current tab
                    final BaseScreenFragment fragment = getCurrentTabFragment();
                    if (fragment != null && fragment instanceof RefreshListener) {
                        ((RefreshListener) fragment).onRefresh();
                    }
                    break;
                }
            }
            return false;
        }
    };

    /**
     * Taps within 2000 ms of the previous tap are ignored, and they also reset the timer. Taps at
     * 0, 1500 and 3000 ms act only once. Accepted taps cycle through four steps: floating ad,
     * first feed card, popular apps, first feed card, then repeat. The card may be null if the
     * feed has not loaded.
     */
    private void onSurpriseClicked() {
        long current = System.currentTimeMillis();
        // avoid double click on surprise
        if (current - lastSurpriseClickTime < 2 * 1000) {
            lastSurpriseClickTime = current;
            return;
        }
        lastSurpriseClickTime = current;
        if (floatingAdVisible) {
            // show the loaded feed card
            FloatingAdActivity.start(ExploreActivity.this, firstFeedCard);
            // load another feed card
            loadFirstFeedCard();
        } else {
            if (popularAppsShown) {
                // start popular apps
                PopularAppsActivity.start(ExploreActivity.this);
            } else {
                // show a floating ad
                FloatingAdActivity.start(ExploreActivity.this, null);
            }
            popularAppsShown = !popularAppsShown;
        }
        floatingAdVisible = !floatingAdVisible;
    }

    private void onDrawerToggled(boolean open) {
        // Only tab fragments that implement VisibilityListener learn about the drawer state.
        if (currentTabFragment != null && currentTabFragment instanceof VisibilityListener) {
            ((VisibilityListener) currentTabFragment).setVisible(open);
        }
        if (open) {
            // indicate user clicked ham menu
            AnalyticsUtils.showNavTip(getLayoutInflater(), navigationView);
        } else {
            AnalyticsUtils.clearNavTip();
        }
    }

    /**
     * Starts the initial data load 500 ms after the first frame is about to be drawn.
     */
    public void scheduleInitialLoad() {
        drawerLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed on the first call, so the load is scheduled once. Returning false
                // cancels this draw pass, and the frame is drawn on the next pass.
                drawerLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                // handler is read when the first draw happens, so it must already be set.
                // onDestroy sets it to null.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.loadInitialData();
                    }
                }, 500L);
                return false;
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (bottomNavigationView != null) {
            // onRestoreInstanceState reads this key and falls back to For You when it is missing.
            outState.putInt("last_selected_tab_id", bottomNavigationView.getActiveMenu());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Any restore failure is logged and swallowed, and the tab is then left unchanged.
        try {
            super.onRestoreInstanceState(savedInstanceState);
            if (savedInstanceState != null) {
                int menuId = savedInstanceState.getInt("last_selected_tab_id", R.id.nav_tab_for_you);
                bottomNavigationView.setActiveMenu(menuId);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    @Override
    protected void onBackNavigation(boolean fromKey) {
        // dispatchBackPressed gets the first chance. Then an open drawer, then the presenter.
        // After that a back press exits only if it comes within 2000 ms of the last toast, e.g.
        // presses at 0 and 1500 ms exit, while 0 and 2500 ms toast again. lastBackPressTime starts
        // at 0, so the first press always toasts.
        if (dispatchBackPressed(fromKey)) return;

        boolean doubleClicked = false;
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (presenter.handleBack()) {
            // the presenter handled the back press
        } else if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(getApplicationContext(), R.string.toast_confirm_back, Toast.LENGTH_SHORT).show();
        } else {
            doubleClicked = true;
        }
        if (!doubleClicked) return;
        super.onBackNavigation(fromKey);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        handler = null;
        if (surpriseAnimator != null) {
            AnimHelper.cancel(surpriseAnimator);
        }
        if (presenter != null) {
            presenter.destroy();
        }
        if (helper != null) {
            helper.unregister();
        }
        // Checked first so the composite is unsubscribed once; any exception is logged.
        if (!subscriptions.isUnsubscribed()) {
            try {
                subscriptions.unsubscribe();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs last, after this activity's own resources are released.
        AppCleaner.getInstance().releaseAll();
    }

    public void ensureHomeShortcut() {
        // The existing shortcut is detected by the app name string.
        if (!LegacyHelper.hasHomeShortcut(getApplicationContext(), getString(R.string.app_name))) {
            LegacyHelper.createHomeShortcut(getApplicationContext());
        }
    }

    /**
     * A static nested class keeps no implicit reference to the activity; it is passed only through
     * the constructor.
     */
    private static class WeakActivityHandler extends com.sydetec.dailycast.module.base.async.WeakActivityHandler<ExploreActivity> {

        public WeakActivityHandler(ExploreActivity activity) {
            super(activity);
        }
    }
}
