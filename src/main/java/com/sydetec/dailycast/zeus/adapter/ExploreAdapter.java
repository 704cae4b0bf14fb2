/*
 * Feed adapter for the explore screen that maps each model to one of four view types and binds it
 * with a matching holder. getItemViewType picks the type from the model's class and, for
 * ExploreCard, its ExploreType; createItemViewHolder inflates the layout for that type, and
 * bindItemViewHolder casts the holder and model back to the pair chosen there. Each holder hands
 * the shared CategoryView to the layout or handler it binds, so card actions reach that presenter.
 * Models matching none of the four types fall back to BaseFeedAdapter's type.
 */
package com.sydetec.dailycast.zeus.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.HotCasterHeaderBinding;
import com.sydetec.dailycast.binding.UserItemBinding;
import com.sydetec.dailycast.binding.ViewExclusiveLayoutBinding;
import com.sydetec.dailycast.zeus.card.CategoryCardLayout;
import com.sydetec.dailycast.zeus.card.ExclusiveCardLayout;
import com.sydetec.dailycast.zeus.contract.CategoryContract.CategoryView;
import com.sydetec.dailycast.zeus.card2.CardLifecycle;
import com.sydetec.dailycast.zeus.card2.CasterClickHandler;
import com.sydetec.dailycast.zeus.card2.CasterRefreshHandler;
import com.sydetec.dailycast.zeus.card2.CasterViewModel;
import com.sydetec.dailycast.zeus.card2.ExploreCasterHeaderViewModel;
import com.sydetec.dailycast.zeus.model.ExploreCard;
import com.sydetec.dailycast.zeus.model.ExploreCasterCardHeader;
import com.sydetec.dailycast.zeus.model.ExploreType;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.utils.InflaterUtil;

public class ExploreAdapter extends BaseFeedAdapter {
    /**
     * Passed to every card layout and handler these holders create.
     */
    private final CategoryView explorePresenter;

    public ExploreAdapter(CategoryView explorePresenter) {
        this.explorePresenter = explorePresenter;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type outside 101 to 104, as the switch has no default branch.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 101: // exclusive card
                ViewExclusiveLayoutBinding exclusiveLayoutBinding =
                        (ViewExclusiveLayoutBinding) InflaterUtil.inflateBinding(parent, R.layout.view_exclusive_layout);
                viewHolder = new ExclusiveViewHolder(exclusiveLayoutBinding);
                break;
            case 102: // category card
                // The category layout's root view is used as is; CategoryViewHolder later casts it
                // to CategoryCardLayout.
                View categoryView = InflaterUtil.inflateView(parent, R.layout.view_category_layout);
                viewHolder = new CategoryViewHolder(categoryView);
                break;
            case 103: // caster header
                HotCasterHeaderBinding headerBinding =
                        DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                                R.layout.list_item_hot_caster_header,
                                parent, false);
                viewHolder = new CasterHeaderViewHolder(headerBinding);
                break;
            case 104: // user
                UserItemBinding userBinding =
                        DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                                R.layout.item_user,
                                parent,false);
                viewHolder = new UserViewHolder(userBinding);
                break;
        }
        return viewHolder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is read again here so the casts below match what createItemViewHolder built for
        // this position.
        IModel item = getItem(position);
        switch (getItemViewType(position)) {
            case 101:
                ExclusiveViewHolder exclusiveViewHolder = (ExclusiveViewHolder) holder;
                exclusiveViewHolder.bindCard((ExploreCard) item);
                break;
            case 102:
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                categoryViewHolder.bindCard((ExploreCard) item);
                break;
            case 103:
                CasterHeaderViewHolder casterHeaderViewHolder = (CasterHeaderViewHolder) holder;
                casterHeaderViewHolder.bindHeader((ExploreCasterCardHeader) item);
                break;
            case 104:
                UserViewHolder userViewHolder = (UserViewHolder) holder;
                userViewHolder.bindUser((User) item);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The numbers 101 to 104 returned here must match the cases in createItemViewHolder and
        // bindItemViewHolder.
        IModel model = getItem(position);

        // An ExploreCard whose type is neither EXCLUSIVE nor CATEGORY falls through to the base
        // type below.
        if (model instanceof ExploreCard) {
            ExploreCard card = (ExploreCard) model;
            if (card.type == ExploreType.EXCLUSIVE) {
                return 101;
            } else if (card.type == ExploreType.CATEGORY) {
                return 102;
            }
        } else if (model instanceof User) {
            return 104;
        } else if (model instanceof ExploreCasterCardHeader) {
            return 103;
        }

        return super.getItemViewType(position);
    }

    private class ExclusiveViewHolder extends BaseFeedAdapter.PresenterViewHolder {
        private ViewExclusiveLayoutBinding binding;

        public ExclusiveViewHolder(ViewExclusiveLayoutBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
        }

        @Override
        protected CardLifecycle getPresenter() {
            return null;
        }

        /**
         * Each bind passes the presenter and the card to the layout held in the binding.
         */
        public void bindCard(ExploreCard card) {
            ExclusiveCardLayout cardLayout = binding.exclusiveCard;
            cardLayout.setExplorePresenter(explorePresenter);
            cardLayout.setData(card);
        }
    }

    public class CategoryViewHolder extends BaseFeedAdapter.PresenterViewHolder {

        public CategoryViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected CardLifecycle getPresenter() {
            return null;
        }

        public void bindCard(ExploreCard card) {
            // Works only because the category layout's root is a CategoryCardLayout; any other
            // root makes this cast throw.
            CategoryCardLayout cardLayout = (CategoryCardLayout) itemView;
            cardLayout.setExplorePresenter(explorePresenter);
            cardLayout.setData(card);
        }
    }

    public class UserViewHolder extends BaseFeedAdapter.PresenterViewHolder {

        private UserItemBinding binding;

        public UserViewHolder(UserItemBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
        }

        @Override
        protected CardLifecycle getPresenter() {
            // The view model set in bindUser doubles as the holder's lifecycle, and is null before
            // the first bind.
            return binding != null ? binding.getUser() : null;
        }

        public void bindUser(User user) {
            // The first bind creates the view model and click handler; later binds of a recycled
            // holder only swap the user into the existing view model, so the handler is built once
            // per holder.
            if (binding.getUser() == null) {
                binding.setUser(new CasterViewModel(user));
                binding.setPresenter(new CasterClickHandler(explorePresenter));
            } else {
                binding.getUser().setCaster(user);
            }
        }
    }

    public class CasterHeaderViewHolder extends BaseFeedAdapter.PresenterViewHolder {

        private HotCasterHeaderBinding binding;

        public CasterHeaderViewHolder(HotCasterHeaderBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
        }

        @Override
        protected CardLifecycle getPresenter() {
            // As in UserViewHolder, the header view model serves as the lifecycle and is null
            // until bindHeader runs.
            return binding != null ? binding.getItem() : null;
        }

        public void bindHeader(ExploreCasterCardHeader model) {
            // Creates the header view model and refresh handler once; rebinding only updates the
            // header that view model holds.
            if (binding.getItem() == null) {
                binding.setItem(new ExploreCasterHeaderViewModel(model));
                binding.setCasterHandler(new CasterRefreshHandler(explorePresenter));
            } else {
                binding.getItem().setHeader(model);
            }
        }
    }
}
