package com.sydetec.dailycast.zeus.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.ActivitySearchBinding;
import com.sydetec.dailycast.zeus.card2.SearchHomeViewModel;
import com.sydetec.dailycast.zeus.fragment.BaseSearchFragment;
import com.sydetec.dailycast.zeus.fragment.SearchFragment;
import com.sydetec.dailycast.zeus.fragment.SearchResultFragment;
import com.sydetec.dailycast.zeus.misc.HotKeywordManager;
import com.sydetec.dailycast.zeus.presenter.SearchPresenter;
import com.sydetec.dailycast.zeus.presenter.SearchPresenter2;
import com.sydetec.dailycast.zeus.utils.KeyboardUtil;

/**
 * Search screen: the search bar on top and, below it in search_content, either the search home
 * (history and hot keywords, page 0) or the results (page 1). It wires the two fragments to their
 * presenters and serves both as their SearchHost.
 */
public class SearchActivity extends BaseActivity implements BaseSearchFragment.SearchHost {

    private ActivitySearchBinding binding;
    private SearchHomeViewModel viewModel;
    private SearchPresenter searchPresenter;

    private SearchFragment homeFragment;
    private SearchResultFragment resultFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean useToolbarLayout() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored: they would come back without the presenters wired below.
        super.onCreate(null);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search);

        viewModel = new SearchHomeViewModel();
        RxBus.get().register(viewModel);

        // Home page: the fragment is the history view of SearchPresenter, which sets itself on it.
        homeFragment = SearchFragment.newInstance();
        homeFragment.setListener(viewModel);
        searchPresenter = SearchPresenter.create(homeFragment);

        // Result page: SearchPresenter2 does not register itself, so it is set here, before the
        // fragment's onCreate asks for it.
        resultFragment = SearchResultFragment.newInstance();
        SearchPresenter2 resultPresenter = new SearchPresenter2(resultFragment, resultFragment);
        resultFragment.setPresenter(resultPresenter);
        searchPresenter.attachUserListPresenter(resultFragment);
        searchPresenter.attachUserListView(resultPresenter);

        binding.setItem(viewModel);
        binding.setPresenter(searchPresenter);
        // Bound now: the view model gives the default hot keyword as hint. Without one, the plain
        // "Search" label is the hint, which the presenter treats as no keyword.
        binding.executePendingBindings();
        if (TextUtils.isEmpty(binding.searchInput.getHint())) {
            setSearchKeyword(getString(R.string.search));
        }

        getSupportFragmentManager().beginTransaction()
                .add(R.id.search_content, homeFragment, "search_home")
                .add(R.id.search_content, resultFragment, "search_result")
                .hide(resultFragment)
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(viewModel);
        searchPresenter.onStop();
    }

    /**
     * The keyword is offered as the hint of the empty search box (for example the default hot
     * keyword); getKeyword falls back to it.
     */
    @Override
    public void setSearchKeyword(String keyword) {
        binding.searchInput.setHint(keyword);
    }

    /**
     * Page 0 is the search home; any other page shows the results.
     */
    @Override
    public void showPage(int page) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (page == 0) {
            transaction.hide(resultFragment).show(homeFragment);
        } else {
            transaction.hide(homeFragment).show(resultFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void search() {
        dismissKeyboard();
        showPage(1);
    }

    /**
     * Puts the keyword into the search box with the cursor at its end.
     */
    @Override
    public void saveKeyword(String keyword) {
        binding.searchInput.setText(keyword);
        if (keyword != null) {
            binding.searchInput.setSelection(keyword.length());
        }
    }

    /**
     * While active, the view model takes the text of the search box, so the clear button shows
     * when there is text; inactive hides it.
     */
    @Override
    public void setLoading(boolean active) {
        viewModel.setContent(active ? binding.searchInput.getText() : null);
    }

    @Override
    public void loadHistory() {
        showPage(0);
    }

    @Override
    public void clearResults() {
        showPage(0);
    }

    @Override
    public void loadHotKeywords() {
        HotKeywordManager.getInstance().fetchHotKeywords();
    }

    @Override
    public void dismissKeyboard() {
        KeyboardUtil.hideKeyboard(this, binding.searchInput);
    }

    /**
     * The text of the search box, or its hint while the box is empty. The hint may be the plain
     * "Search" label, which the presenter treats as no keyword.
     */
    @Override
    public String getKeyword() {
        String keyword = binding.searchInput.getText().toString();
        if (TextUtils.isEmpty(keyword) && binding.searchInput.getHint() != null) {
            keyword = binding.searchInput.getHint().toString();
        }
        return keyword;
    }
}
