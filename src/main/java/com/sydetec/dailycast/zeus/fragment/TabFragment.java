/*
 * Base for a screen whose pages sit in a ViewPager linked to an optional TabLayout. Subclasses
 * fill tabs and supply the layout, the pager, the tab layout and the starting tab id.
 * onActivityCreated then builds the adapter, selects the start tab and calls onPageShown on its
 * fragment. A page listener records the selected and previous page and, once scrolling settles,
 * tells the old page it was hidden and the new page it was shown. The selected tab is saved to and
 * restored from the instance state.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.adapter.FragmentSwitcherAdapter;
import com.sydetec.dailycast.zeus.callback.PageLifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签栏的view
 */
public abstract class TabFragment extends BaseScreenFragment implements PageLifecycle{
    /**
     * A tab is built either from a ready fragment or from a fragment class that is instantiated on
     * first use. Only id and title are written to a Parcel, so an item read back has neither a
     * fragment nor a class.
     */
    public static class TabItem implements Parcelable{
        private int id = 0;
        public String title = null;
        public Class fragmentClass = null;
        public BaseScreenFragment fragment = null;

        private boolean loaded = false;

        public TabItem(int id, String title, BaseScreenFragment fragment){
            this.id = id;
            this.title = title;
            this.fragment = fragment;
        }

        public TabItem(int id, String title, Class fragmentClass){
            this.id = id;
            this.title = title;
            this.fragmentClass = fragmentClass;
        }

        public TabItem(Parcel t){
            id = t.readInt();
            title = t.readString();
        }
        public int getId(){
            return id;
        }

        /**
         * Creates the fragment once through its no-argument constructor and caches it; if creation
         * fails, the error is printed and null is returned.
         */
        public BaseScreenFragment getFragment(){
            if(fragment == null){
                try {
                    fragment = (BaseScreenFragment) fragmentClass.newInstance();
                } catch (Fragment.InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (java.lang.InstantiationException e) {
                    e.printStackTrace();
                }
            }
            return fragment;
        }

        public static final Parcelable.Creator<TabItem> CREATOR  = new Parcelable.Creator<TabItem>()
        {
            @Override
            public TabItem createFromParcel(Parcel source) {
                return new TabItem(source);
            }

            @Override
            public TabItem[] newArray(int size) {
                return new TabItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeInt(id);
            dest.writeString(title);
        }
    }

    protected abstract ViewPager createViewPager();
    protected abstract TabLayout createTabLayout();

    /**
     * 返回标签栏的id对应的数组下标
     */
    protected abstract int getInitialTabId(List<TabItem> tabs);

    /**
     * 子类布局
     */
    protected abstract int getLayoutId();

    protected ArrayList<TabItem> tabs = new ArrayList<>();
    protected PagerAdapter pagerAdapter = null;

    private ViewPager viewPager = null;
    private TabLayout tabLayout = null;

    private int selectedTabId = 0;
    private int previousTabIndex = 0;

    public int getSelectedTabId(){
        return selectedTabId;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // A "tabId" int in the arguments overrides the subclass's start tab. The key is checked
        // first so that an absent key keeps the subclass's value.
        selectedTabId = getInitialTabId(tabs);
        Bundle bundle = getArguments();
        if(bundle != null){
            boolean containTabId = false;
            try {
                containTabId = bundle.containsKey("tabId");
            }catch (Exception e){
                e.printStackTrace();
            }

            if(containTabId){
                selectedTabId = bundle.getInt("tabId", selectedTabId);
            }
        }

        viewPager = createViewPager();
        assert (viewPager != null);

        // A subclass may return its own adapter; null falls back to the default TabPagerAdapter
        // over tabs.
        pagerAdapter = createAdapter(tabs);

        if (pagerAdapter == null) {
            pagerAdapter = new TabPagerAdapter(getContext(), getChildFragmentManager(), tabs);
        }

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.page_margin));
        viewPager.setPageMarginDrawable(R.color.common_bg_color);

        tabLayout = createTabLayout();
        if (tabLayout != null) {
            tabLayout.setTabMode(getTabMode());
            // setupWithViewPager takes the tab titles from the adapter's getPageTitle.
            tabLayout.setupWithViewPager(viewPager);
        }

        selectTab(selectedTabId);

        TabItem tabItem = getSelectedTab();
        // Uses the fragment the pager has already attached if there is one, otherwise creates it
        // through getFragment, so the starting page receives its onPageShown here.
        BaseScreenFragment screenFragment = getTabFragment(selectedTabId);
        if(screenFragment == null && tabItem != null) {
            screenFragment = tabItem.fragment;
            if(screenFragment == null){
                screenFragment = tabItem.getFragment();
            }
        }
        if(screenFragment != null && (screenFragment instanceof PageLifecycle)){
            screenFragment.onPageShown();
        }
    }

