/*
 * Search home screen with two tag clouds, search history and hot keywords, plus an ad slot. Both
 * lists are fields handed to SearchTagAdapter in onViewCreated. Updates therefore change the lists
 * in place and then call notifyDataChanged. Data arrives from presenter calls (showSearchHistory,
 * showHotKeywords, clearSearchHistory) and from RxBus events while the fragment is registered,
 * between onActivityCreated and onDestroy. Tapping a tag puts its text in the search box, then
 * calls presenter.showHistory and presenter.search(null). setListener has to be called before the
 * view is created, because the view model is bound and used without null checks.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.common.base.Preconditions;
import com.hwangjr.rxbus.RxBus;
import com.sydetec.dailycast.binding.FragmentSearchHomeBinding;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.ad.AdPlacement;
import com.sydetec.dailycast.zeus.ad.BigAdViewContainer;
import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter;
import com.sydetec.dailycast.zeus.adapter.SearchTagAdapter;
import com.sydetec.dailycast.zeus.contract.SearchContract;
import com.sydetec.dailycast.zeus.card2.SearchHomeViewModel;
import com.sydetec.dailycast.zeus.event.HotKeywordEvent;
import com.sydetec.dailycast.zeus.event.SearchHistoryEvent;
import com.sydetec.dailycast.zeus.misc.HotKeywordManager;
import com.sydetec.dailycast.zeus.model.HotKeyword;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.ModelUtil;
import com.sydetec.dailycast.zeus.model.SearchHistory;
import com.sydetec.dailycast.zeus.rx.TagClickEvent;
import com.sydetec.dailycast.zeus.rx.TagObservables;
import com.sydetec.dailycast.zeus.utils.KeyboardUtil;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class SearchFragment extends BaseSearchFragment implements SearchContract.SearchHistoryView {
    private SearchContract.SearchView presenter;

    private FragmentSearchHomeBinding binding;
    /**
     * Supplied from outside through setListener; bound to the layout and used to toggle history
     * visibility.
     */
    private SearchHomeViewModel listener;

    /**
     * The adapters keep references to these two lists, so they are cleared and refilled rather
     * than replaced.
     */
    private List<IModel> hotKeywords=new ArrayList<>();
    private List<IModel> histories=new ArrayList<>();

    private TagFlowLayout historyTags, hotTags;
    private FrameLayout adContainer;

    private SearchTagAdapter hotKeywordAdapter;
    private SearchTagAdapter historyAdapter;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    public void setListener(SearchHomeViewModel listener) {
        this.listener = listener;
    }

    @Override
    public void setPresenter(SearchContract.SearchView presenter) {
        // Guava's checkNotNull throws NullPointerException on null.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        binding = FragmentSearchHomeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bind views
        binding.setViewModel(listener);
        binding.setPresenter(presenter);

        historyTags = binding.historyTagFlow;
        hotTags = binding.hotKeyTagFlow;
        adContainer = binding.historyContainer;

        // The adapters wrap the field lists, so later changes to the lists show up after
        // notifyDataChanged.
        hotKeywordAdapter = new SearchTagAdapter(hotKeywords);
        historyAdapter = new SearchTagAdapter(histories);
        historyTags.setAdapter(historyAdapter);
        hotTags.setAdapter(hotKeywordAdapter);

        TagObservables.tagClicks(historyTags).subscribe(new Action1<TagClickEvent>() {
                    @Override
                    public void call(TagClickEvent event) {
                        // The click position indexes the history adapter, and the cast requires
                        // that list to hold SearchHistory items.
                        SearchHistory history = (SearchHistory) historyAdapter.getItem(event.getPosition());
                        // The tapped tag goes into the search box and is searched from there.
                        saveKeyword(history.history);
                        Statics.onActionEvent("search", "click_history", history.history);
                        presenter.showHistory();
                        presenter.search(null);
                    }
                });

        TagObservables.tagClicks(hotTags).subscribe(new Action1<TagClickEvent>() {
                    @Override
                    public void call(TagClickEvent event) {
                        // Same flow as a history tap, but the cast requires the hot list to hold
                        // HotKeyword items, and the title is used.
                        HotKeyword keyword = (HotKeyword) hotKeywordAdapter.getItem(event.getPosition());
                        saveKeyword(keyword.title);
                        Statics.onActionEvent("search", "click_hot", keyword.title);
                        presenter.showHistory();
                        presenter.search(null);
                    }
                });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // subscribe hot keyword update
        RxBus.get().register(this);

        // default state
        presenter.showSearchResults();
        // The hide call runs last, so the screen starts with results hidden. The RxBus
        // registration above is paired with RxBus.get().unregister(this) in onDestroy().
        presenter.hideSearchResults();
    }

    /**
     * A keyword with a non-empty title becomes the search keyword. The hot list is filled from
     * HotKeywordManager only while the adapter is empty, so repeated events do not add duplicates.
     * Before onViewCreated the adapter is null and that step is skipped.
     */
    @com.hwangjr.rxbus.annotation.Subscribe
    public void onHotkeywordUpdate(HotKeywordEvent event) {
        if (event != null) {
            HotKeyword keyword = event.getKeyword();
            if (keyword != null && !TextUtils.isEmpty(keyword.title)) {
                setSearchKeyword(keyword.title);
            }

            // update hot keyword
            if (hotKeywordAdapter != null && hotKeywordAdapter.getCount() == 0) {
                List<IModel> items = ModelUtil.convertTo(HotKeywordManager.getInstance()
                        .getKeywords());
                hotKeywords.addAll(items);
                hotKeywordAdapter.notifyDataChanged();
            }
        }
    }

    /**
     * A clear event empties the list. Any other event puts its history at the front. For a new
     * entry on a non-empty list, the last (oldest) item is dropped first, so the size stays the
     * same; for example, [c,b,a] with new d becomes [d,c,b]. A non-new event only prepends.
     * Visibility then follows the adapter count.
     */
    @com.hwangjr.rxbus.annotation.Subscribe
    public void onHistoryUpdate(SearchHistoryEvent event) {
        if (event != null) {
            if (event.isClear()) {
                histories.clear();
                historyAdapter.notifyDataChanged();
            } else {
                if (event.isNew() && histories.size() > 0) {
                    histories.remove(histories.size() - 1);
                }

                histories.add(0, event.getHistory());
                historyAdapter.notifyDataChanged();

                if (historyAdapter.getCount() == 0) {
                    listener.setHistoryVisible(false);
                } else {
                    listener.setHistoryVisible(true);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    @Override
    public void clearSearchHistory() {
        histories.clear();
        historyAdapter.notifyDataChanged();
        listener.setHistoryVisible(false);
    }

    @Override
    public void showSearchHistory(List<SearchHistory> histories, boolean isSubscribed) {
        // The class-qualified name is needed because the parameter hides the field.
        SearchFragment.this.histories.clear();

        // When not subscribed, the cleared list is left empty and the section is hidden.
        if (!isSubscribed) {
            listener.setHistoryVisible(false);
        } else {
            SearchFragment.this.histories.addAll(histories);
            historyAdapter.notifyDataChanged();
            listener.setHistoryVisible(true);
        }
    }

    @Override
    public void showHotKeywords(List<HotKeyword> keywords) {
        hotKeywords.clear();
        // Replaces the whole hot list with the given keywords.
        hotKeywords.addAll(keywords);
        hotKeywordAdapter.notifyDataChanged();
    }

    /**
     * Wraps the placement's ad view, adds it full width to the container and binds it at position
     * 0. After 2000 ms it plays the ad's action, but only if the fragment is still added and the
     * view is a BigAdViewContainer with a title. Each call adds another child to the container.
     */
    @Override
    public void showAd(AdPlacement placement) {
        if (adContainer != null && placement != null) {
            BaseFeedAdapter.AdPlaceholderViewHolder holder = BaseFeedAdapter.wrapAdView(placement.getAdView
                    (adContainer));
            adContainer.addView(holder.itemView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            placement.bindAdView(holder, 0);

            final View adView = holder.itemView;
            adView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // play action if the fragment is in front
                    if (isAdded() && adView instanceof BigAdViewContainer && ((BigAdViewContainer)
                            adView).hasTitle()) {
                        ((BigAdViewContainer) adView).playAction();
                    }
                }
            }, 2000);
        }
    }


    /**
     * When the screen is visible and the keyboard is closed, the back press finishes the whole
     * host activity and is reported as handled.
     */
    @Override
    protected boolean handleBackPressed(boolean afterChildrenHandled) {
        boolean handled = false;
        // With the keyboard open, or when isHidden() is true, the press is left unhandled and false is
        // returned.
        if (!isHidden() && !KeyboardUtil.isKeyboardActive(getContext())) {
            getActivity().finish();
            handled = true;
        }
        return handled;
    }

}
