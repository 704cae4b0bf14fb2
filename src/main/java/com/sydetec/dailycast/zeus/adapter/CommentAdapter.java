/*
 * Shows a flat list of comments. Each row is inflated from the comment item layout and bound to a
 * CommentViewModel, whose actions go to a CommentActionHandler2 built around the list presenter.
 * The two removal methods edit the adapter's item list in place and report each removed index with
 * notifyItemRemoved, so the list and the RecyclerView stay in step. removeCommentWithReplies also
 * drops the comments whose parentComment is the given one.
 */
package com.sydetec.dailycast.zeus.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.ItemCommentBinding;
import com.sydetec.dailycast.zeus.card2.CardLifecycle;
import com.sydetec.dailycast.zeus.card2.CommentActionHandler2;
import com.sydetec.dailycast.zeus.card2.CommentViewModel;
import com.sydetec.dailycast.zeus.contract.CommentListContract;
import com.sydetec.dailycast.zeus.model.Comment;
import com.sydetec.dailycast.zeus.model.IModel;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link BaseFeedAdapter} for a comment list.
 */

public class CommentAdapter extends BaseFeedAdapter {

    private CommentListContract.CommentListView presenter;

    public CommentAdapter(CommentListContract.CommentListView presenter) {
        this.presenter = presenter;
    }

    /**
     * Every view type gets the same comment holder, since the list holds only comments.
     */
    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ItemCommentBinding itemBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.item_comment, parent, false);
        return new CommentViewHolder(itemBinding);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Comment model = (Comment) getItem(position);
        ((CommentViewHolder) holder).bind(model);
    }

    /**
     * Finds the comment with indexOf (equals) and removes just that row. Returns false on a null
     * comment, a null or empty list, or a comment not in the list. Example: removing the item at
     * index 3 of 10 leaves 9 items and notifies index 3.
     */
    public boolean removeComment(Comment comment) {
        boolean success = false;

        if (comment != null) {
            List<IModel> items = getItems();
            if (items != null && !items.isEmpty()) {
                int i = items.indexOf(comment);
                if (i > -1 && i < getItemCount()) {
                    items.remove(i);
                    notifyItemRemoved(i);
                    success = true;
                }
            }
        }
        return success;
    }

    /**
     * Returns how many comments were targeted: the given comment plus each item whose
     * parentComment is that same instance, compared by reference, so only direct replies count.
     * Returns 0 when the comment is null, the list is empty or the comment is not found. Every
     * item is cast to Comment, so the list must hold only comments.
     */
    public int removeCommentWithReplies(Comment comment) {
        int removed = 0;

        if (comment == null) {
            return removed;
        }
        List<IModel> items = getItems();
        if (items == null || items.isEmpty()) {
            return removed;
        }

        int i = items.indexOf(comment);
        if (i == -1) {
            return removed;
        }

        List<Comment> removedComments = new ArrayList<>();
        for (IModel model : items) {
            Comment item = (Comment) model;
            if (item.parentComment == comment) {
                removedComments.add(item);
            }
        }
        removedComments.add(0, comment);

        if (removedComments.size() > 0) {
            // Walks from the end so that removing index j does not shift the indexes still to be
            // checked, and each notifyItemRemoved names the row's current position. Example:
            // removing rows 2 and 5 of 7 notifies 5 first, then 2.
            for (int j = items.size() - 1; j >= 0; j--) {
                if (removedComments.contains(items.get(j))) {
                    items.remove(j);
                    notifyItemRemoved(j);
                }
            }
        }
        removed = removedComments.size();
        return removed;
    }

    public class CommentViewHolder extends PresenterViewHolder {
        public ItemCommentBinding binding;

        public CommentViewHolder(ItemCommentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The first bind creates the view model and the action handler; later binds reuse both and
         * only swap in the comment.
         */
        public void bind(Comment model) {
            if (binding.getComment() == null) {
                binding.setComment(new CommentViewModel(model));
                binding.setListener(new CommentActionHandler2(presenter));
            } else {
                binding.getComment().setComment(model);
            }
        }

        @Override
        protected CardLifecycle getPresenter() {
            if (binding != null) {
                return binding.getComment();
            }
            return null;
        }
    }
}
