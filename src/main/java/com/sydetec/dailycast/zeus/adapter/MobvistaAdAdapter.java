/*
 * Adds Mobvista ad rows to the feed adapter: each MobvistaAd item gets view type 200 and its own
 * data-bound holder, and every other type goes to FeedAdapter2. getItemViewType,
 * createItemViewHolder and bindItemViewHolder must agree on that number, or an ad row would reach
 * a feed holder or the reverse. The presenter must be a MobvistaAdPresenter, because holders cast
 * it to bind it as ad info and to reach the ad manager.
 */
package com.sydetec.dailycast.zeus.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.ListItemMovistaAdBinding;
import com.sydetec.dailycast.zeus.contract.EmptyContract;
import com.sydetec.dailycast.zeus.card2.CardLifecycle;
import com.sydetec.dailycast.zeus.card2.MobvistaAdViewModel;
import com.sydetec.dailycast.zeus.presenter.MobvistaAdPresenter;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.MobvistaAd;

public class MobvistaAdAdapter extends FeedAdapter2 {
    private EmptyContract.EmptyView presenter;

    public MobvistaAdAdapter(EmptyContract.EmptyView presenter) {
        super(presenter);
        // Kept in a field of its own so that holders can cast it to MobvistaAdPresenter.
        this.presenter = presenter;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // 200 is the view type of Mobvista ad items
        if (viewType == 200) {
            ListItemMovistaAdBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()),
                    R.layout.list_item_movista_ad,
                    parent,
                    false
            );

            holder = new MobvistaAdHolder(binding);
        } else {
            holder = super.createItemViewHolder(parent, viewType);
        }

        return holder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        IModel item = items.get(position);

        // This derives the view type again instead of checking the holder's class, so it relies on
        // createItemViewHolder having built a MobvistaAdHolder for type 200.
        if (getItemViewType(position) == 200) {
            MobvistaAd ad = (MobvistaAd) item;
            ((MobvistaAdHolder) holder).bind(ad);
        } else {
            super.bindItemViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        IModel item = items.get(position);

        // Tested before super so that an ad item is never classified by the feed rules.
        if (item instanceof MobvistaAd) {
            return 200;
        }

        return super.getItemViewType(position);
    }

    public class MobvistaAdHolder extends PresenterViewHolder {
        ListItemMovistaAdBinding binding;

        public MobvistaAdHolder(ListItemMovistaAdBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(MobvistaAd ad) {
            // A new holder gets a MobvistaAdViewModel and the presenter as ad info, while a
            // recycled holder only swaps its ad. Registration with the ad manager then runs on
            // every bind, after the ad is set, so the root view is registered with the campaign of
            // the ad now shown.
            if (binding.getAdItem() == null) {
                binding.setAdItem(new MobvistaAdViewModel(ad));
                binding.setAdInfo((MobvistaAdPresenter) MobvistaAdAdapter.this.presenter);
            } else {
                binding.getAdItem().setAd(ad);
            }

            ((MobvistaAdPresenter) MobvistaAdAdapter.this.presenter).getAdManager().registerView(binding.getRoot(),
                    binding.getAdItem().getCampaign());
        }

        @Override
        protected CardLifecycle getPresenter() {
            // Null until the first bind has created the ad view model.
            return binding != null ? binding.getAdItem() : null;
        }
    }
}
