/*
 * Games screen, built the same way as the featured one, but its MobvistaAdPresenter uses the fixed
 * id "3418". refresh() creates the presenter and createDataAdapter wraps it in a MobvistaAdAdapter
 * with SimpleDividerDecoration spacing. The first time the page becomes visible it calls
 * loadData(true). If the presenter does not exist yet, the load is put off until onActivityCreated
 * through pendingLoad.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.google.common.base.Preconditions;
import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter;
import com.sydetec.dailycast.zeus.adapter.MobvistaAdAdapter;
import com.sydetec.dailycast.zeus.adapter.PostDividerDecoration;
import com.sydetec.dailycast.zeus.adapter.SimpleDividerDecoration;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.EmptyContract;
import com.sydetec.dailycast.zeus.presenter.MobvistaAdPresenter;

/**
 * Games fragment
 */

public class GamesFragment extends BaseCardListFragment implements EmptyContract.EmptyPresenter {

    /**
     * Created by refresh(); setPresenter can swap in any non-null presenter.
     */
    private EmptyContract.EmptyView presenter5;
    private boolean loaded = false;

    /**
     * Marks a first-visible load that could not run because presenter5 was null.
     */
    private boolean pendingLoad;

    @Override
    protected BaseContract.BaseView refresh() {
        // presenter5 is set here and read by createDataAdapter, which passes null to the adapter
        // if it runs first.
        presenter5 = new MobvistaAdPresenter(this, this, "3418");
        return presenter5;
    }


    @Override
    protected BaseFeedAdapter createDataAdapter() {
        return new MobvistaAdAdapter(presenter5);
    }

    @Override
    public void refreshView() {
        super.refreshView();
    }


    @Override
    protected boolean useComponent() {
        return true;
    }

    @Override
    public String getScreenName() {
        return "GAMES";
    }

    @Override
    public void setPresenter(EmptyContract.EmptyView presenter) {
        // Null throws NullPointerException here rather than failing later in loadData.
        presenter5 = Preconditions.checkNotNull(presenter, "Presenter cannot be null");
    }


    @Override
    protected int isSaving() {
        return 2;
    }

    @Override
    protected PostDividerDecoration createAdapter(RecyclerView.Adapter adapter) {
        return new SimpleDividerDecoration(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs the load deferred from setUserVisibleHint.
        if (pendingLoad) {
            presenter5.loadData(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // loaded turns true on the first visible hint whether the load runs now or is put off.
            if (!loaded) {
                if (presenter5 == null) {
                    pendingLoad = true;
                } else {
                    presenter5.loadData(true);
                }
                loaded = true;
            }
            onPageShown();
        } else {
            onPageHidden();
        }
    }
}
