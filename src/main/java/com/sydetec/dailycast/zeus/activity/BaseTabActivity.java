/*
 * Builds a tabbed ViewPager screen from the tabs list that subclasses fill. onCreate has the
 * subclass create its content view and views, then calls setupTabs, or leaves that to refreshTabs
 * when isLazyInit is true. setupTabs picks the start tab from getDefaultTabIndex or an int "tabId"
 * intent extra, attaches an adapter, links the TabLayout and selects that tab. The page change
 * listener records previous and current positions, and once scrolling goes idle it calls
 * onPageHidden on the old tab's fragment and onPageShown on the new one. TabPagerAdapter writes
 * each fragment the pager creates back into its TabInfo, which is how getFragmentById and those
 * callbacks find it.
 */
package com.sydetec.dailycast.zeus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.adapter.FragmentSwitcherAdapter;
import com.sydetec.dailycast.zeus.callback.PageLifecycle;
import com.sydetec.dailycast.zeus.fragment.BaseScreenFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabActivity extends BaseActivity {

    /**
     * Pairs a tab id and title with either a ready fragment or a class to build one from. Only
     * tabId and title go into a Parcel, so a TabInfo read back from a Parcel has no fragment and
     * no fragmentClass.
     */
    public static class TabInfo implements Parcelable {
        public String title;
        public BaseScreenFragment fragment;
        public Class fragmentClass;
        private int tabId;
        private boolean created = false;

        public TabInfo(int tabId, String title, BaseScreenFragment fragment) {
            this.tabId = tabId;
            this.title = title;
            this.fragment = fragment;
        }

        public TabInfo(Parcel p) {
            this.tabId = p.readInt();
            this.title = p.readString();
        }

        public int getTabId() {
            return tabId;
        }

        /**
         * Builds the fragment on first use through fragmentClass's no-argument constructor and
         * caches it. If that fails, the stack trace is printed and null is returned. When fragment
         * is null, fragmentClass must be set, or this throws NullPointerException.
         */
        public BaseScreenFragment getFragment() {
            if (fragment == null) {
                try {
                    fragment = (BaseScreenFragment) fragmentClass.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            return fragment;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.tabId);
            dest.writeString(this.title);
        }

        public static final Creator<TabInfo> CREATOR = new Creator<TabInfo>() {

            @Override
            public TabInfo createFromParcel(Parcel source) {
                return new TabInfo(source);
            }

            @Override
            public TabInfo[] newArray(int size) {
                return new TabInfo[size];
            }
        };
    }

    /**
     * Must be filled before setupTabs runs. List order sets each tab's pager position, and the
     * listener looks tabs up by that position.
     */
    protected ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();

    /**
     * After setupTabs, currentTab holds a tab id; after onPageSelected it holds a pager position.
     * The two agree only when each tab's id equals its index in tabs.
     */
    private int previousTab;
    private int currentTab;

    private ViewPager pager;
    private TabLayout tabLayout;
    protected PagerAdapter pagerAdapter;

    @Override
    protected final boolean useToolbarLayout() {
        return true;
    }

    /**
     * Returning true defers building the pager until refreshTabs is called, so tabs can be filled
     * after onCreate.
     */
    protected boolean isLazyInit() {
        return false;
    }

    /**
     * Only the first call does anything, because setupTabs sets initialized at its end.
     */
    protected void refreshTabs() {
        setupTabs();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createContentView();
        initViews();
        if (!isLazyInit()) {
            setupTabs();
        }
    }

    private boolean initialized = false;

    private void setupTabs() {
        if (initialized) return;

        // The "tabId" extra, when present, overrides the subclass default. If reading the extras
        // throws, the exception is printed and the default is kept.
        this.currentTab = getDefaultTabIndex(tabs);
        Intent intent = getIntent();
        if (intent != null) {
            boolean hasTabIntent = false;
            try {
                hasTabIntent = intent.hasExtra("tabId");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (hasTabIntent) {
                currentTab = intent.getIntExtra("tabId", currentTab);
            }
        }

        pager = findViewPager();
        assert pager != null;
        // A subclass adapter takes precedence; returning null from createAdapter falls back to
        // TabPagerAdapter over the same tabs list.
        pagerAdapter = createAdapter(tabs);
        if (pagerAdapter == null)
            pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager(), tabs);

        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(pageChangeListener);
        pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.page_margin));
        pager.setPageMarginDrawable(R.color.common_bg_color);

        tabLayout = findTabLayout();
        if (tabLayout != null) {
            tabLayout.setTabMode(getTabMode());
            tabLayout.setupWithViewPager(pager);
        }

        selectTab(currentTab);

        // The listener only reports shown pages after a scroll settles, so the first tab is told
        // here. If the adapter has not stored a fragment yet, the TabInfo's fragment is used, or
        // getFragment builds one.
        TabInfo info = getCurrentTabInfo();
        PageLifecycle pageLifecycle = getFragmentById(currentTab);
        if (pageLifecycle == null && info != null) {
            pageLifecycle = info.fragment;
            if (pageLifecycle == null)
                pageLifecycle = info.getFragment();
        }

        if (null != pageLifecycle && pageLifecycle instanceof PageLifecycle) {
            pageLifecycle.onPageShown();
        }

        initialized = true;
    }

    /**
     * Returns a tab id, not a list index. selectTab matches it against each TabInfo's tabId.
     */
    protected abstract int getDefaultTabIndex(List<TabInfo> tabs);

    protected PagerAdapter createAdapter(List<TabInfo> tabs) {
        return null;
    }

    protected int getTabMode() {
        return TabLayout.MODE_FIXED;
    }

    protected abstract void initViews();

    protected abstract View createContentView();

    protected abstract ViewPager findViewPager();

    protected abstract TabLayout findTabLayout();

    /**
     * Returns null until the adapter has instantiated that tab's fragment, or when no tab has this
     * id.
     */
    public BaseScreenFragment getFragmentById(int tabId) {
        if (tabs == null) return null;
        for (TabInfo tab : tabs) {
            if (null != tab && tab.getTabId() == tabId) {
                return tab.fragment;
            }
        }
        return null;
    }

    /**
     * Negative ids become 0, and ids above the list size become size - 1. With 3 tabs, 5 becomes
     * 2, but 3 is not above 3 and stays 3, which then matches no tab unless one has that id.
     */
    private int clampTab(int tabId) {
        if (tabId < 0) {
            tabId = 0;
        }
        if (tabs != null && tabId > tabs.size()) {
            tabId = tabs.size() - 1;
        }
        return tabId;
    }

    public int getCurrentTab() {
        return this.currentTab;
    }

    public TabInfo getCurrentTabInfo() {
        int tabId = getCurrentTab();
        if (tabs == null) return null;
        for (TabInfo tab : tabs) {
            if (null != tab && tabId == tab.tabId) {
                return tab;
            }
        }
        return null;
    }

    /**
     * Moves the pager to the position whose tab id equals the clamped id. If no tab matches, the
     * pager stays where it is. Needs pager, so it can only run after setupTabs.
     */
    public void selectTab(int tabId) {
        if (tabs == null) return;
        tabId = clampTab(tabId);
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getTabId() == tabId) {
                pager.setCurrentItem(i);
            }
        }
    }

    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            previousTab = currentTab;
            currentTab = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Lifecycle callbacks fire once scrolling stops, not on every intermediate selection.
            // Example: previousTab 0 and currentTab 2 hide tabs[0]'s fragment, show tabs[2]'s,
            // then set previousTab to 2. previousTab is range-checked before use; currentTab is
            // indexed directly.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (previousTab != currentTab) {
                    if (previousTab >= 0 && previousTab < tabs.size()) {
                        TabInfo previousTabInfo = tabs.get(previousTab);

                        if (previousTabInfo.fragment != null && previousTabInfo.fragment instanceof PageLifecycle) {
                            PageLifecycle lifecycle = ((PageLifecycle) previousTabInfo.fragment);
                            lifecycle.onPageHidden();
                        }
                    }
                }

                if (currentTab != previousTab) {
                    TabInfo currentTabInfo = tabs.get(currentTab);
                    if (currentTabInfo.fragment != null && currentTabInfo.fragment instanceof PageLifecycle) {
                        PageLifecycle lifecycle = ((PageLifecycle) currentTabInfo.fragment);
                        lifecycle.onPageShown();
                    }
                }

                previousTab = currentTab;
            }
        }
    };

    /**
     * Stores into each TabInfo the fragment the FragmentManager actually uses, including one
     * restored after recreation, so other code reaches the live instance.
     */
    public class TabPagerAdapter extends FragmentSwitcherAdapter {

        ArrayList<TabInfo> tabs = null;
        Context context = null;

        public TabPagerAdapter(Context context, FragmentManager fm,
                               ArrayList<TabInfo> tabs) {
            super(fm);
            this.tabs = tabs;
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            BaseScreenFragment baseScreenFragment = null;
            // A position past the end of tabs, or a null TabInfo, yields a null fragment.
            if (tabs != null && position < tabs.size()) {
                TabInfo tabInfo = tabs.get(position);
                if (tabInfo != null) {
                    baseScreenFragment = tabInfo.getFragment();
                }
            }
            return baseScreenFragment;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return ((tabs == null || tabs.size() <= 0) ? 0 : tabs.size());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem may return an existing fragment rather than the one getItem
            // built. Recording its result keeps TabInfo.fragment pointing at the attached
            // instance.
            tabs.get(position).fragment = (BaseScreenFragment) super.instantiateItem(container, position);
            return tabs.get(position).fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).title;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Puts a fixed entry into the Bundle before the superclass saves its state, so the saved
        // Bundle is never empty.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
                "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
