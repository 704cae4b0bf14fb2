/*
 * Wraps another RecyclerView adapter, showing a list of header views before its rows and footer
 * views after them. Positions fall into three bands: headers first, then the wrapped rows shifted
 * by the header count, then footers; getItemViewType, getItemId and onBindViewHolder each undo
 * that shift before asking the wrapped adapter. Header and footer rows get view types near
 * Integer.MIN_VALUE, which onCreateViewHolder turns back into an index into its view list.
 * Data-change observers are registered on both adapters, with the wrapped adapter's notices moved
 * down past the headers.
 */
package com.sydetec.dailycast.zeus.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class HeaderFooterAdapter extends RecyclerView.Adapter {
    /**
     * Header types run up from Integer.MIN_VALUE and footer types take the next 100 values; the
     * wrapped adapter's view types must lie outside both bands, or its rows would be built as
     * headers or footers.
     */
    private static final int HEADER_MIN_VIEW_TYPE = Integer.MIN_VALUE;
    private static final int FOOTER_MIN_VIEW_TYPE = HEADER_MIN_VIEW_TYPE + 100;
    private static final int FOOTER_MAX_VIEW_TYPE = FOOTER_MIN_VIEW_TYPE + 100;


    protected RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter;

    public HeaderFooterAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped) {
        this.wrappedAdapter = wrapped;
    }

    private List<View> headerViews = new ArrayList<>();
    private List<View> footerViews = new ArrayList<>();

    /**
     * Any type below the footer band counts as a header.
     */
    public static boolean isHeaderViewType(int viewType) {
        return viewType < FOOTER_MIN_VIEW_TYPE;
    }

    public static boolean isFooterViewType(int viewType) {
        return viewType >= FOOTER_MIN_VIEW_TYPE && viewType < FOOTER_MAX_VIEW_TYPE;
    }

    public void addHeaderView(View headerView) {
        // A view already in the list is not added twice, so a repeat call changes nothing and
        // triggers no refresh.
        if (!headerViews.contains(headerView)) {
            headerViews.add(headerView);

            notifyDataSetChanged();
        }
    }

    public void addFooterView(View footerView) {
        if (!footerViews.contains(footerView)) {
            footerViews.add(footerView);

            notifyDataSetChanged();
        }
    }

    public boolean isFooterView(View child) {
        if (child == null) {
            return false;
        }

        if (footerViews.size() == 0) {
            return false;
        }

        for (View view : footerViews) {
            if (child == view) {
                return true;
            }
        }

        return false;
    }

    public void clearHeaderViews() {
        headerViews.clear();
        notifyDataSetChanged();
    }

    public void removeFooterView(View footerView) {
        if (isFooterView(footerView)) {
            // Removed only when isFooterView finds that same instance, so an unknown view triggers
            // no refresh.
            footerViews.remove(footerView);

            notifyDataSetChanged();
        }
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // if a header view
        if (isHeaderViewType(viewType)) {
            // The type encodes the header index: HEADER_MIN_VIEW_TYPE + 2 maps back to
            // headerViews.get(2).
            View headerView = headerViews.get(viewType - HEADER_MIN_VIEW_TYPE);
            // The holder just wraps the stored View, so each call for a row hands out that same
            // View instance.
            return new HeaderFooterViewHolder(headerView);
        } else if (isFooterViewType(viewType)) {
            View footerView = footerViews.get(viewType - FOOTER_MIN_VIEW_TYPE);
            return new HeaderFooterViewHolder(footerView);
        } else {
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);

        // header and footer views need no binding
        if (!isHeaderViewType(type) && !isFooterViewType(type)) {
            // Shift past the headers; with two headers, list position 5 binds wrapped row 3.
            int finalPos = position - headerViews.size();
            wrappedAdapter.onBindViewHolder(holder, finalPos);
        }
    }

    @Override
    public int getItemCount() {
        int wrappedAdapterItemCount = wrappedAdapter != null ? wrappedAdapter.getItemCount() : 0;

        // Footers are counted even when no wrapped adapter is set.
        return wrappedAdapterItemCount + headerViews.size() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int itemType;
        // header view
        if (!headerViews.isEmpty() && position < headerViews.size()) {
            itemType = HEADER_MIN_VIEW_TYPE + position;
        } else {
            if (!headerViews.isEmpty()) {
                position -= headerViews.size();
            }

            if (wrappedAdapter != null && position < wrappedAdapter.getItemCount()) {
                itemType = wrappedAdapter.getItemViewType(position);
            } else {
                // Without a wrapped adapter, every row after the headers is a footer, indexed from
                // 0.
                int basePos = wrappedAdapter != null ? (position - wrappedAdapter.getItemCount()) : position;
                itemType = FOOTER_MIN_VIEW_TYPE + basePos;
            }
        }

        return itemType;
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // After the base call, the observer is registered on the wrapped adapter too, shifted past
        // the header rows, when one is set.
        super.registerAdapterDataObserver(observer);

        if (wrappedAdapter != null) {
            wrappedAdapter.registerAdapterDataObserver(new HeaderOffsetObserver(observer));
        }
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);

        if (wrappedAdapter != null) {
            wrappedAdapter.unregisterAdapterDataObserver(new HeaderOffsetObserver(observer));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Attach and detach are both passed on, so the wrapped adapter sees the same RecyclerView
        // lifecycle.
        super.onAttachedToRecyclerView(recyclerView);

        if (wrappedAdapter != null) {
            wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        if (wrappedAdapter != null) {
            wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Every holder is forwarded, header and footer ones included.
        if (wrappedAdapter != null) {
            wrappedAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (wrappedAdapter != null) {
            wrappedAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public long getItemId(int position) {
        long id;
        // header view
        if (!headerViews.isEmpty() && position < headerViews.size()) {
            // Header and footer ids reuse their view-type values widened to long, so they are
            // negative and differ by position.
            id = HEADER_MIN_VIEW_TYPE + position;
        } else {
            if (!headerViews.isEmpty()) {
                position -= headerViews.size();
            }

            if (wrappedAdapter != null && position < wrappedAdapter.getItemCount()) {
                // Wrapped rows keep the wrapped adapter's own id, looked up at the shifted
                // position.
                id = wrappedAdapter.getItemId(position);
            } else {
                int basePos = wrappedAdapter != null ? (position - wrappedAdapter.getItemCount()) : position;
                id = FOOTER_MIN_VIEW_TYPE + basePos;
            }
        }

        return id;
    }

    /**
     * Hands the wrapped adapter's changes on with the header count added to their positions. It
     * equals any other one for the same observer, so unregistering finds it.
     */
    private class HeaderOffsetObserver extends RecyclerView.AdapterDataObserver {
        private final RecyclerView.AdapterDataObserver observer;

        HeaderOffsetObserver(RecyclerView.AdapterDataObserver observer) {
            this.observer = observer;
        }

        @Override
        public void onChanged() {
            // A full change needs no offset.
            observer.onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // The header count is read when each notice arrives, so the offset follows headers
            // added later; with one header, a change to wrapped row 0 is reported as row 1.
            observer.onItemRangeChanged(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            observer.onItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            observer.onItemRangeInserted(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            observer.onItemRangeRemoved(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            observer.onItemRangeMoved(fromPosition + headerViews.size(), toPosition + headerViews.size(), itemCount);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof HeaderOffsetObserver && ((HeaderOffsetObserver) o).observer == observer;
        }

        @Override
        public int hashCode() {
            return observer.hashCode();
        }
    }

    /**
     * Plain holder for header and footer views, which onBindViewHolder never binds.
     */
    private static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
