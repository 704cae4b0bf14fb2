/*
 * Lays out a following feed in which date headers (view type 5) separate daily posts shown without
 * their own header (view type 9); other types are left to FeedAdapter2. Each header and post
 * holder builds its view model on first bind and swaps the model afterwards, and post clicks go to
 * a DailyPostClickHandler around the presenter. isHeaderPosition underlies both hasAdAt, which
 * finds the date of the header a post falls under, and the gap choices of DailyPostDivider.
 */
package com.sydetec.dailycast.zeus.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.HeaderDailyPostBinding;
import com.sydetec.dailycast.binding.ListItemCardNightNoHeaderBinding;
import com.sydetec.dailycast.zeus.card2.CardLifecycle;
import com.sydetec.dailycast.zeus.card2.DailyPostClickHandler;
import com.sydetec.dailycast.zeus.card2.DailyPostHeaderViewModel;
import com.sydetec.dailycast.zeus.card2.DailyPostViewModel;
import com.sydetec.dailycast.zeus.contract.FollowContract;
import com.sydetec.dailycast.zeus.model.DailyPost;
import com.sydetec.dailycast.zeus.model.DailyPostHeader;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.utils.DateUtils2;

/**
 * Adapter for daily posts grouped under date headers.
 */

public class DailyPostAdapter extends FeedAdapter2 {
    /**
     * Held here so post holders can build a DailyPostClickHandler from it.
     */
    FollowContract.FollowView presenter;

    public DailyPostAdapter(FollowContract.FollowView presenter) {
        super(presenter);
        this.presenter = presenter;
    }

    /**
     * Types 9 and 5 are inflated here without attaching to parent. These numbers must match what
     * getItemViewType reports for posts and headers, since bindItemViewHolder casts by them.
     */
    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            // post without header
            case 9: {
                ListItemCardNightNoHeaderBinding itemBinding = DataBindingUtil.inflate(
                        LayoutInflater.from(parent.getContext()), R.layout.list_item_card_night_no_header, parent, false);
                holder = new DailyPostViewHolder(itemBinding);
                break;
            }
            // date header
            case 5: {
                HeaderDailyPostBinding itemBinding = DataBindingUtil.inflate(
                        LayoutInflater.from(parent.getContext()), R.layout.header_daily_post, parent, false);
                holder = new DailyPostHeaderViewHolder(itemBinding);
                break;
            }

            default:
                holder = super.createItemViewHolder(parent, viewType);
        }

        return holder;
    }

    /**
     * The casts follow the view type: a type 5 item must be a DailyPostHeader and a type 9 item a
     * DailyPost.
     */
    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        IModel model = this.items.get(position);
        switch (getItemViewType(position)) {

            case 5:
                final DailyPostHeader headerModel = (DailyPostHeader) model;
                final DailyPostHeaderViewHolder viewHolder = (DailyPostHeaderViewHolder) holder;
                viewHolder.bind(headerModel);
                break;
            case 9:
                final DailyPost dailyPost = (DailyPost) model;
                final DailyPostViewHolder postViewHolder = (DailyPostViewHolder) holder;
                postViewHolder.bind(dailyPost);
                break;

            default:
                super.bindItemViewHolder(holder, position);
        }
    }

    /**
     * Returns the compactly formatted date of the closest header at or above position, stepping
     * back one item at a time until isHeaderPosition is true. Position 0 gives an empty string and
     * a header position gives null; null also comes back if no header is found. Example: with
     * [header(date A), post, post], position 2 checks 2, 1, then 0 and returns date A formatted.
     */
    public String hasAdAt(int position) {
        if (position == 0) {
            return "";
        }
        if (isHeaderPosition(position)) {
            return null;
        } else {
            while (position >= 0) {
                if (isHeaderPosition(position)) {
                    DailyPostHeader header = (DailyPostHeader) getItem(position);
                    return DateUtils2.formatDateCompact(header.date);
                }
                position--;
            }
        }

        return null;
    }

    /**
     * Positions at or beyond getItemCount() count as not headers, so callers such as
     * DailyPostDivider can look one past the last item without reaching getItem.
     */
    public boolean isHeaderPosition(int position) {
        if (getItemCount() > position) {
            return getItem(position) instanceof DailyPostHeader;
        } else {
            return false;
        }
    }

    public class DailyPostViewHolder extends PresenterViewHolder {
        ListItemCardNightNoHeaderBinding binding;

        public DailyPostViewHolder(ListItemCardNightNoHeaderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

        }

        /**
         * The first bind creates the post view model and click handler; a recycled holder keeps
         * both and only receives the new post.
         */
        void bind(final DailyPost model) {
            if (binding.getItem() == null) {
                binding.setItem(new DailyPostViewModel(model));
                binding.setPresenter(new DailyPostClickHandler(presenter));
            } else {
                binding.getItem().setDailyPost(model);
            }
        }

        @Override
        protected CardLifecycle getPresenter() {
            if (binding != null) {
                return binding.getItem();
            }
            return null;
        }
    }

    public class DailyPostHeaderViewHolder extends PresenterViewHolder {
        HeaderDailyPostBinding binding;

        public DailyPostHeaderViewHolder(HeaderDailyPostBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The view model is created once per holder; later binds replace only its header.
         */
        void bind(final DailyPostHeader header) {
            if (binding.getPostModel() == null) {
                binding.setPostModel(new DailyPostHeaderViewModel(header));
            } else {
                binding.getPostModel().setHeader(header);
            }
        }

        /**
         * Returns the header view model as the lifecycle target, or null before the first bind.
         */
        @Override
        protected CardLifecycle getPresenter() {
            if (binding != null) {
                return binding.getPostModel();
            }
            return null;
        }

    }
}
