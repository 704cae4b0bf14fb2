/*
 * Shows Activity items in a RecyclerView through data-bound list_item_activity rows. Each row
 * holder owns one FeedItem view model, created on its first bind together with an
 * ActivityNavigator that wraps the presenter, and rebound with new data on recycling. The holder
 * exposes that FeedItem as its CardLifecycle.
 */
package com.sydetec.dailycast.zeus.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.ListItemActivityBinding;
import com.sydetec.dailycast.zeus.contract.ActivityContract;
import com.sydetec.dailycast.zeus.card2.ActivityNavigator;
import com.sydetec.dailycast.zeus.card2.CardLifecycle;
import com.sydetec.dailycast.zeus.card2.FeedItem;
import com.sydetec.dailycast.zeus.model.Activity;

public class ActivityAdapter extends BaseFeedAdapter {
    private ActivityContract.ActivityView presenter;

    public ActivityAdapter(ActivityContract.ActivityView presenter) {
        this.presenter = presenter;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ListItemActivityBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.list_item_activity,
                parent,
                false
        );

        return new ActivityHolder(binding);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every item at a bound position must be an Activity; any other model makes this cast
        // throw ClassCastException.
        Activity activity = (Activity) items.get(position);
        ((ActivityHolder) holder).bind(activity);
    }

    public class ActivityHolder extends PresenterViewHolder {
        ListItemActivityBinding binding;

        public ActivityHolder(ListItemActivityBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(Activity bean) {
            // A fresh holder has no item yet; recycled holders keep their FeedItem and navigator
            // and only swap the bound Activity.
            if (binding.getItem() == null) {
                binding.setItem(new FeedItem(bean));
                binding.setPresenter(new ActivityNavigator(ActivityAdapter.this.presenter));
            } else {
                binding.getItem().bind(bean);
            }
        }

        @Override
        protected CardLifecycle getPresenter() {
            // Null until the first bind has set the FeedItem.
            return binding != null ? binding.getItem() : null;
        }
    }
}
