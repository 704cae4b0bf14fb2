/*
 * Turns each feed model into one of eleven card kinds. getItemViewType picks a number from the
 * model's class, createItemViewHolder inflates the matching data-binding layout and holder for
 * that number, and bindItemViewHolder casts both model and holder by the same number. Ad
 * placements fall through to the base adapter, which deals with them before these methods are
 * reached. Most holders build their view model and click handler on the first bind and only swap
 * the model on later binds, so a recycled holder keeps one handler. Except for the footer, the
 * view model also serves as the card's lifecycle object, registered on attach and unregistered on
 * detach.
 */
package com.sydetec.dailycast.zeus.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.FooterDailyPostBinding;
import com.sydetec.dailycast.binding.HeaderFeedDailyPostBinding;
import com.sydetec.dailycast.binding.ListItemCardEditionBinding;
import com.sydetec.dailycast.binding.ListItemCardEventBinding;
import com.sydetec.dailycast.binding.ListItemCardJustInNewsBinding;
import com.sydetec.dailycast.binding.ListItemCardNightBinding;
import com.sydetec.dailycast.binding.ListItemCardNoVideoBinding;
import com.sydetec.dailycast.binding.ListItemCardWebUrlBinding;
import com.sydetec.dailycast.binding.ListItemCasterListBinding;
import com.sydetec.dailycast.binding.ListItemDailycastAdBinding;
import com.sydetec.dailycast.binding.VideoCardBinding;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.card2.AdClickHandler;
import com.sydetec.dailycast.zeus.card2.AdViewModel;
import com.sydetec.dailycast.zeus.card2.CardActionHandler;
import com.sydetec.dailycast.zeus.card2.CardLifecycle;
import com.sydetec.dailycast.zeus.card2.CardNoVideoItem;
import com.sydetec.dailycast.zeus.card2.CardNoVideoPresenter;
import com.sydetec.dailycast.zeus.card2.CasterListViewModel;
import com.sydetec.dailycast.zeus.card2.DailyPostClickHandler;
import com.sydetec.dailycast.zeus.card2.DailyPostHeaderViewModel;
import com.sydetec.dailycast.zeus.card2.DailyPostViewModel;
import com.sydetec.dailycast.zeus.card2.EditionCardHandler;
import com.sydetec.dailycast.zeus.card2.EditionViewModel;
import com.sydetec.dailycast.zeus.card2.EventClickHandler;
import com.sydetec.dailycast.zeus.card2.EventViewModel;
import com.sydetec.dailycast.zeus.card2.MoreHistoryHandler;
import com.sydetec.dailycast.zeus.card2.NewsNavigator;
import com.sydetec.dailycast.zeus.card2.NewsViewModel;
import com.sydetec.dailycast.zeus.card2.VideoCardViewModel;
import com.sydetec.dailycast.zeus.card2.WebUrlActionHandler;
import com.sydetec.dailycast.zeus.card2.WebUrlViewModel;
import com.sydetec.dailycast.zeus.model.Ad;
import com.sydetec.dailycast.zeus.model.CasterList;
import com.sydetec.dailycast.zeus.model.DailyPost;
import com.sydetec.dailycast.zeus.model.DailyPostFooter;
import com.sydetec.dailycast.zeus.model.DailyPostHeader;
import com.sydetec.dailycast.zeus.model.Edition;
import com.sydetec.dailycast.zeus.model.Event;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.News;
import com.sydetec.dailycast.zeus.model.NoVideo;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.model.WebUrl;
import com.sydetec.dailycast.zeus.rx.ActionSubscriber;
import com.sydetec.dailycast.zeus.utils.InflaterUtil;

import java.util.concurrent.TimeUnit;

/**
 * A new implementation adapter
 */
public class FeedAdapter2 extends BaseFeedAdapter {

    /**
     * Handed to every click handler, navigator and presenter that the holders create; the adapter
     * itself never calls it.
     */
    BaseContract.BaseView presenterFactory;

    public FeedAdapter2(BaseContract.BaseView feedView) {
        this.presenterFactory = feedView;
    }

