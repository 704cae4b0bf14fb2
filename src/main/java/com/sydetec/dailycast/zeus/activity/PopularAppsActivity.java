/*
 * Hosts three tabbed pages under a toolbar. The overrides all work off one inflated layout:
 * createContentView inflates and stores it, and initViews, findViewPager and findTabLayout look
 * their views up in it, so they rely on createContentView having run before them.
 * getDefaultTabIndex both fills the tab list and picks the tab shown first.
 */
package com.sydetec.dailycast.zeus.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.fragment.AppsFragment;
import com.sydetec.dailycast.zeus.fragment.FeaturedFragment;
import com.sydetec.dailycast.zeus.fragment.GamesFragment;

import java.util.List;

/**
 * "Popular apps": three ad tabs, the house app list (AppsFragment) and the featured and games ad
 * walls (FeaturedFragment, GamesFragment).
 */
public class PopularAppsActivity extends BaseTabActivity {

    private View contentView;

    public static void start(Context context) {
        Intent intent = new Intent(context, PopularAppsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Back navigation that was not consumed finishes the activity outright instead of going to the
     * base handling.
     */
    @Override
    protected void onBackNavigation(boolean consumed) {
        if (!consumed) {
            finish();
        } else {
            super.onBackNavigation(consumed);
        }
    }

    @Override
    protected View createContentView() {
        // Inflated with no parent, so the root's own layout params are not applied; setContentView
        // then makes it the whole screen.
        contentView = getLayoutInflater().inflate(R.layout.activity_popular_apps, null);
        setContentView(contentView);
        return contentView;
    }

    @Override
    protected void initViews() {
        Toolbar toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.drawer_app);
        // Up and home display are turned on so the toolbar shows a back arrow next to the title.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Tab ids follow the list positions: 0 apps, 1 featured, 2 games. The apps tab is selected
     * first.
     */
    @Override
    protected int getDefaultTabIndex(List<TabInfo> tabs) {
        tabs.add(new TabInfo(0, getString(R.string.tab_apps), new AppsFragment()));
        tabs.add(new TabInfo(1, getString(R.string.tab_featured), new FeaturedFragment()));
        tabs.add(new TabInfo(2, getString(R.string.tab_games), new GamesFragment()));
        return 0;
    }

    @Override
    protected ViewPager findViewPager() {
        // Gives null if the layout has no view_pager; the cast fails if the view with that id is
        // not a ViewPager.
        return (ViewPager) contentView.findViewById(R.id.view_pager);
    }

    @Override
    protected TabLayout findTabLayout() {
        return (TabLayout) contentView.findViewById(R.id.tabs);
    }
}
