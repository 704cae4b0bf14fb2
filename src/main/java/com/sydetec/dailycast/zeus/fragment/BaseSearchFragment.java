/*
 * Base for search pages hosted by an activity that implements SearchHost. Presenter calls such as
 * search, save keyword, loading state, page, history and hot keywords are forwarded to that host.
 * Each call does nothing when the activity is not a SearchHost. Back presses reach
 * handleBackPressed only between onResume and onPause.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.app.Activity;

import com.sydetec.dailycast.zeus.activity.BaseActivity;
import com.sydetec.dailycast.zeus.contract.SearchContract;

public abstract class BaseSearchFragment extends BaseScreenFragment implements SearchContract.SearchPresenter {

    protected SearchHost listener;

    /**
     * Methods the hosting activity must provide for the forwarding calls below.
     */
    public interface SearchHost {
        void setSearchKeyword(String keyword);

        void showPage(int page);
        void search();
        void saveKeyword(String keyword);
        void setLoading(boolean loading);
        void loadHistory();
        void clearResults();
        void loadHotKeywords();

        void dismissKeyboard();
        String getKeyword();
    }

    protected abstract boolean handleBackPressed(boolean isAction);

    /**
     * Kept in a field so that onPause removes the same listener that onResume added.
     */
    private com.sydetec.dailycast.module.base.BaseActivity.OnBackPressedListener searchCallback = new com.sydetec.dailycast.module.base.BaseActivity.OnBackPressedListener() {
        @Override
        public boolean handleBack(boolean isAction) {
            return handleBackPressed(isAction);
        }
    };

    @Override
    public String getScreenName() {
        return "Search";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A failed cast is printed and leaves listener null, which turns every forwarding method
        // into a no-op.
        try {
            listener = (SearchHost) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) getActivity()).addBackListener(searchCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((BaseActivity) getActivity()).removeBackListener(searchCallback);
    }

    @Override
    public void onSearch() {
        if (listener != null) {
            listener.search();
        }
    }

    @Override
    public void clearKeyword() {
        // Ends the whole search screen by finishing the hosting activity.
        getActivity().finish();
    }

    @Override
    public void saveKeyword(String keyword) {
        if (listener != null) {
            listener.saveKeyword(keyword);
        }
    }

    @Override
    public void setLoading(boolean active) {
        if (listener != null) {
            listener.setLoading(active);
        }
    }

    @Override
    public void loadPage(int position) {
        if (listener != null) {
            listener.showPage(position);
        }
    }

    @Override
    public void loadSearchHistory() {
        if (listener != null) {
            listener.loadHistory();
        }
    }

    @Override
    public void loadHotKeywords() {
        if (listener != null) {
            listener.loadHotKeywords();
        }
    }

    @Override
    public String getSearchKeyword() {
        // Returns null when no host is attached.
        return listener != null ? listener.getKeyword() : null;
    }

    protected void hideKeyboard() {
        if (listener != null) {
            listener.dismissKeyboard();
        }
    }

    protected void setSearchKeyword(String keyword) {
        if (listener != null) {
            listener.setSearchKeyword(keyword);
        }
    }
}
