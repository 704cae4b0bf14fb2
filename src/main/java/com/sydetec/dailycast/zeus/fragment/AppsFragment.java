/*
 * Ad-list screen backed by an AdListPresenter and a MobvistaAdAdapter2, with FooterDivider spacing
 * and pull-to-refresh turned off. Data loads lazily the first time the page becomes visible.
 * setUserVisibleHint either calls loadData(true) at once or, if no presenter exists yet, sets
 * pendingLoad so that onActivityCreated does the load. refreshMenu adds one ad header from a
 * BigAdPlacement unless a header is already there or ads are removed in ConfigPrefs.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.common.base.Preconditions;
import com.sydetec.dailycast.zeus.ad.BigAdPlacement;
import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter;
import com.sydetec.dailycast.zeus.adapter.FooterDivider;
import com.sydetec.dailycast.zeus.adapter.MobvistaAdAdapter2;
import com.sydetec.dailycast.zeus.adapter.PostDividerDecoration;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.MenuContract;
import com.sydetec.dailycast.zeus.presenter.AdListPresenter;

public class AppsFragment extends BaseCardListFragment implements MenuContract.MenuPresenter {
    private MenuContract.MenuView presenter3;
    /**
     * Set on the first visible hint, so later visibility changes never load again.
     */
    private boolean loaded;


    /**
     * Records a load request that came in while presenter3 was still null.
     */
    private boolean pendingLoad;

    @Override
    protected BaseContract.BaseView refresh() {
        // presenter3 is set here and read by createDataAdapter; setPresenter may later replace it
        // with any non-null value.
        presenter3 = new AdListPresenter(this, this);
        return presenter3;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BaseFeedAdapter createDataAdapter() {
        return new MobvistaAdAdapter2(presenter3);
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
        return "APPS";
    }

    @Override
    public void setPresenter(MenuContract.MenuView presenter) {
        // Rejects null with NullPointerException, so a presenter set here is always usable by
        // loadData.
        presenter3 = Preconditions.checkNotNull(presenter, "Presenter cannot be null");
    }

    @Override
    public void subscribe() {

    }


    @Override
    public boolean isSubscribed() {
        // Reports subscribed as soon as the adapter holds any item.
        return dataAdapter.getItemCount() > 0;
    }

    @Override
    public void refreshMenu() {
        // A header count above zero means the ad header is already there, so repeated calls add at
        // most one ad.
        if (viewAdapter.getHeaderCount() <= 0 && !ConfigPrefs.isAdsRemoved()) {
            final BigAdPlacement placement = new BigAdPlacement("search");
            // The ad view is built against recyclerView and bound at position 0 before it becomes
            // the list header.
            final View adView = placement.getAdView(recyclerView);
            placement.bindAdView(BaseFeedAdapter.wrapAdView(adView), 0);
            viewAdapter.addHeaderView(adView);
        }
    }


    @Override
    protected PostDividerDecoration createAdapter(RecyclerView.Adapter adapter) {
        return new FooterDivider(adapter);
    }

    @Override
    protected int isSaving() {
        return 2;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRefreshEnabled(false);
        // Runs the load that setUserVisibleHint put off. By now refresh() has normally run, so
        // presenter3 is set.
        if (pendingLoad) {
            presenter3.loadData(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // loaded is set even when the load is put off, so pendingLoad is then the only path to
            // the first load.
            if (!loaded) {
                if (presenter3 == null) {
                    pendingLoad = true;
                } else {
                    presenter3.loadData(true);
                }
                loaded = true;
            }
            onPageShown();
        } else {
            onPageHidden();
        }
    }
}
