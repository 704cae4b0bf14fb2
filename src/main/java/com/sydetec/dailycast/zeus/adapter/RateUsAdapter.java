/*
 * Feed adapter that adds a rate-us card to FeedAdapter2's feed. A RateUs model gets view type 101,
 * is built from its own layout and is bound with an action handler that calls into the
 * DailyPostView; every other type is passed on to FeedAdapter2. hasAdAt and ensureItems search the
 * items for the RateUs card.
 */
package com.sydetec.dailycast.zeus.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.RateUsCardBinding;
import com.sydetec.dailycast.zeus.contract.DailyPostContract.DailyPostView;
import com.sydetec.dailycast.zeus.card2.CardLifecycle;
import com.sydetec.dailycast.zeus.card2.RateUsActionHandler;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.RateUs;

public class RateUsAdapter extends FeedAdapter2 {

    DailyPostView presenter;

    public RateUsAdapter(DailyPostView presenter) {
        super(presenter);
        this.presenter = presenter;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 101: // rate us card
                RateUsCardBinding rateUsBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.list_item_card_rate_us,
                        parent, false);
                viewHolder = new RateUsViewHolder(rateUsBinding);
                break;
            default:
                viewHolder = super.createItemViewHolder(parent, viewType);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        IModel model = getItem(position);
        // 101 must not clash with a view type FeedAdapter2 returns, since createItemViewHolder
        // claims 101 first.
        return model instanceof RateUs ? 101 : super.getItemViewType(position);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 101) {
            ((RateUsViewHolder) holder).bindRateUs();
        } else {
            super.bindItemViewHolder(holder, position);
        }
    }

    public boolean hasAdAt(int position) {
        // Positions past the end give false instead of reading an item.
        return getItemCount() > position ? getItem(position) instanceof RateUs : false;
    }

    public int ensureItems() {
        // Returns the first RateUs position; items [post, post, RateUs] give 2, and a list with
        // none gives -1.
        for (int i=0; i < getItemCount(); i++) {
            if (hasAdAt(i)) {
                return i;
            }
        }

        return -1;
    }

    class RateUsViewHolder extends BaseFeedAdapter.PresenterViewHolder {
        RateUsCardBinding binding;

        public RateUsViewHolder(RateUsCardBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
        }

        void bindRateUs() {
            // The handler is built once per holder; later binds leave it in place, as it holds
            // only the presenter and not the item.
            if (binding.getRateUsItem() == null) {
                binding.setRateUsItem(new RateUsActionHandler(presenter));
            }
        }

        @Override
        protected CardLifecycle getPresenter() {
            return null;
        }
    }
}
