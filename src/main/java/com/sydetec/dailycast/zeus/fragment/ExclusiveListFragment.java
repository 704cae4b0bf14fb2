package com.sydetec.dailycast.zeus.fragment;

import com.google.common.base.Preconditions;
import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter;
import com.sydetec.dailycast.zeus.adapter.ExclusiveAdapter2;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.ExclusiveContract;
import com.sydetec.dailycast.zeus.presenter.ExclusivePresenter;

/**
 * Paged list of all exclusives, driven by ExclusivePresenter; a tap opens the exclusive's detail.
 */
public class ExclusiveListFragment extends BaseCardListFragment implements ExclusiveContract.ExclusivePresenter {
    private ExclusiveContract.ExclusiveView presenter;

    public static ExclusiveListFragment newInstance() {
        return new ExclusiveListFragment();
    }

    @Override
    protected BaseContract.BaseView refresh() {
        // Kept in the field so createDataAdapter can hand it to the adapter as click handler.
        presenter = new ExclusivePresenter(this, this);
        return presenter;
    }

    @Override
    protected BaseFeedAdapter createDataAdapter() {
        return new ExclusiveAdapter2(presenter);
    }

    @Override
    public boolean isExclusive() {
        // True once the adapter holds at least one exclusive.
        return dataAdapter.getItemCount() > 0;
    }

    @Override
    public void setPresenter(ExclusiveContract.ExclusiveView presenter) {
        this.presenter = Preconditions.checkNotNull(presenter, "exclusive presenter cannot be null!");
    }

    @Override
    public String getScreenName() {
        return "exclusive_list";
    }
}
