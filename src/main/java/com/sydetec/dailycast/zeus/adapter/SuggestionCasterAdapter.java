/*
 * Lists suggested casters as User items in data-bound list_item_suggestion_caster rows. Each
 * holder pairs a CasterViewModel with a CasterItemPresenter built around the profile presenter.
 * Both are created on the holder's first bind, and later binds only replace the caster in the
 * existing view model. The view model is also the holder's CardLifecycle.
 */
package com.sydetec.dailycast.zeus.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.ListItemSuggestionCasterBinding;
import com.sydetec.dailycast.zeus.contract.ProfileContract;
import com.sydetec.dailycast.zeus.card2.CardLifecycle;
import com.sydetec.dailycast.zeus.card2.CasterItemPresenter;
import com.sydetec.dailycast.zeus.card2.CasterViewModel;
import com.sydetec.dailycast.zeus.model.User;

public class SuggestionCasterAdapter extends BaseFeedAdapter {
    private ProfileContract.ProfileView presenter;

    public SuggestionCasterAdapter(ProfileContract.ProfileView presenter) {
        this.presenter = presenter;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ListItemSuggestionCasterBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.list_item_suggestion_caster,
                parent,
                false
        );

        return new SuggestionCasterHolder(binding);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every item must be a User, or the cast throws ClassCastException.
        User caster = (User) getItem(position);
        ((SuggestionCasterHolder) holder).bind(caster);
    }

    class SuggestionCasterHolder extends PresenterViewHolder {
        ListItemSuggestionCasterBinding binding;

        public SuggestionCasterHolder(ListItemSuggestionCasterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(User caster) {
            // A missing caster view model marks a holder that was never bound. Recycled holders
            // keep their CasterItemPresenter, so the adapter's presenter is wired in once per
            // holder.
            if (binding.getCaster() == null) {
                binding.setCaster(new CasterViewModel(caster));
                binding.setPresenter(new CasterItemPresenter(SuggestionCasterAdapter.this.presenter));
            } else {
                // Updating in place keeps the same view model object bound to the layout, so only
                // the caster's data changes.
                binding.getCaster().setCaster(caster);
            }
        }

        /**
         * This is null until the first bind has set the CasterViewModel.
         */
        @Override
        protected CardLifecycle getPresenter() {
            return binding != null ? binding.getCaster() : null;
        }
    }
}
