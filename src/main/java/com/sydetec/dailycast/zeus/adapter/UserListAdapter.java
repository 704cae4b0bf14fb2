/*
 * Shows user search results in a single layout. Every non-ad item is cast to User and bound to a
 * holder whose view model and click handler are created on the first bind. The search view is
 * handed to that handler.
 */
package com.sydetec.dailycast.zeus.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.ListItemUserListBinding;
import com.sydetec.dailycast.zeus.contract.UserSearchContract;
import com.sydetec.dailycast.zeus.card2.CardLifecycle;
import com.sydetec.dailycast.zeus.card2.UserCardViewModel2;
import com.sydetec.dailycast.zeus.card2.UserListItemHandler;
import com.sydetec.dailycast.zeus.model.User;

/**
 * User search result adapter.
 */
public class UserListAdapter extends BaseFeedAdapter {

    UserSearchContract.UserSearchView listener;

    public UserListAdapter(UserSearchContract.UserSearchView view) {
        this.listener = view;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because all ordinary items share one layout; attachToParent is false
        // because RecyclerView adds the view itself.
        ListItemUserListBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.list_item_user_list, parent, false);

        return new UserViewHolder(binding);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An item that is neither a User nor an ad placement fails this cast with a
        // ClassCastException.
        User user = (User) items.get(position);
        UserViewHolder uvh = (UserViewHolder) holder;
        uvh.bindUser(user);
    }

    public class UserViewHolder extends PresenterViewHolder {

        private ListItemUserListBinding binding;

        public UserViewHolder(ListItemUserListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bindUser(User user) {
            // A recycled holder keeps its handler, and later binds only replace the user on the
            // existing view model.
            if (binding.getViewModel() == null) {
                binding.setViewModel(new UserCardViewModel2(user));
                binding.setHandler(new UserListItemHandler(listener));
            } else {
                binding.getViewModel().setUser(user);
            }
        }

        @Override
        protected CardLifecycle getPresenter() {
            // The view model is the lifecycle object registered while the row is attached.
            return binding != null ? binding.getViewModel() : null;
        }
    }
}
