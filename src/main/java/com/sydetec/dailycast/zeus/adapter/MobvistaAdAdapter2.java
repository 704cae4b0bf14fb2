/*
 * Extends FeedAdapter2 so that MobvistaAd items get their own view type, 111, chosen in
 * getItemViewType by the item's class, while all other items keep the parent's types.
 * createItemViewHolder and bindItemViewHolder check the same number, so all three overrides must
 * agree on it. Ad holders keep one MobvistaAdViewModel through the data binding and swap in the
 * new ad on rebind.
 */
package com.sydetec.dailycast.zeus.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.ListItemMovistaAdBinding;
import com.sydetec.dailycast.zeus.card2.CardLifecycle;
import com.sydetec.dailycast.zeus.card2.MobvistaAdViewModel;
import com.sydetec.dailycast.zeus.contract.MenuContract;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.MobvistaAd;

/**
 * A feed adapter that also displays Mobvista ads.
 */

public class MobvistaAdAdapter2 extends FeedAdapter2 {

    public MobvistaAdAdapter2(MenuContract.MenuView presenter) {
        super(presenter);
    }

    /**
     * Type 111 inflates the ad layout without attaching it to parent; any other type is built by
     * FeedAdapter2.
     */
    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Mobvista ad view type
        if (viewType == 111) {
            ListItemMovistaAdBinding itemBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()), R.layout.list_item_movista_ad, parent, false);
            holder = new AdViewHolder(itemBinding);
        } else {
            holder = super.createItemViewHolder(parent, viewType);
        }

        return holder;
    }

    /**
     * Ad rows are bound to their view model first, and then every row, ads included, is also
     * passed to the parent's bindItemViewHolder.
     */
    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        IModel model = this.items.get(position);

        if (getItemViewType(position) == 111) {
            final MobvistaAd adModel = (MobvistaAd) model;
            AdViewHolder adsHolder = (AdViewHolder) holder;
            adsHolder.bind(adModel);
        }

        super.bindItemViewHolder(holder, position);
    }

    /**
     * The item's class is checked before the parent's rule, so a MobvistaAd always reports 111
     * whatever the parent would return.
     */
    @Override
    public int getItemViewType(int position) {
        IModel item = getItem(position);
        if (item instanceof MobvistaAd) {
            return 111;
        } else {
            return super.getItemViewType(position);
        }
    }

    public class AdViewHolder extends PresenterViewHolder {
        ListItemMovistaAdBinding binding;

        public AdViewHolder(ListItemMovistaAdBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The view model is created on the first bind only; a recycled holder just receives the
         * new ad.
         */
        public void bind(final MobvistaAd ad) {
            if (binding.getAdItem() == null) {
                binding.setAdItem(new MobvistaAdViewModel(ad));
            } else {
                binding.getAdItem().setAd(ad);
            }
        }

        @Override
        protected CardLifecycle getPresenter() {
            if (binding != null) {
                return binding.getAdItem();
            }
            return null;
        }
    }
}
