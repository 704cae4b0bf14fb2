/*
 * Shows a card list whose first row is a header with a spinner and a keyword field, and serves as
 * the bookmark-side object for a PreviewPresenter it builds itself. refresh stores the new
 * presenter, and the adapter and the header binding are given that same field. The presenter reads
 * the spinner choice and the typed text back through getBookmarkTitle and getBookmarkCount.
 * loadBookmarks shows a "No Result Found!" toast, and clearBookmarks hides the soft keyboard. The
 * header is inflated in onActivityCreated, so the getters and clearBookmarks rely on binding
 * having been set there.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.common.base.Preconditions;
import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.ViewPreviewHeaderBinding;
import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter;
import com.sydetec.dailycast.zeus.adapter.RecommendAdapter;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.BookmarkContract;
import com.sydetec.dailycast.zeus.presenter.PreviewPresenter;

public class PreviewFragment extends BaseCardListFragment implements BookmarkContract.BookmarkPresenter {
    /**
     * Holds whichever presenter refresh() or setPresenter() set last; the adapter and the header
     * callback each take the value it holds at the moment they are built.
     */
    private BookmarkContract.BookmarkView presenter;

    private ViewPreviewHeaderBinding binding;

    public static PreviewFragment newInstance() {
        return new PreviewFragment();
    }

    @Override
    protected BaseContract.BaseView refresh() {
        // Each call replaces the stored presenter with a new PreviewPresenter. createDataAdapter and
        // the header callback read this field, so they get whichever instance was created last.
        presenter = new PreviewPresenter(this);
        return presenter;
    }

    @Override
    protected BaseFeedAdapter createDataAdapter() {
        return new RecommendAdapter(presenter);
    }

    @Override
    public String getScreenName() {
        // Returns null, so this screen supplies no screen name.
        return null;
    }

    @Override
    public void setPresenter(BookmarkContract.BookmarkView presenter) {
        // Guava's checkNotNull throws NullPointerException with this message on null, so this path
        // never stores null.
        this.presenter = Preconditions.checkNotNull(presenter, "Preview presenter cannot be null!");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // inflate views
        binding = ViewPreviewHeaderBinding.inflate(getLayoutInflater(savedInstanceState), recyclerView, false);
        binding.setCallback(presenter);

        // set to adapter
        viewAdapter.addHeaderView(binding.getRoot());
    }

    @Override
    public String getBookmarkTitle() {
        // The spinner position indexes the preview_spinner string array, so both must list the
        // same entries in the same order; for example, position 2 returns the array's third
        // string.
        int idx = binding.spinner.getSelectedItemPosition();
        String[] typeArray = getResources().getStringArray(R.array.preview_spinner);
        return typeArray[idx];
    }

    @Override
    public String getBookmarkCount() {
        // Returns the typed text as it is, untrimmed; an empty field gives "".
        return binding.keywordInput.getText().toString();
    }

    @Override
    public void loadBookmarks() {
        Toast.makeText(getContext(), "No Result Found!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void clearBookmarks() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token ties the hide request to the keyword field's window; flag 0 adds no
        // extra conditions.
        imm.hideSoftInputFromWindow(binding.keywordInput.getWindowToken(), 0);
    }
}
