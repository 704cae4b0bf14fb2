/*
 * Shows a list of Exclusive items, all in one layout. createItemViewHolder ignores the view type
 * and always inflates list_item_exclusive, and bindItemViewHolder casts every item to Exclusive.
 * On first bind a holder creates an ExclusiveViewModel and sets the adapter's listener as the
 * binding's handler. Later binds swap the new Exclusive into that same view model, which
 * getPresenter returns.
 */
package com.sydetec.dailycast.zeus.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.ListItemExclusiveBinding;
import com.sydetec.dailycast.zeus.card2.CardLifecycle;
import com.sydetec.dailycast.zeus.card2.ExclusiveViewModel;
import com.sydetec.dailycast.zeus.contract.ExclusiveContract;
import com.sydetec.dailycast.zeus.model.Exclusive;
import com.sydetec.dailycast.zeus.utils.InflaterUtil;

public class ExclusiveAdapter2 extends BaseFeedAdapter {

    /**
     * Set once at construction and used directly as the binding's handler for every row.
     */
    private ExclusiveContract.ExclusiveView listener;

    public ExclusiveAdapter2(ExclusiveContract.ExclusiveView listener) {
        this.listener = listener;
    }

    /**
     * Adapter based on data binding.
     */
    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ListItemExclusiveBinding binding = InflaterUtil.inflateBinding(parent, R.layout.list_item_exclusive);
        return new ExclusiveViewHolder(binding);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every item must be an Exclusive; any other model type throws ClassCastException here.
        Exclusive item = (Exclusive) getItem(position);
        ((ExclusiveViewHolder) holder).bind(item);
    }

    class ExclusiveViewHolder extends PresenterViewHolder {

        private ListItemExclusiveBinding binding;

        public ExclusiveViewHolder(ListItemExclusiveBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(Exclusive item) {
            if(binding.getItem() == null) {
                binding.setItem(new ExclusiveViewModel(item));
                binding.setHandler(listener);
            } else {
                binding.getItem().setExclusive(item);
            }
        }

        @Override
        protected CardLifecycle getPresenter() {
            return binding != null ? binding.getItem() : null;
        }
    }
}
