/*
 * Screen that lists activity cards. It plugs into BaseCardListFragment by giving it an
 * ActivityListPresenter from refresh(), an ActivityAdapter built around that presenter, and an
 * EmptyDividerDecoration for spacing. The screen counts as ready once the adapter holds any item,
 * and onDestroy stops the presenter.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.support.v7.widget.RecyclerView;

import com.sydetec.dailycast.zeus.adapter.ActivityAdapter;
import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter;
import com.sydetec.dailycast.zeus.adapter.EmptyDividerDecoration;
import com.sydetec.dailycast.zeus.adapter.PostDividerDecoration;
import com.sydetec.dailycast.zeus.contract.ActivityContract;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.presenter.ActivityListPresenter;

public class ActivitiesFragment extends BaseCardListFragment implements ActivityContract.ActivityPresenter {
    /**
     * Null until refresh() runs; onDestroy checks for that before stopping it.
     */
    ActivityContract.ActivityView presenter2;


    public static ActivitiesFragment newInstance() {
        return new ActivitiesFragment();
    }

    @Override
    protected BaseContract.BaseView refresh() {
        // presenter2 is set only here, and createDataAdapter passes it to the adapter, so the
        // adapter gets null if it is built before refresh() runs.
        presenter2 = new ActivityListPresenter(this, this);
        return presenter2;
    }

    @Override
    protected BaseFeedAdapter createDataAdapter() {
        return new ActivityAdapter(presenter2);
    }

    @Override
    public boolean isReady() {
        // True once the adapter holds one or more items; an empty list reads as not ready.
        return dataAdapter.getItemCount() > 0;
    }


    @Override
    protected int isSaving() {
        return 2;
    }

    @Override
    protected PostDividerDecoration createAdapter(RecyclerView.Adapter adapter) {
        return new EmptyDividerDecoration(adapter);
    }

    /**
     * The incoming presenter is ignored, so presenter2 stays the instance built in refresh().
     */
    @Override
    public void setPresenter(ActivityContract.ActivityView presenter) {

    }

    @Override
    public void refreshView() {
        super.refreshView();
    }

    @Override
    public String getScreenName() {
        return "activities";
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when refresh() never ran, since presenter2 is still null then.
        if (presenter2 != null) {
            presenter2.onStop();
        }
    }
}
