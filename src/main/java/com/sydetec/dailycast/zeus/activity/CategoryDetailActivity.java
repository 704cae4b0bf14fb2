package com.sydetec.dailycast.zeus.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.ActivityCategoryDetailBinding;
import com.sydetec.dailycast.zeus.adapter.FragmentSwitcherAdapter;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.fragment.BaseScreenFragment;
import com.sydetec.dailycast.zeus.fragment.CategoryFragment;
import com.sydetec.dailycast.zeus.model.Category;
import com.sydetec.dailycast.zeus.model.ListResponse;
import com.sydetec.dailycast.zeus.rx.SimpleSubscriber;
import com.sydetec.dailycast.zeus.utils.DimensionUtils;
import com.sydetec.dailycast.zeus.utils.IntentUtils;
import com.sydetec.dailycast.zeus.utils.NetworkUtils;
import com.sydetec.dailycast.zeus.utils.ToastUtils;
import com.sydetec.dailycast.zeus.utils.ViewUtils;
import com.sydetec.dailycast.zeus.widget.CommonLoadingErrorView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.Subscriber;
import rx.Subscription;

/**
 * Tabbed screen for one category. Tab 0 is "All", followed by sub-categories fetched from the API.
 * Tabs are built lazily once the fetch completes.
 */
public class CategoryDetailActivity extends BaseTabActivity {

    private List<String> subCategoryCodes;
    private List<String> subCategoryNames;

    private Category category;
    private String categoryCode;

    private ActivityCategoryDetailBinding binding;
    private CommonLoadingErrorView errorView;
    private Subscription subscription;

    @Override
    protected void onBackNavigation(boolean consumed) {
        if (!consumed) {
            finish();
        } else {
            super.onBackNavigation(consumed);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras no code is set and setupTabs never runs, so no tabs are ever loaded.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            category = (Category) bundle.getSerializable("category");
            // When no Category object was passed, the code and name come from the intent instead.
            if (category == null) {
                categoryCode = IntentUtils.getCategoryCode(getBaseContext(), getIntent());
                getSupportActionBar().setTitle(IntentUtils.getCategoryName(getIntent()));
            } else {
                categoryCode = category.code;
                getSupportActionBar().setTitle(category.name);
            }

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

            subCategoryCodes = new ArrayList<>();
            subCategoryNames = new ArrayList<>();

            setupTabs();
        }
    }

    @Override
    protected void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void setupTabs() {
        // A missing code or no network shows the retry view and makes no request.
        if (TextUtils.isEmpty(categoryCode)) {
            showErrorView(true);
            return;
        } else if (!NetworkUtils.isConnected(getApplicationContext())) {
            showErrorView(true);
            ToastUtils.show(R.string.error_no_network);
            return;
        }

        showErrorView(false);
        setRefreshing(true);

        subCategoryCodes.clear();
        subCategoryNames.clear();

        subscription = DailyCastApi.getCategories(categoryCode)
                .flatMap(new Func1<ListResponse<Category>, Observable<Category>>() {
                    @Override
                    public Observable<Category> call(ListResponse<Category> categoryListResponse) {
                        return toCategories(categoryListResponse);
                    }

                    public Observable<Category> toCategories(ListResponse<Category> categoryListResponse) {
                        return Observable.from(categoryListResponse.items);
                    }
                })
                .subscribe(new Subscriber<Category>() {
                    @Override
                    public void onCompleted() {
                        showErrorView(false);

                        // "All" is inserted at index 0 with a null code after every sub-category
                        // has arrived, so tab i always matches list index i.
                        subCategoryCodes.add(0, null);
                        subCategoryNames.add(0, "All");

                        refreshTabs();
                        setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the error view is shown and tabs are not refreshed; entries
                        // already added by onNext stay in the lists.
                        showErrorView(true);
                    }

                    @Override
                    public void onNext(Category category) {
                        addCategory(category);
                    }

                    public void addCategory(Category category) {
                        if (subCategoryCodes == null) {
                            subCategoryCodes = new ArrayList<>();
                        }

                        if (subCategoryNames == null) {
                            subCategoryNames = new ArrayList<>();
                        }

                        subCategoryCodes.add(category.code);
                        subCategoryNames.add(category.name);
                    }
                });
    }

    @Override
    protected boolean isLazyInit() {
        return true;
    }

