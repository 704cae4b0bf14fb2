/*
 * Shows one news article as an edition list and links it to a NewsPresenter and to the
 * EditionContract.EditionView passed to setPresenter. The fragment is built either from a News
 * object plus an optional jump id, or from a bare news id plus a recommend flag, and onCreate
 * reads these arguments back. After loading, it scrolls to the item with the jump id, using a
 * two-step scroll when that item lies below the visible range. A next-page request opens the
 * following article once the presenter has supplied its id. When the list comes to rest with the
 * position from getAdapterPosition visible, the fragment reports the article's share URL to
 * presenter24 a single time.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.sydetec.dailycast.statics.ReportHelper;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.activity.NewsDetailActivity;
import com.sydetec.dailycast.zeus.adapter.EditionAdapter;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.EditionContract;
import com.sydetec.dailycast.zeus.contract.NewsContract;
import com.sydetec.dailycast.zeus.misc.ApiUrls;
import com.sydetec.dailycast.zeus.model.News;
import com.sydetec.dailycast.zeus.presenter.NewsPresenter;

public class NewsFragment extends EditionFragment implements NewsContract.NewsPresenter {

    private News news;
    private String newsId;
    /**
     * Id of a list item to scroll to once loading finishes; a null or empty value means no scroll.
     */
    private String jumpId;
    private boolean recommend = false;
    /**
     * Id of the following article, set by setNewsId; an empty value means there is no next page
     * and pull is disabled.
     */
    private String nextNewsId;
    /**
     * Set in setPresenter and used only in loadVisibleAds to report the share URL.
     */
    private EditionContract.EditionView presenter24;
    /**
     * Set when the jump target lay below the visible range; the next scroll event consumes it.
     */
    private boolean pendingScroll;
    /**
     * Guards loadVisibleAds so the share URL is reported at most once per fragment instance.
     */
    private boolean shareReported = false;

    /**
     * The jump id is stored with putSerializable but read with getString in onCreate, which works
     * because the value is a String. No news_id is stored, so onCreate falls back to news.id.
     */
    public static NewsFragment newInstance(News news, String jumpId) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putSerializable("news", news);
        args.putSerializable("jump_id", jumpId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The recommend value is stored as a serializable Boolean and read back with getBoolean in the
     * same way.
     */
    public static NewsFragment newInstanceById(String id, boolean recommend) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putSerializable("news_id", id);
        args.putSerializable("recommend", recommend);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getScreenName() {
        return "news";
    }

    /**
     * Returns a new NewsPresenter that receives this fragment for both of its constructor
     * arguments.
     */
    @Override
    protected BaseContract.BaseView refresh() {
        return new NewsPresenter(this, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            news = (News)args.getSerializable("news");
            newsId  = args.getString("news_id");
            // With arguments from newInstance, news_id is absent, so a News whose id is "a1" gives
            // newsId "a1"; an explicit news_id always takes precedence.
            if (TextUtils.isEmpty(newsId) && news != null) newsId = news.id;
            recommend = args.getBoolean("recommend", false);
            jumpId = args.getString("jump_id");
        }
    }

    @Override
    protected boolean isNextPageBlocked() {
        // With a next id, this opens that article's detail screen and logs a next_page action with
        // the current news; without one, it disables pull.
        if (!TextUtils.isEmpty(nextNewsId)) {
            NewsDetailActivity.start(getContext(), nextNewsId, true);
            Statics.onActionEvent("News", "next_page", null, news);
            return true;
        } else {
            setPullEnabled(false);
        }
        return true;
    }

    @Override
    public String getNewsTitle() {
        return newsId;
    }

    @Override
    public boolean isNewsLoaded() {
        return recommend;
    }

    @Override
    public void showNews(News news) {
        // The field is replaced before showModel, so later getNews calls, such as the one in
        // loadVisibleAds, see this article.
        this.news = news;
        showModel(news);
        ReportHelper.reportClick(news);
    }

    @Override
    public News getNews() {
        return news;
    }

    @Override
    public void setNewsId(String nextNewsId) {
        this.nextNewsId = nextNewsId;
        // A null or empty id also disables pull, matching the else branch of isNextPageBlocked.
        if (TextUtils.isEmpty(nextNewsId)) setPullEnabled(false);
    }

    @Override
    public void setPresenter(EditionContract.EditionView presenter) {
        // checkNotNull throws NullPointerException for a null presenter, after super.setPresenter
        // has already received it.
        super.setPresenter(presenter);
        presenter24 = com.google.common.base.Preconditions.checkNotNull(presenter);
    }

    @Override
    protected void onLoadingFinished(boolean fromServer) {
        super.onLoadingFinished(fromServer);

        // The scroll is posted to rootView so it runs later from the UI thread's queue rather than
        // inside this callback; isAdded stops it if the fragment has been detached by then.
        if (!TextUtils.isEmpty(jumpId)) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        // A negative index means no item has the id, and then nothing scrolls.
                        int index = ((EditionAdapter)dataAdapter).findPositionById(jumpId);
                        if (index >= 0) scrollToPosition(index);
                    }
                }
            });
        }
    }

    /**
     * Chooses how to scroll from where the target sits relative to the visible range. For example,
     * with items 4 to 10 visible, index 2 or 4 uses scrollToPosition, index 7 is scrolled by its
     * view's top so it aligns with the list's top, and index 15 takes the two-step path. If
     * layoutManager is null, nothing happens.
     */
    private void scrollToPosition(int index) {
        if (layoutManager != null) {
            int firstIndex = layoutManager.findFirstVisibleItemPosition();
            int lastIndex = layoutManager.findLastVisibleItemPosition();
            if (index <= firstIndex) {
                recyclerView.scrollToPosition(index);
            } else if (index <= lastIndex) {
                // findViewHolderForAdapterPosition returns null when the item has no laid-out
                // view, and then no scroll happens.
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);
                if (holder != null && holder.itemView != null) {
                    int top = holder.itemView.getTop();
                    recyclerView.scrollBy(0, top);
                }
            } else {
                // target is below the visible range: bring it into view first, align it after layout
                recyclerView.scrollToPosition(index);
                pendingScroll = true;
            }
        }
    }

    @Override
    protected void onScrollEvent(RecyclerView view, com.jakewharton.rxbinding.support.v7.widget.RecyclerViewScrollEvent event) {
        super.onScrollEvent(view, event);

        if (pendingScroll) {
            int index = ((EditionAdapter) dataAdapter).findPositionById(jumpId);
            // The flag is cleared before scrolling so that the scroll event caused by scrollBy
            // below does not run the alignment again.
            pendingScroll = false;
            // Child views are counted from layoutManager.findFirstVisibleItemPosition(). With an index of 12 and that at 9,
            // the target is child 3. A missing id gives -1, which goes negative and is skipped.
            int practicalIndex = index - layoutManager.findFirstVisibleItemPosition();
            if (practicalIndex >= 0 && practicalIndex < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(practicalIndex).getTop();
                recyclerView.scrollBy(0, top);
            }
        }
    }

    @Override
    protected void loadVisibleAds(RecyclerView view, int state) {
        super.loadVisibleAds(view, state);

        // Non-idle states and an earlier report both stop here, after the base class has already
        // handled the ads.
        if (state != RecyclerView.SCROLL_STATE_IDLE || shareReported) return;

        // reported once, when the list comes to rest with the given position visible
        int pos = getAdapterPosition();
        // A position of -1 means there is none; otherwise, position 5 counts once the last visible
        // item is 5 or later.
        if (pos != -1 && layoutManager.findLastVisibleItemPosition() >= pos) {
            News news = getNews();
            // If no article is loaded yet, the flag stays false and the next idle state tries
            // again.
            if (news != null) {
                String shareUrl = ApiUrls.buildShareUrl(9, news.shareId);
                presenter24.onResult(news.id, shareUrl, "article");
                shareReported = true;
            }
        }
    }
}
