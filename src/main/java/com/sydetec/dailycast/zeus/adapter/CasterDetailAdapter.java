/*
 * Adds date header rows to the FeedAdapter2 list used on a caster profile. View type 5 is inflated
 * from a data-binding layout and bound to a DailyPostHeaderViewModel, while every other type is
 * created and bound by the parent. hasAdAt lets decorations such as HeaderGapDecoration ask
 * whether a position holds a DailyPostHeader. Each holder keeps one view model through its binding
 * and updates it on rebinding.
 */
package com.sydetec.dailycast.zeus.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.HeaderDateCasterDetailBinding;
import com.sydetec.dailycast.zeus.card2.CardLifecycle;
import com.sydetec.dailycast.zeus.card2.DailyPostHeaderViewModel;
import com.sydetec.dailycast.zeus.contract.ProfileContract;
import com.sydetec.dailycast.zeus.model.DailyPostHeader;
import com.sydetec.dailycast.zeus.model.IModel;

/**
 * Adapter for caster detail lists with date headers.
 */

public class CasterDetailAdapter extends FeedAdapter2 {

    public CasterDetailAdapter(ProfileContract.ProfileView presenter) {
        super(presenter);
    }

    /**
     * Type 5 gets a HeaderViewHolder around the inflated binding, not attached to parent
     * (RecyclerView attaches it later); every other type falls through to the parent.
     */
    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            // date header
            case 5: {
                HeaderDateCasterDetailBinding itemBinding = DataBindingUtil.inflate(
                        LayoutInflater.from(parent.getContext()), R.layout.header_date_caster_detail, parent, false);
                holder = new HeaderViewHolder(itemBinding);
                break;
            }
            default:
                holder = super.createItemViewHolder(parent, viewType);
        }

        return holder;
    }

    /**
     * Items of type 5 are cast to DailyPostHeader and HeaderViewHolder, so any item given that
     * type must be a header model whose holder was made by case 5 above.
     */
    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        IModel model = this.items.get(position);
        switch (getItemViewType(position)) {

            case 5:
                final DailyPostHeader headerModel = (DailyPostHeader) model;
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.bind(headerModel);
                break;

            default:
                super.bindItemViewHolder(holder, position);
        }
    }

    /**
     * True when the item at position is a DailyPostHeader; positions at or past getItemCount()
     * return false without reaching getItem. Example: with items [header, post], 0 gives true, 1
     * gives false, 5 gives false.
     */
    public boolean hasAdAt(int position) {
        if (getItemCount() > position) {
            return getItem(position) instanceof DailyPostHeader;
        } else {
            return false;
        }
    }

    public class HeaderViewHolder extends PresenterViewHolder {
        HeaderDateCasterDetailBinding binding;

        public HeaderViewHolder(HeaderDateCasterDetailBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The first bind creates the view model; later binds of a recycled holder reuse it and
         * only swap in the new header.
         */
        void bind(final DailyPostHeader header) {
            if (binding.getData() == null) {
                binding.setData(new DailyPostHeaderViewModel(header));
            } else {
                binding.getData().setHeader(header);
            }
        }

        /**
         * Exposes the bound view model as the card lifecycle; it stays null until bind has run
         * once.
         */
        @Override
        protected CardLifecycle getPresenter() {
            if (binding != null) {
                return binding.getData();
            }
            return null;
        }
    }
}
