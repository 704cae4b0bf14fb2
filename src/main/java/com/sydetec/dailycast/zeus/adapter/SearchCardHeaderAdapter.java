/*
 * Adds section header rows to the feed. Each SearchCardHeader item gets view type 111 and a plain
 * inflated item_search_card_header view, while every other item keeps FeedAdapter2's types and
 * holders. Header holders report no CardLifecycle presenter.
 */
package com.sydetec.dailycast.zeus.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.card2.CardLifecycle;
import com.sydetec.dailycast.zeus.model.SearchCardHeader;

public class SearchCardHeaderAdapter extends FeedAdapter2 {
    public SearchCardHeaderAdapter(BaseContract.BaseView presenter) {
        super(presenter);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // 111 is the view type of search card headers
        if (viewType == 111) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_card_header, parent, false);
            holder = new SearchCardHeaderHolder(view);
        } else {
            holder = super.createItemViewHolder(parent, viewType);
        }

        return holder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding is left entirely to FeedAdapter2, header positions included; this adapter adds
        // no binding of its own for headers.
        super.bindItemViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Tested before super so that a header never receives a feed view type;
        // createItemViewHolder must match against the same number.
        if (getItem(position) instanceof SearchCardHeader) {
            return 111;
        }

        return super.getItemViewType(position);
    }

    private class SearchCardHeaderHolder extends PresenterViewHolder {
        public SearchCardHeaderHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected CardLifecycle getPresenter() {
            // Headers have no view model, so there is no lifecycle to hand on.
            return null;
        }
    }
}
