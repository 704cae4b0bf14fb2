/*
 * Shows the edition list as a card list backed by a SimpleAdapter; refresh() builds the
 * EditionListPresenter that the adapter receives, and setPresenter can replace it.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter;
import com.sydetec.dailycast.zeus.adapter.SimpleAdapter;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.ShareContract;
import com.sydetec.dailycast.zeus.presenter.EditionListPresenter;

public class EditionListFragment extends BaseCardListFragment implements ShareContract.SharePresenter {
    private ShareContract.ShareView presenter;

    public static EditionListFragment newInstance() {
        EditionListFragment fragment = new EditionListFragment();
        return fragment;
    }

    @Override
    protected int isSaving() {
        return 2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BaseContract.BaseView refresh() {
        // Kept in the field so createDataAdapter can pass it to SimpleAdapter.
        presenter = new EditionListPresenter(this, this);
        return presenter;
    }

    @Override
    protected BaseFeedAdapter createDataAdapter() {
        return new SimpleAdapter(presenter);
    }

    @Override
    public void refreshView() {
        super.refreshView();
    }

    @Override
    public String getScreenName() {
        return "Edition_List";
    }

    /**
     * dataAdapter must already exist; with 0 items the list reports itself disabled.
     */
    @Override
    public boolean isEnabled() {
        return dataAdapter.getItemCount() > 0;
    }

    /**
     * Replaces the presenter built in refresh(); a null value throws NullPointerException with the
     * given message.
     */
    @Override
    public void setPresenter(ShareContract.ShareView newValue) {
        presenter = Preconditions.checkNotNull(newValue, "edition list presenter cannot be null!");
    }
}