    @Override
    protected View createContentView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_category_detail);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        setSupportActionBar(binding.toolbar);
        int bannerHeight = ViewUtils.getStatusBarHeight((Context) this) + DimensionUtils.dpToPx(this, 40.0F);
        // The indicator offset is status bar + 40dp + 64 px. For example, a 24 px status bar plus
        // 40dp at 3x density (120 px) gives 24 + 120 + 64 = 208 px.
        binding.refreshLayout.setProgressViewOffset(false, 0, bannerHeight + 64);
        binding.refreshLayout.setRefreshing(true);

        errorView = binding.loadingErrorBinding.loadingErrorView;
        errorView.setVisibility(View.GONE);
        errorView.retryClicks()
                .subscribe(new SimpleSubscriber<Void>() {
                    @Override
                    public void onRetry(Void v) {
                        setupTabs();
                    }
                });
    }

    /**
     * Showing or hiding the error view always stops the refresh spinner first.
     */
    private void showErrorView(boolean show) {
        setRefreshing(false);
        errorView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The layout is enabled only while loading, so a pull gesture can't start a refresh at other
     * times.
     */
    private void setRefreshing(boolean refreshing) {
        binding.refreshLayout.setEnabled(refreshing);
        binding.refreshLayout.setRefreshing(refreshing);
    }

    @Override
    protected ViewPager findViewPager() {
        return binding.viewPager;
    }

    @Override
    protected TabLayout findTabLayout() {
        return binding.tabLayout;
    }

    @Override
    protected int getTabMode() {
        // 0 is TabLayout.MODE_SCROLLABLE, so a long list of sub-categories scrolls instead of
        // squeezing.
        return 0;
    }

    /**
     * Builds one tab per entry of the parallel code and name lists. Each CategoryFragment gets
     * the category code, the sub-code (null for "All") and its index.
     */
    @Override
    protected int getDefaultTabIndex(List<TabInfo> tabs) {
        if (subCategoryCodes != null && subCategoryNames != null
                && !subCategoryCodes.isEmpty() && !subCategoryNames.isEmpty()) {
            for (int i = 0; i < subCategoryCodes.size(); i++) {
                String code = subCategoryCodes.get(i);
                CategoryFragment fragment = CategoryFragment.newInstance(categoryCode, code, i);
                tabs.add(new TabInfo(i, subCategoryNames.get(i), fragment));
            }
        }

        return findSelectedTabIndex();
    }

    /**
     * Picks the tab whose code equals the first entry of category.subCategorys; if nothing
     * matches, tab 0 ("All") is selected.
     */
    private int findSelectedTabIndex() {
        int position = 0;

        if (category != null && category.subCategorys != null && category.subCategorys.size() > 0) {
            for (int i = 0; i < subCategoryCodes.size(); i++) {
                if (TextUtils.equals(subCategoryCodes.get(i), category.subCategorys.get(0).code)) {
                    position = i;
                    break;
                }
            }
        }

        return position;
    }

    public static void start(Context context, Category category) {
        Intent intent = new Intent(context, CategoryDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("category", category);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Category category = (Category) bundle.getSerializable("category");
            // Only switches to the tab matching the new Category's first sub-category; the parent
            // category and the loaded tabs stay unchanged.
            if (category != null && category.subCategorys != null && category.subCategorys.size() != 0) {
                int position = 0;
                if (category.subCategorys != null && category.subCategorys.size() > 0) {
                    for (int i = 0; i < subCategoryCodes.size(); i++) {
                        if (TextUtils.equals(subCategoryCodes.get(i), category.subCategorys.get(0).code)) {
                            position = i;
                            break;
                        }
                    }
                }

                binding.viewPager.setCurrentItem(position);
            }
        }
    }

    @Override
    protected PagerAdapter createAdapter(List<TabInfo> tabs) {
        return new CategoryPagerAdapter(this, getSupportFragmentManager(), tabs);
    }

    private class CategoryPagerAdapter extends FragmentSwitcherAdapter {
        List<TabInfo> items = null;
        Context context = null;

        public CategoryPagerAdapter(Context context, FragmentManager fm, List<TabInfo> items) {
            super(fm);
            this.items = items;
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            TabInfo tabInfo = null;
            BaseScreenFragment fragment = null;
            // Positions past the end and null TabInfo entries yield a null fragment.
            if (items != null && position < items.size()) {
                tabInfo = items.get(position);
                if (tabInfo != null) {
                    fragment = tabInfo.getFragment();
                }
            }

            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page whenever the data changes, so
            // refreshed tabs replace stale fragments.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return (items != null && items.size() > 0) ? items.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseScreenFragment fragment = (BaseScreenFragment) super.instantiateItem(container, position);
            // Stores the instance actually attached, which may be a restored one, back into its
            // TabInfo so later lookups use it.
            items.get(position).fragment = fragment;
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence) items.get(position).title;
        }
    }
}
