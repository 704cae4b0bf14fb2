/*
 * Builds a tab pager. Tab 0 is ForYouFragment, and each FeedTag from the host activity adds one
 * FeedTagFragment. The TabLayout is also taken from the host. Page show and hide go to the
 * selected tab, and visibility and refresh reach it only when it implements the matching listener.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.callback.RefreshListener;
import com.sydetec.dailycast.zeus.callback.TabProvider;
import com.sydetec.dailycast.zeus.callback.VisibilityListener;
import com.sydetec.dailycast.zeus.model.FeedTag;

import java.util.List;

public class ForYouTabFragment extends TabFragment implements VisibilityListener, RefreshListener {

    /**
     * Set only when the activity implements TabProvider. createTabLayout and getInitialTabId call
     * it without a null check.
     */
    private TabProvider tabHost;

    public static ForYouTabFragment newInstance() {
        ForYouTabFragment fragmentIntegerList = new ForYouTabFragment();
        return fragmentIntegerList;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof TabProvider) {
            this.tabHost = (TabProvider) activity;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_foryou_tab;
    }

    /**
     * Reset to 0 by getInitialTabId and returned by getTabMode.
     */
    private int selectedIndex = 0;

    /**
     * Null until onViewCreated looks it up after super.onViewCreated returns. createViewPager
     * returns whatever it holds at that moment.
     */
    private ViewPager viewPager;

    @Override
    protected ViewPager createViewPager() {
        return viewPager;
    }

    @Override
    protected TabLayout createTabLayout() {
        return tabHost.getTabLayout();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager) findView(R.id.view_pager);
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        BaseScreenFragment selectedFragment = getSelectedFragment();
        if (selectedFragment != null) {
            selectedFragment.onPageShown();
        }
    }

    @Override
    public void onPageHidden() {
        super.onPageHidden();
        BaseScreenFragment selectedFragment = getSelectedFragment();
        if (selectedFragment != null) {
            selectedFragment.onPageHidden();
        }
    }

    @Override
    protected int getTabMode() {
        return selectedIndex;
    }

    /**
     * For tags "A" and "B", the tabs become id 0 "FOR YOU", id 1 "A" and id 2 "B". Each
     * FeedTagFragment gets i + 1 so it matches its tab id. The "FOR YOU" tab is given as a class,
     * while tag tabs are given as built instances.
     */
    @Override
    protected int getInitialTabId(List<TabItem> tabs) {
        //add FOR YOU tab
        tabs.add(new TabItem(0, "FOR YOU", ForYouFragment.class));

        List<FeedTag> feedTags = tabHost.getFeedTags();
        selectedIndex = 0;

        if (feedTags != null && feedTags.size() > 0) {
            for (int i = 0; i < feedTags.size(); i++) {
                FeedTag feedTag = feedTags.get(i);
                FeedTagFragment fragment = FeedTagFragment.newInstance(feedTag.title, i + 1);
                tabs.add(new TabItem(i + 1, feedTag.title, fragment));
            }
        }

        // Tab 0, "FOR YOU", is always selected first.
        return 0;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * Passes visibility to the selected tab only if that tab implements VisibilityListener.
     */
    @Override
    public void setVisible(boolean visible) {
        BaseScreenFragment selectedFragment = getSelectedFragment();
        if (selectedFragment != null && selectedFragment instanceof VisibilityListener) {
            ((VisibilityListener) selectedFragment).setVisible(visible);
        }
    }

    /**
     * Passes the refresh to the selected tab, for example to scroll ForYouFragment back to the
     * top.
     */
    @Override
    public void onRefresh() {
        BaseScreenFragment selectedFragment = getSelectedFragment();
        if (selectedFragment != null && selectedFragment instanceof RefreshListener) {
            ((RefreshListener) selectedFragment).onRefresh();
        }
    }
}
