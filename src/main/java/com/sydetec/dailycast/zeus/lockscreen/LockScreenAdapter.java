/*
 * Backs the lock-screen ViewPager with an endless carousel of feed items, and also listens to that
 * pager's page changes. When looping is on and there are at least minLoopCount items, getCount()
 * reports virtualCount, and toDataPosition() folds every raw page position onto an item index;
 * with fewer items, pages map one to one. Each page gets a holder chosen by getViewType(), created
 * once per item index, cached in holders and rebound whenever the page is instantiated.
 * finishUpdate() snaps the pager away from the ends of the range, and the listener callbacks log
 * slide events and bind ads once scrolling stops.
 */
package com.sydetec.dailycast.zeus.lockscreen;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.LockScreenArticleBinding;
import com.sydetec.dailycast.binding.LockScreenSplashBinding;
import com.sydetec.dailycast.binding.LockScreenVideoBinding;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.ad.AdPlacement;
import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter;
import com.sydetec.dailycast.zeus.lockscreen.ad.LockScreenAdContainer;
import com.sydetec.dailycast.zeus.lockscreen.presenter.LockScreenContract;
import com.sydetec.dailycast.zeus.lockscreen.presenter.handler.CardItemViewModel;
import com.sydetec.dailycast.zeus.lockscreen.presenter.handler.ItemClickHandler;
import com.sydetec.dailycast.zeus.lockscreen.presenter.handler.SearchMoreHandler;
import com.sydetec.dailycast.zeus.model.Edition;
import com.sydetec.dailycast.zeus.model.Event;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.LifelyUs;
import com.sydetec.dailycast.zeus.model.NoVideo;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.model.WebUrl;
import com.sydetec.dailycast.zeus.utils.LogUtil;
import com.sydetec.dailycast.zeus.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class LockScreenAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    public int maxLoopOffset = 100;
    /**
     * Page count reported while looping; updateVirtualCount() recomputes it on every
     * notifyDataSetChanged().
     */
    public int virtualCount = 0;
    /**
     * Looping applies only with at least this many items; with 3 here, a list of 2 is shown as two
     * plain pages.
     */
    private int minLoopCount = 3;//mininum
    /**
     * Null until setItems() or appendItems(); getDataSize() treats null as zero, but getModel()
     * needs a list to index into.
     */
    private List<IModel> items = null;
    private ViewPager viewPager;
    private boolean loopEnabled = true;
    /**
     * Item index (not raw pager position) of the selected page, -1 until the first
     * onPageSelected(); it gives the slide direction and tells whether an ad page is showing.
     */
    private int currentPosition = -1;
    /**
     * Keyed by item index, so each item has one holder whose view is reused for every raw position
     * that maps to it.
     */
    private SparseArray<BaseHolder> holders = new SparseArray<>();
    private Context context;
    private ViewPager.PageTransformer pageTransformer;
    private LockScreenContract.Presenter presenter;

    public LockScreenAdapter(Context context, ViewPager pager, ViewPager.PageTransformer pageTransformer, LockScreenContract.Presenter presenter) {
        this.context = context;
        viewPager = pager;
        this.presenter = presenter;
        this.pageTransformer = pageTransformer;
        // Registers this adapter so onPageSelected() and onPageScrollStateChanged() follow this
        // pager.
        pager.addOnPageChangeListener(this);
    }
    /**
     * Refreshes so getCount() and toDataPosition() switch between looped and plain positions.
     */
    public void setLoopEnabled(boolean enabled) {
        loopEnabled = enabled;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list reference itself; appendItems() later adds to that same list.
     */
    public void setItems(List<IModel> list) {
        items = list;
        notifyDataSetChanged();
    }

    private void ensureItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
    }
    /**
     * A null list is ignored and triggers no refresh; otherwise the items go on the end and the
     * count is recomputed.
     */
    public void appendItems(List<IModel> list) {
        ensureItems();
        if (list != null) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public int getMinLoopCount() {
        return minLoopCount;
    }

    @Override
    public void notifyDataSetChanged() {
        // virtualCount has to be current before super.notifyDataSetChanged() runs, because getCount() reads it.
        updateVirtualCount();
        super.notifyDataSetChanged();
    }

    private void updateVirtualCount() {
        if (items != null && !items.isEmpty()) {
            // This is the largest multiple of the size that is not above Integer.MAX_VALUE, so
            // modulo wraps evenly and the result cannot overflow. For example, 3 items give
            // 715827882 * 3 = 2147483646. A null or empty list leaves the old value, which getCount()
            // then ignores because the size is below minLoopCount.
            virtualCount = Integer.MAX_VALUE / items.size() * items.size();
        }
    }

    /**
     * Takes an item index, not a raw position; callers pass a toDataPosition() result or
     * currentPosition, which is already an index.
     */
    public IModel getModel(int position) {
        return items.get(position);
    }

    public int getDataSize() {
        return items == null ? 0 : items.size();
    }

    /**
     * With looping off, the count is the item count. With looping on, fewer than minLoopCount
     * items also give the plain count; otherwise it is virtualCount, e.g. 2147483646 pages for 3
     * items.
     */
    @Override
    public int getCount() {
        if (!loopEnabled) {
            return getDataSize();
        }
        if (items == null) {
            return 0;
        }
        return getDataSize() < minLoopCount ? getDataSize() : virtualCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * With looping active, the index is the position modulo the size: raw 1073741824 with 3 items
     * gives index 1. Otherwise the raw position is already an index.
     */
    private int toDataPosition(int position) {
        int result = position;
        if (loopEnabled &&
                getDataSize() >= minLoopCount) {
            if (getDataSize() == 0)
                result = 0;
            else
                result = position % getDataSize();
        }
        return result;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE, so pages are recreated on every data change
        return -2;
    }

    @Override
    public Object instantiateItem(android.view.ViewGroup container, int position) {
        // Fallback page, used when the item type has no holder, so the pager still gets a view for
        // this position.
        View holderView = new View(context);
        int viewType = getViewTypeAt(position);

        int trueDataPos = toDataPosition(position);
        // Lookup is by item index, so an item that comes back reuses its existing view and is only
        // rebound.
        BaseHolder holder = holders.get(trueDataPos);
        if (holder == null) {
            holder = createHolder(container, viewType, position);
            holders.put(toDataPosition(position), holder);
        }
        // createHolder() returns null for an unknown type (getViewType() gives -1); the blank
        // placeholder is then added instead.
        if (holder != null) {
            bindHolder(holder, position);
            holderView = holder.itemView;
        }

        container.addView(holderView);

        return holderView;
    }

    /**
     * Inflates the binding layout for the given type; ITEM_ARTICLE and ITEM_EDITION share the
     * article layout. Ad pages take their view from the AdPlacement model rather than from a
     * layout.
     */
    private BaseHolder createHolder(ViewGroup parent, int viewType, int position) {
        LogUtil.logVerbose("LockScreenAdapter", "onCreateHolder viewType=" + viewType + ";position:" + position + "dataPos=" + toDataPosition(position));
        IModel model = getModel(toDataPosition(position));
        BaseHolder holder;
        switch (viewType) {
            case LockScreenAdapter.ITEM_ARTICLE:
            case LockScreenAdapter.ITEM_EDITION:
                LockScreenArticleBinding articleBinding = android.databinding.DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.item_lock_screen_article, parent, false);
                holder = new ArticleHolder(articleBinding);
                break;
            case LockScreenAdapter.ITEM_VIDEO:
                LockScreenVideoBinding videoBinding = android.databinding.DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.item_lock_screen_video, parent, false);
                holder = new VideoHolder(videoBinding);
                break;
            case LockScreenAdapter.ITEM_SPLASH:
                LockScreenSplashBinding splashBinding = android.databinding.DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.item_lock_screen_splash, parent, false);
                holder = new SplashHolder(splashBinding);
                break;
            case LockScreenAdapter.ITEM_AD:
                View adView = ((AdPlacement) model).getAdView(parent);
                holder = new AdHolder(adView);
                break;
            default:
                holder = null;
                break;
        }

        return holder;
    }

    /**
     * The holder's class matches the type switched on here, because holders are cached per item
     * index and both the holder and the type come from the same item.
     */
    private void bindHolder(BaseHolder holder, int position) {
        IModel model = getModel(toDataPosition(position));
        switch (getViewTypeAt(position)) {
            case ITEM_EDITION:
            case ITEM_ARTICLE:
                ArticleHolder articleHolder = (ArticleHolder) holder;
                articleHolder.bind(model);
                break;
            case ITEM_VIDEO:
                VideoHolder videoHolder = (VideoHolder) holder;
                videoHolder.bind(model);
                break;
            case ITEM_SPLASH:
                SplashHolder splashHolder = (SplashHolder) holder;
                splashHolder.bind(model);
                break;
            case ITEM_AD:
                AdHolder adHolder = (AdHolder) holder;
                adHolder.bind((AdPlacement) model, position);
                break;
        }
    }

    @Override
    public void destroyItem(android.view.ViewGroup container, int position, Object object) {
        // Only detaches the view; its holder stays in holders and is reused when the item's page
        // is instantiated again.
        View viewToRemove = (View) object;
        container.removeView(viewToRemove);
        LogUtil.logVerbose("LockScreenAdapter", "destroyItem viewpager child count=" + viewPager.getChildCount());
    }

    /**
     * Moves the pager off the edges without changing the visible item. Landing on raw 1 jumps to
     * size + 1, and with 3 items both map to index 1. Landing on virtualCount - 1 jumps to size -
     * 1, which is index 2, because virtualCount is a multiple of the size. Passing false makes the
     * jump instant, so no scroll is seen.
     */
    @Override
    public void finishUpdate(android.view.ViewGroup container) {
        //finish loop
        if (loopEnabled && getDataSize() >= minLoopCount) {
            int currentPos = viewPager.getCurrentItem();
            if (currentPos == 1) {
                viewPager.setCurrentItem(getDataSize() + 1, false);
            } else if (currentPos == virtualCount - 1) {
                viewPager.setCurrentItem(getDataSize() - 1, false);
            }
        }
    }

    /**
     * Type of the item at a raw position, looked up through toDataPosition().
     */
    private int getViewTypeAt(int rawPosition) {
        IModel model = getModel(toDataPosition(rawPosition));
        return getViewType(model);
    }

    /**
     * The first matching check decides the type; a model of none of these types gives -1, which
     * neither createHolder() nor bindHolder() handles.
     */
    public static int getViewType(IModel model) {
        if (model instanceof LifelyUs) {
            return ITEM_SPLASH;
        } else if (model instanceof NoVideo ||
                model instanceof WebUrl ||
                model instanceof Event) {
            return ITEM_ARTICLE;
        } else if (model instanceof Edition) {
            return ITEM_EDITION;
        } else if (model instanceof Video) {
            return ITEM_VIDEO;
        } else if (model instanceof AdPlacement) {
            return ITEM_AD;
        }

        return -1;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Compares the item indexes of the old and new page to log a slide event; the first selection
     * only records the index. With 3 items, moving from index 2 to 0 across the loop compares 0
     * with 2 and is logged as slide_right.
     */
    @Override
    public void onPageSelected(int position) {
        LogUtil.logVerbose("LockScreenAdapter", "onPageSelected position=" + toDataPosition(position)
                + ";mcurrent=" + currentPosition);
        int lastPos = currentPosition;

        currentPosition = toDataPosition(position);

        if (lastPos > -1) {
            String action = currentPosition > lastPos ? "slide_left" : "slide_right";
            Statics.onActionEvent("lock_screen", action, null);
        }

        // Raw position size + 1 is the target of the instant jump in finishUpdate(), so the
        // transformer is run again for the children visible after that jump.
        if (loopEnabled &&
                position == getDataSize() + 1) {// re-apply the page transform to the visible children
            // Posted so it runs after the pager has laid out and scrolled to the new position.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    int curr = viewPager.getScrollX();
                    int childCount = viewPager.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = viewPager.getChildAt(i);
                        ViewPager.LayoutParams childLayoutParams = (ViewPager.LayoutParams) child.getLayoutParams();
                        if (childLayoutParams.isDecor) {
                            continue;
                        }
                        // Offset from the scroll position as a fraction of the content width. For
                        // example, a child 1000 px right of scrollX, in a 1080 px pager with 40 px
                        // padding each side, gives 1000 / 1000 = 1.0, one page to the right.
                        int offset = child.getLeft() - curr;
                        float xOffset = (float) offset / (viewPager.getMeasuredWidth()
                                - viewPager.getPaddingLeft() - viewPager.getPaddingRight());
                        pageTransformer.transformPage(child, xOffset);
                    }
                }
            });
        }
    }

    /**
     * When scrolling settles on an ad page, the ad is bound to the view now on screen; this
     * complements AdHolder.bind(), which binds only while an ad page is current. Settling on the
     * LifelyUs page logs that it was shown.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        LogUtil.logVerbose("LockScreenAdapter", "onPageScrollStateChanged");
        // scroll state idle, once a page has been selected
        if (state == 0 && currentPosition > -1) {

            // currentPosition is already an item index, so it goes to getModel() directly.
            IModel ret = getModel(currentPosition);
            if (ret instanceof AdPlacement) {
                if (getViewTypeAt(currentPosition) == LockScreenAdapter.ITEM_AD) {
                    // Binds only if the view on screen is the ad container; any other view is
                    // skipped.
                    View adContent = ViewUtils.getCurrentView(viewPager);
                    if (adContent instanceof LockScreenAdContainer) {
                        BaseFeedAdapter.AdPlaceholderViewHolder holder = BaseFeedAdapter.wrapAdView(adContent);
                        ((AdPlacement) ret).bindAdView(holder, currentPosition);
                    }
                }
            } else if (ret instanceof LifelyUs) {
                Statics.onActionEvent("lock_screen", "show_search_more", null);
            }
        }
    }

    /**
     * Base for page holders: it keeps the root view and tags that view with the holder.
     */
    private abstract static class BaseHolder<T> {
        public View itemView;

        public BaseHolder(View itemView) {
            this.itemView = itemView;
            itemView.setTag(this);
        }

    }

    private class ArticleHolder extends BaseHolder<IModel> {
        private LockScreenArticleBinding binding;

        public ArticleHolder(LockScreenArticleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The first bind creates the view model and click handler; later binds only swap the item,
         * so one binding is reused across items.
         */
        public void bind(IModel model) {
            if (binding.getArticle() == null) {
                binding.setArticle(new CardItemViewModel(model));
                binding.setPresenter(new ItemClickHandler(presenter));
            } else {
                binding.getArticle().setItem(model);
            }
        }
    }

    private class VideoHolder extends BaseHolder<IModel> {
        private LockScreenVideoBinding binding;

        public VideoHolder(LockScreenVideoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Same reuse as ArticleHolder.bind(), applied to the video binding.
         */
        public void bind(IModel model) {
            if (binding.getArticle() == null) {
                binding.setArticle(new CardItemViewModel(model));
                binding.setPresenter(new ItemClickHandler(presenter));
            } else {
                binding.getArticle().setItem(model);
            }
        }
    }

    private class SplashHolder extends BaseHolder<IModel> {
        private LockScreenSplashBinding binding;

        public SplashHolder(LockScreenSplashBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The handler is created once; the card is told whether the pager has exactly one page.
         */
        public void bind(IModel model) {
            if (binding.getHandler() == null) {
                binding.setHandler(new SearchMoreHandler(presenter));
            }
            binding.lifelyCard.setModel(getCount() == 1);
        }
    }

    private class AdHolder extends BaseHolder<AdPlacement> {

        public AdHolder(View view) {
            super(view);
        }

        /**
         * Calls release() on the container before deciding whether to bind. Binding happens only
         * when the selected page is an ad; otherwise onPageScrollStateChanged() binds once
         * scrolling stops on it.
         */
        public void bind(AdPlacement model, int pos) {
            BaseFeedAdapter.AdPlaceholderViewHolder holder = BaseFeedAdapter.wrapAdView(itemView);
            ((LockScreenAdContainer) itemView).release();
            //判断是否是当前item
            if (currentPosition > -1 && getViewTypeAt(currentPosition) == ITEM_AD) {
                model.bindAdView(holder, toDataPosition(pos));
            }
        }
    }

    /**
     * View-type codes returned by getViewType(); ITEM_EDITION shares the article layout and
     * holder.
     */
    public static final int ITEM_SPLASH = 1;
    public static final int ITEM_ARTICLE = 2;
    public static final int ITEM_EDITION = 3;
    public static final int ITEM_VIDEO = 4;
    public static final int ITEM_AD = 5;
}