    /**
     * Returns null both when no tab has the id and when that tab's fragment has not been created
     * yet.
     */
    public BaseScreenFragment getTabFragment(int id){
        if(tabs == null)
            return null;
        for(TabItem tabItem : tabs){
            if(tabItem != null && tabItem.getId() == id){
                return tabItem.fragment;
            }
        }
        return null;
    }

    protected PagerAdapter createAdapter(List<TabItem> tabs) {
        return null;
    }

    protected int getTabMode() {
        return TabLayout.MODE_FIXED;
    }

    /**
     * Example with 3 tabs: -2 becomes 0, 5 becomes 2, and 3 passes unchanged.
     */
    private int clampTabIndex(int index) {
        if (index < 0) index = 0;
        if (tabs != null && index > tabs.size()) {
            index = tabs.size() - 1;
        }

        return index;
    }

    public TabItem getSelectedTab(){
        int id = getSelectedTabId();
        if(tabs == null)
            return null;
        for(TabItem tabItem : tabs){
            if(tabItem != null && id == tabItem.id) {
                return tabItem;
            }
        }
        return null;
    }

    /**
     * Clamps the id, then moves the pager to the position of the tab with that id; an id that no
     * tab has leaves the pager where it is. Needs viewPager, which initViews sets.
     */
    public void selectTab(int id){
        if(tabs == null)
            return;
        id = clampTabIndex(id);
        for(int i = 0; i<tabs.size(); ++i) {
            if (tabs.get(i).getId() == id){
                viewPager.setCurrentItem(i);
            }
        }
    }

    public BaseScreenFragment getSelectedFragment(){
        TabItem tabItem = getSelectedTab();
        if(tabItem == null){
            return null;
        }else{
            return tabItem.fragment;
        }
    }

    /**
     * Forwards this fragment's own visibility, whether it comes from a pager hint or a show/hide
     * transaction, to its PageLifecycle callbacks.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){

            onPageShown();
        }else{
            onPageHidden();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            onPageShown();
        }else{
            onPageHidden();
        }
    }

    public class TabPagerAdapter extends FragmentSwitcherAdapter{
        /**
         * Holds the same list object it was given, so changes to tabs appear after
         * notifyDataSetChanged.
         */
        ArrayList<TabItem> tabs = null;
        Context context = null;

        public TabPagerAdapter(Context context, FragmentManager fm, ArrayList<TabItem> tabs) {
            super(fm);
            this.tabs = tabs;
            this.context = context;
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {

            if(tabs != null && position < tabs.size()){
                TabItem tabItem = tabs.get(position);
                if(tabItem != null){
                    return tabItem.getFragment();
                }
            }
            return null;
        }

        @Override
        public int getItemPosition(Object object){
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged
            // and rebuild it.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return tabs != null && tabs.size()>0 ? tabs.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            TabItem tabItem = tabs.get(position);
            // Records the fragment the superclass returns; getTabFragment and the page listener
            // later reach this instance.
            tabItem.fragment = (BaseScreenFragment) super.instantiateItem(container, position);

            return tabItem.fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).title;
        }
    }

    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener(){
        @Override
        public void onPageSelected(int position) {
            // Only records the move here; the visibility callbacks wait for the scroll to settle.
            previousTabIndex = selectedTabId;
            selectedTabId = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Example: a swipe from page 0 to 1 sets previous to 0 and selected to 1. At idle,
            // page 0 gets onPageHidden and page 1 gets onPageShown, and previous becomes 1, so a
            // later idle state with no move fires nothing.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                //四种情况：
                // 1、前一个和后一个为同一个
                // 2、前一个存在，后一个不存在
                // 3、前一个不存在，后一个存在
                // 4、都存在
                if (previousTabIndex != selectedTabId){
                    if(previousTabIndex >= 0 && previousTabIndex < tabs.size()){
                        TabItem tabItem = tabs.get(previousTabIndex);
                        BaseScreenFragment screenFragment = tabItem.fragment;
                        if(screenFragment != null && (screenFragment instanceof PageLifecycle)) {
                            screenFragment.onPageHidden();
                        }
                    }
                }
                if (selectedTabId != previousTabIndex) {
                    TabItem tabItem = tabs.get(selectedTabId);
                    BaseScreenFragment screenFragment = tabItem.fragment;
                    if(screenFragment != null && (screenFragment instanceof PageLifecycle)){
                        screenFragment.onPageShown();
                    }
                }
                previousTabIndex = selectedTabId;
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in onViewStateRestored to reselect the same tab.
        outState.putInt("last_selected_tab_id", selectedTabId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // Runs after onActivityCreated, so initViews has already set viewPager; the saved
        // selection then replaces the one chosen from the arguments.
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            int lastSelectedTabId = savedInstanceState.getInt("last_selected_tab_id");
            selectTab(lastSelectedTabId);
        }
    }
}
