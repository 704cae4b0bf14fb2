/*
 * Lists followed casters as User items in data-bound list_item_mine_following_caster rows. On a
 * holder's first bind it creates a UserInfoViewModel and a UserClickHandler around the history
 * presenter; later binds only swap the User inside the existing view model. The view model also
 * serves as the holder's CardLifecycle.
 */
package com.sydetec.dailycast.zeus.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.ListItemMineFollowingCasterBinding;
import com.sydetec.dailycast.zeus.contract.HistoryContract;
import com.sydetec.dailycast.zeus.card2.CardLifecycle;
import com.sydetec.dailycast.zeus.card2.UserClickHandler;
import com.sydetec.dailycast.zeus.card2.UserInfoViewModel;
import com.sydetec.dailycast.zeus.model.User;

public class FollowingCasterAdapter extends BaseFeedAdapter {
    private HistoryContract.HistoryView presenter;

    public FollowingCasterAdapter(HistoryContract.HistoryView presenter) {
        this.presenter = presenter;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ListItemMineFollowingCasterBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.list_item_mine_following_caster,
                parent,
                false
        );

        return new FollowingCasterHolder(binding);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItem(position) must return a User here; any other model type fails the cast with
        // ClassCastException.
        User activity = (User) getItem(position);
        ((FollowingCasterHolder) holder).bind(activity);
    }

    class FollowingCasterHolder extends PresenterViewHolder {
        ListItemMineFollowingCasterBinding binding;

        public FollowingCasterHolder(ListItemMineFollowingCasterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(User caster) {
            // Only a holder that was never bound lacks a view model, so the click handler is
            // created once per holder and survives recycling.
            if (binding.getItem() == null) {
                binding.setItem(new UserInfoViewModel(caster));
                binding.setHandler(new UserClickHandler(FollowingCasterAdapter.this.presenter));
            } else {
                binding.getItem().setUser(caster);
            }
        }

        @Override
        protected CardLifecycle getPresenter() {
            // Null before the first bind, since no UserInfoViewModel exists yet.
            return binding != null ? binding.getItem() : null;
        }
    }
}