    /**
     * Create a preview view from the first item.
     */
    public View createPreviewView(final ViewGroup parent) {
        // Needs at least one item. It calls createItemViewHolder directly, bypassing the base ad
        // check, so the first item must be one of the eleven card models. The holder lives outside
        // any RecyclerView and never gets onViewAttachedToWindow, which is why its presenter is
        // attached by hand below.
        int viewType = getItemViewType(0); // pick one
        RecyclerView.ViewHolder holder = createItemViewHolder(parent, viewType);

        bindItemViewHolder(holder, 0);

        if (holder instanceof PresenterViewHolder) {
            ((PresenterViewHolder) holder).attachPresenter();
        }

        return holder.itemView;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any type outside 1 to 11, so the list may hold only the listed models
        // plus the ad placements the base adapter intercepts.
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case 1:
                // For example, a Video item gets type 1 from getItemViewType and is inflated from
                // list_item_card_video into a VideoViewHolder.
                VideoCardBinding vb = InflaterUtil.inflateBinding(parent,
                        R.layout.list_item_card_video);
                holder = new VideoViewHolder(vb);
                break;
            case 2:
                ListItemCardNoVideoBinding nvb = InflaterUtil.inflateBinding(parent,
                        R.layout.list_item_card_no_video);
                holder = new NoVideoViewHolder(nvb);
                break;
            case 3:
                ListItemCardEditionBinding eb =
                        InflaterUtil.inflateBinding(parent,
                                R.layout.list_item_card_edition);
                holder = new EditionViewHolder(eb);
                break;
            case 4:
                ListItemCardEventBinding evb =
                        InflaterUtil.inflateBinding(parent, R.layout.list_item_card_event);
                holder = new EventViewHolder(evb);
                break;

            case 5:
                HeaderFeedDailyPostBinding hb =
                        InflaterUtil.inflateBinding(parent, R.layout.header_feed_daily_post);
                holder = new HeaderViewHolder(hb);
                break;

            case 6:
                FooterDailyPostBinding fb = InflaterUtil.inflateBinding(parent,
                        R.layout.footer_daily_post);
                holder = new FooterViewHolder(fb);
                break;
            case 7:
                ListItemCardWebUrlBinding ub = InflaterUtil.inflateBinding(parent,
                        R.layout.list_item_card_web_url);
                holder = new WebUrlViewHolder(ub);
                break;
            case 8:
                ListItemCasterListBinding lb = InflaterUtil.inflateBinding(parent,
                        R.layout.list_item_caster_list);
                holder = new CasterListViewHolder(lb);
                break;
            case 9:
                ListItemCardNightBinding nfb = InflaterUtil.inflateBinding(parent,
                        R.layout.list_item_card_night);
                holder = new DailyPostViewHolder(nfb);
                break;
            case 10:
                ListItemDailycastAdBinding adItemBinding =
                        InflaterUtil.inflateBinding(parent, R.layout.list_item_dailycast_ad);
                holder = new AdCardViewHolder(adItemBinding);
                break;
            case 11:
                ListItemCardJustInNewsBinding newsBinding =
                        InflaterUtil.inflateBinding(parent, R.layout.list_item_card_just_in_news);
                holder = new NewsViewHolder(newsBinding);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    @SuppressWarnings({"unchecked", "ConstantConditions"})
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the list directly, so position must be valid. The type is computed again so that
        // each model cast and holder cast below matches the holder that createItemViewHolder built
        // for that same type.
        IModel m = items.get(position);
        switch (getItemViewType(position)) {
            case 1:
                Video video = (Video) m;
                ((VideoViewHolder) holder).bindVideo(video);
                break;
            case 2:
                NoVideo novideo = (NoVideo) m;
                ((NoVideoViewHolder) holder).bindNoVideo(novideo);
                break;
            case 4:
                Event event = (Event) m;
                ((EventViewHolder) holder).bindEvent(event);
                break;
            case 3:
                Edition edition = (Edition) m;
                ((EditionViewHolder) holder).bindEdition(edition);
                break;
            case 5:
                DailyPostHeader h = (DailyPostHeader) m;
                ((HeaderViewHolder) holder).bindHeader(h);
                break;
            // The footer binds no model data and only needs its handler set once.
            case 6:
                ((FooterViewHolder) holder).bindFooter();
                break;
            case 7:
                WebUrl webUrl = (WebUrl) m;
                ((WebUrlViewHolder) holder).bindWebUrl(webUrl);
                break;
            case 8:
                CasterList list = (CasterList) m;
                ((CasterListViewHolder) holder).bindCasterList(list);
                break;
            case 9: // latest night post
                DailyPost dailyPost = (DailyPost) m;
                ((DailyPostViewHolder) holder).bindDailyPost(dailyPost);
                break;
            case 10:
                Ad ad = (Ad) m;
                ((AdCardViewHolder) holder).bindAd(ad);
                break;
            case 11:
                News news = (News) m;
                ((NewsViewHolder) holder).bindNews(news);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The first matching instanceof wins, so a model belonging to two listed classes gets the
        // earlier one's number; Edition is tested first. Anything unmatched, including ad
        // placements, goes to the base method, which registers placements and otherwise returns 0.
        IModel m = getItem(position);
        // order of attribute is important
        return m instanceof Edition ? 3 :
                m instanceof Video ? 1 :
                        m instanceof NoVideo ? 2 :
                                m instanceof Event ? 4 :
                                        m instanceof WebUrl ? 7 :
                                                m instanceof DailyPostHeader ? 5 :
                                                        m instanceof DailyPostFooter ? 6 :
                                                                m instanceof DailyPost ? 9 :
                                                                        m instanceof CasterList ? 8 :
                                                                                m instanceof Ad ? 10 :
                                                                                        m instanceof News ? 11 :
                                                                                                super.getItemViewType(
                                                                                                        position);
    }

    /**
     * Holder for News cards, type 11. The view model and navigator are created once, and a
     * recycled holder only receives the new News.
     */
    public class NewsViewHolder extends PresenterViewHolder {

        private ListItemCardJustInNewsBinding binding;

        public NewsViewHolder(ListItemCardJustInNewsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bindNews(News news) {
            // A null view model marks a freshly inflated holder; after that the binding keeps it
            // across recycling.
            if (binding.getNewsItem() == null) {
                binding.setNewsItem(new NewsViewModel(news));
                binding.setHandler(new NewsNavigator(presenterFactory));
            } else {
                binding.getNewsItem().setNews(news);
            }
        }

        @Override
        protected CardLifecycle getPresenter() {
            // Returning the view model makes it the lifecycle object the base adapter registers on
            // attach and unregisters on detach.
            return binding != null ? binding.getNewsItem() : null;
        }
    }

    /**
     * Holder for Ad models, type 10. Unlike most cards, its click handler is built without the
     * feed view.
     */
    public class AdCardViewHolder extends PresenterViewHolder {

        ListItemDailycastAdBinding binding;

        public AdCardViewHolder(ListItemDailycastAdBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bindAd(Ad ad) {
            if (binding.getItem() == null) {
                binding.setItem(new AdViewModel(ad));
                binding.setHandler(new AdClickHandler());
            } else {
                binding.getItem().setAd(ad);
            }
        }

        @Override
        protected CardLifecycle getPresenter() {
            return binding != null ? binding.getItem() : null;
        }
    }

    /**
     * Holder for DailyPost, type 9, inflated from the night card layout. The click handler is set
     * through setPresenter, but the lifecycle object is still the view model.
     */
    public class DailyPostViewHolder extends PresenterViewHolder {

        ListItemCardNightBinding binding;

        public DailyPostViewHolder(ListItemCardNightBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bindDailyPost(DailyPost dailyPost) {
            if (binding.getItem() == null) {
                binding.setItem(new DailyPostViewModel(dailyPost));
                binding.setPresenter(new DailyPostClickHandler(presenterFactory));
            } else {
                binding.getItem().setDailyPost(dailyPost);
            }
        }

        @Override
        protected CardLifecycle getPresenter() {
            return binding != null ? binding.getItem() : null;
        }
    }

    /**
     * Holder for Event cards, type 4. A later bind passes the new Event to the existing view model
     * instead of replacing it.
     */
    public class EventViewHolder extends PresenterViewHolder {

        ListItemCardEventBinding binding;

        public EventViewHolder(ListItemCardEventBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bindEvent(Event m) {
            if (binding.getEvent() == null) {
                binding.setEvent(new EventViewModel(m));
                binding.setHandler(new EventClickHandler(presenterFactory));
            } else {
                binding.getEvent().setEvent(m);
            }
        }

        @Override
        protected CardLifecycle getPresenter() {
            return binding != null ? binding.getEvent() : null;
        }
    }

    /**
     * Holder for the caster list card, type 8. It sets no handler on the binding, only a view
     * model that is reused on later binds.
     */
    public class CasterListViewHolder extends PresenterViewHolder {

        ListItemCasterListBinding binding;

        public CasterListViewHolder(ListItemCasterListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bindCasterList(CasterList list) {
            if (binding.getItem() == null) {
                binding.setItem(new CasterListViewModel(list));
            } else {
                binding.getItem().setCasterList(list);
            }
        }

        @Override
        protected CardLifecycle getPresenter() {
            return binding != null ? binding.getItem() : null;
        }
    }

    /**
     * Holder for WebUrl cards, type 7, following the same create-once and then update pattern.
     */
    public class WebUrlViewHolder extends PresenterViewHolder {
        ListItemCardWebUrlBinding binding;

        public WebUrlViewHolder(ListItemCardWebUrlBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bindWebUrl(WebUrl m) {
            if (binding.getItem() == null) {
                binding.setItem(new WebUrlViewModel(m));
                binding.setHandler(new WebUrlActionHandler(presenterFactory));
            } else {
                binding.getItem().setWebUrl(m);
            }
        }

        @Override
        protected CardLifecycle getPresenter() {
            return binding != null ? binding.getItem() : null;
        }
    }

    /**
     * Holder for Edition cards, type 3; Edition is the first class getItemViewType tests.
     */
    public class EditionViewHolder extends PresenterViewHolder {

        ListItemCardEditionBinding binding;

        public EditionViewHolder(ListItemCardEditionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bindEdition(Edition edition) {
            if (binding.getEdition() == null) {
                binding.setEdition(new EditionViewModel(edition));
                binding.setHandler(new EditionCardHandler(presenterFactory));
            } else {
                binding.getEdition().setEdition(edition);
            }
        }

        @Override
        protected CardLifecycle getPresenter() {
            return binding != null ? binding.getEdition() : null;
        }
    }

    /**
     * Holder for NoVideo cards, type 2; CardNoVideoItem is both the bound item and the lifecycle
     * object.
     */
    public class NoVideoViewHolder extends PresenterViewHolder {

        ListItemCardNoVideoBinding binding;

        public NoVideoViewHolder(ListItemCardNoVideoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bindNoVideo(NoVideo noVideo) {
            if (binding.getItem() == null) {
                binding.setItem(new CardNoVideoItem(noVideo));
                binding.setPresenter(new CardNoVideoPresenter(presenterFactory));
            } else {
                binding.getItem().setNoVideo(noVideo);
            }
        }

        @Override
        protected CardLifecycle getPresenter() {
            return binding != null ? binding.getItem() : null;
        }
    }

    public class VideoViewHolder extends PresenterViewHolder {

        public VideoCardBinding binding;

        public VideoViewHolder(VideoCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Unlike the other holders, the click wiring below runs on every bind, not just the first.
         */
        void bindVideo(Video m) {
            if (binding.getVideoItem() == null) {
                binding.setVideoItem(new VideoCardViewModel(m));
                binding.setPresenter(new CardActionHandler(presenterFactory));
            } else {
                binding.getVideoItem().setVideo(m);
            }

            bindClicks(binding.descriptionView, binding);
            bindClicks(binding.seeAllContainer, binding);
        }

        private void bindClicks(View view, final VideoCardBinding binding) {
            // Both the description and the see-all area trigger the same see-all action, always
            // passing descriptionView. throttleFirst lets the first click through and drops the
            // rest for 500 ms, so taps at 0, 200 and 600 ms fire at 0 and 600. The video item is
            // read when the click arrives, so a recycled holder acts on its current video.
            com.jakewharton.rxbinding.view.RxView.clicks(view)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new ActionSubscriber<Void>() {
                        @Override
                        public void onAction(Void o) {
                            binding.getPresenter().onSeeAllClick(binding.descriptionView,
                                    binding.getVideoItem());
                        }
                    });
        }

        @Override
        protected CardLifecycle getPresenter() {
            return binding != null ? binding.getVideoItem() : null;
        }
    }

    /**
     * Holder for the footer, type 6. getPresenter returns null, so the base attach and detach
     * calls do nothing here.
     */
    public class FooterViewHolder extends PresenterViewHolder {

        private FooterDailyPostBinding binding;

        public FooterViewHolder(FooterDailyPostBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        protected CardLifecycle getPresenter() {
            return null;
        }

        public void bindFooter() {
            // The history handler is installed once and stays for the life of the holder.
            if (binding.getPostItem() == null) {
                binding.setPostItem(new MoreHistoryHandler(presenterFactory));
            }
        }
    }

    /**
     * Holder for the daily post header, type 5. It sets no handler, and later binds only pass the
     * new header to the existing view model.
     */
    public class HeaderViewHolder extends PresenterViewHolder {

        HeaderFeedDailyPostBinding binding;

        public HeaderViewHolder(HeaderFeedDailyPostBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bindHeader(DailyPostHeader header) {
            if (binding.getData() == null) {
                binding.setData(new DailyPostHeaderViewModel(header));
            } else {
                binding.getData().setHeader(header);
            }
        }

        @Override
        protected CardLifecycle getPresenter() {
            return binding != null ? binding.getData() : null;
        }
    }
}
