/*
 * Backs a RecyclerView with one list of models in which ordinary items and AdPlacement entries are
 * mixed. Subclasses supply the holders and binding for ordinary items, and ad entries are routed
 * here by view type. getItemViewType records each AdPlacement under its view type the first time
 * it is seen. onCreateViewHolder later looks the type up in that record to choose between an ad
 * placeholder and a subclass holder. Attach and detach callbacks are forwarded to the holder, so
 * card presenters are registered only while on screen and ad views are released when they leave.
 */
package com.sydetec.dailycast.zeus.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.sydetec.dailycast.zeus.ad.AdPlacement;
import com.sydetec.dailycast.zeus.ad.view.AdView;
import com.sydetec.dailycast.zeus.card2.CardLifecycle;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.utils.AnalyticsUtils;
import com.sydetec.dailycast.zeus.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter for post lists; ad placements get their own view types.
 */
public abstract class BaseFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // all data for display, including ads
    protected List<IModel> items;

    /**
     * Maps an ad view type to the first AdPlacement seen with it; entries are only ever added, and
     * a later placement with the same type does not replace the first.
     */
    private SparseArray<AdPlacement> adPlacements = new SparseArray<>();

    /**
     * Keeps the caller's list itself rather than a copy, so later add, insert and clear calls
     * change that same list; null is allowed and counts as an empty list.
     */
    public void setItems(List<IModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Creates the backing list on demand so the add and insert methods still work when setItems
     * was never called or was given null.
     */
    private void ensureItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
    }

    /**
     * A null argument is ignored; otherwise the whole list is redrawn rather than a range insert
     * being reported.
     */
    public void addItems(List<IModel> items) {
        ensureItems();
        if (items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * index must lie between 0 and the current size, as List.addAll requires; on a list of 3,
     * index 3 appends and index 4 throws IndexOutOfBoundsException.
     */
    public void insertItems(int index, List<IModel> idata) {
        ensureItems();
        if (idata != null) {
            this.items.addAll(index, idata);
            notifyDataSetChanged();
        }
    }

    public void addItem(IModel item) {
        ensureItems();
        if (item != null) {
            this.items.add(item);
            notifyItemInserted(items.indexOf(item));
        }
    }

    /**
     * Takes the same index range as insertItems, but reports only the one inserted position, so
     * the other holders keep their bindings.
     */
    public void insertItem(int index, IModel item) {
        ensureItems();
        if (item != null) {
            this.items.add(index, item);
            notifyItemInserted(index);
        }
    }

    public IModel getItem(int position) {
        return this.items.get(position);
    }

    public List<IModel> getItems() {
        return this.items;
    }

    /**
     * Does nothing when no list was ever set; otherwise it empties the list in place, which is
     * also the caller's list if it came from setItems.
     */
    public void clearItems() {
        if (items != null) {
            this.items.clear();
            notifyDataSetChanged();
        }
    }

    private boolean hasAdAt(int index) {
        return getAdPlacement(index) != null;
    }

    private boolean isAd(IModel model) {
        return model instanceof AdPlacement;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Relies on RecyclerView calling getItemViewType for a position before it asks for a
        // holder of that type, so an ad type is already registered when it arrives here.
        return hasAdAt(viewType) ? createAdViewHolder(parent, viewType) :
                createItemViewHolder(parent, viewType);
    }

    protected RecyclerView.ViewHolder createAdViewHolder(ViewGroup parent, int viewType) {
        AdPlacement placement = getAdPlacement(viewType);
        // The holder wraps whatever view the first placement registered for this type builds for
        // the parent.
        return new AdPlaceholderViewHolder(placement.getAdView(parent));
    }

    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad entries are bound by their placement and skip analytics; every other item is bound by
        // the subclass first and then reported together with its view.
        IModel model = getItem(position);
        if (isAd(model)) {
            bindAdView((AdPlaceholderViewHolder) holder, (AdPlacement) model, position);
        } else {
            bindItemViewHolder(holder, position);
            AnalyticsUtils.trackItem(getItem(position), holder.itemView);
        }
    }

    protected abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    protected void bindAdView(AdPlaceholderViewHolder holder, AdPlacement placement, int position) {
        placement.bindAdView(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        IModel model = getItem(position);
        int rtnType;
        // When assertions are not enabled, a null model fails the instanceof test below and gets
        // the default type.
        assert model != null;

        if (model instanceof AdPlacement) {
            AdPlacement placement = (AdPlacement) model;
            registerAdType(placement);
            rtnType = placement.getViewType();
        } else {
            // The default RecyclerView type is 0, so a subclass that does not override this method
            // sees every non-ad item as type 0.
            rtnType = super.getItemViewType(position);
        }

        return rtnType;
    }

    protected void registerAdType(AdPlacement placement) {
        // A second placement that reports an already known type is served by the first one's view
        // creation.
        if (placement != null && adPlacements.get(placement.getViewType()) == null) {
            adPlacements.put(placement.getViewType(), placement);
        }
    }

    protected AdPlacement getAdPlacement(int viewType) {
        return adPlacements.get(viewType);
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the model's hashCode as the id, so equal models get equal ids; with no list it
        // returns 0.
        return items == null ? 0 : items.get(position).hashCode();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Presenters are registered only while their card is attached and are unregistered by the
        // matching detach below.
        if (holder instanceof PresenterViewHolder) {
            ((PresenterViewHolder) holder).attachPresenter();
        } else if (holder instanceof AdPlaceholderViewHolder) {
            ((AdPlaceholderViewHolder) holder).onAttach();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        LogUtil.logVerbose("Adapter", "onViewDetachedFromWindow->" + holder);
        super.onViewDetachedFromWindow(holder);
        // Detaching an ad holder releases its AdView; detaching a presenter holder unregisters its
        // presenter.
        if (holder instanceof PresenterViewHolder) {
            ((PresenterViewHolder) holder).detachPresenter();
        } else if (holder instanceof AdPlaceholderViewHolder) {
            ((AdPlaceholderViewHolder) holder).onDetach();
        }
    }

    /**
     * Lets placement code wrap its own view in the holder type that the ad paths of this adapter
     * cast to.
     */
    public static AdPlaceholderViewHolder wrapAdView(View view) {
        return new AdPlaceholderViewHolder(view);
    }

    /**
     * Declared inner rather than static, so each holder belongs to an adapter instance and
     * subclasses can read adapter fields. When getPresenter returns null, attach and detach do
     * nothing.
     */
    public abstract class PresenterViewHolder extends RecyclerView.ViewHolder {

        public PresenterViewHolder(View itemView) {
            super(itemView);
        }

        public void detachPresenter() {
            CardLifecycle presenter = getPresenter();
            if (presenter != null) {
                presenter.unregister();
            }
        }

        public void attachPresenter() {
            CardLifecycle presenter = getPresenter();
            if (presenter != null) {
                presenter.register();
            }
        }

        protected abstract CardLifecycle getPresenter();
    }

    public static class AdPlaceholderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Null when the item view is not an AdView, in which case onDetach does nothing.
         */
        public AdView adView;

        public AdPlaceholderViewHolder(View itemView) {
            super(itemView);

            if (itemView instanceof AdView) {
                adView = (AdView) itemView;
            }
        }

        public void onAttach() {
        }

        public void onDetach() {
            if (adView != null) {
                adView.release();
            }
        }
    }
}
