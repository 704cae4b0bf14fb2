/*
 * Loads pages of feed cards filtered by the view's title and subtitle, turns each card into the
 * model it carries, and passes them to BaseListPresenter.showItems. pageToken is the shared
 * cursor: empty means the first page, reload clears it, and refresh keeps it. On the first page an
 * ad placement is put at index 1 unless ads are removed. When a subtitle is set, items whose first
 * subcategory code matches it get isShowCategory set to false.
 */
package com.sydetec.dailycast.zeus.presenter;

import static com.google.common.base.Preconditions.checkNotNull;

import android.text.TextUtils;

import com.sydetec.dailycast.zeus.ad.BigAdPlacement;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.model.Category;
import com.sydetec.dailycast.zeus.model.Edition;
import com.sydetec.dailycast.zeus.model.FeedCard;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.ListResponse;
import com.sydetec.dailycast.zeus.model.NoVideo;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.model.WebUrl;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.SubscriptionContract.SubscriptionPresenter;
import com.sydetec.dailycast.zeus.contract.SubscriptionContract.SubscriptionView;
import com.sydetec.dailycast.zeus.utils.NetworkUtils;

import java.util.List;

import rx.Observable;

public class FeedPresenter extends BaseListPresenter implements SubscriptionView {

  private String pageToken;
  /**
   * Sent to the API as a string, not an int.
   */
  private String pageSize = "20";

  BaseContract.PageView host;
  SubscriptionPresenter mvpView;

  public FeedPresenter(BaseContract.PageView host, SubscriptionPresenter view) {
    super(host);
    this.host = host;
    mvpView = checkNotNull(view, "mvpView must not be null");
    mvpView.setPresenter(this);
  }

  @Override
  public void onViewReady() {
    loadData(false);
  }

  @Override
  public void refresh() {
    // Unlike reload, this keeps pageToken, so it requests from the current cursor rather than page
    // one.
    loadData(true);
  }

  @Override
  protected void releaseResources() {

  }

  @Override
  public void loadData(boolean isRefresh) {
    // When offline and mvpView.isLoaded() is true, this stops refreshing and hides the empty view
    // without making a request.
    if (!NetworkUtils.isConnected(getContext2()) && isEmptyView()) {
      setRefreshing(false);
      host.hideEmptyView();
      return;
    }

    if (isRefresh) {
      this.setRefreshing(true);
    }

    loading = true;
    DailyCastApi.getFeedCardsFiltered(pageToken, pageSize, mvpView.getTitle(), mvpView.getSubtitle()).subscribe(new rx.Subscriber<ListResponse<FeedCard>>() {
      @Override
      public void onNext(ListResponse<FeedCard> listResponse) {
        onFeedPage(listResponse);
      }

      @Override
      public void onCompleted() {
        loading = false;
        setRefreshing(false);
      }

      @Override
      public void onError(Throwable e) {
        loading = false;
        setRefreshing(false);
        // The error message is shown only when hasItems() is false.
        if (!hasItems()) {
          showMessageText(null);
        }
      }

      public void onFeedPage(ListResponse<FeedCard> listResponse) {
        // A null or empty page shows a message only when isEmptyView() is false, and leaves the
        // cursor unchanged.
        if (listResponse == null || listResponse.items == null || listResponse.items.size() == 0) {
          if (!isEmptyView()) {
            showMessage(null, true);
          }

          return;
        }

        // The old cursor is captured before advancing, so `first` is true only for a request sent
        // without a cursor. Load-more is enabled exactly when the server returns a next cursor.
        final String oldToken = pageToken;
        pageToken = listResponse.nextPageToken;

        if (TextUtils.isEmpty(pageToken)) {
          setLoadMoreEnabled(false);
        } else {
          setLoadMoreEnabled(true);
        }

        final List<FeedCard> feedCardList = listResponse.items;
        showFeeds(feedCardList, isEmptyView() ? false : true, TextUtils.isEmpty(oldToken));
      }
    });
  }

  @Override
  public void reload() {
    super.reload();
    pageToken = null;
    loadData(true);
  }

  private boolean isEmptyView() {
    return mvpView.isLoaded();
  }

  /**
   * Maps each card to its model and collects them into one list. The ad is inserted, repeated
   * categories are hidden, and then showItems is called with `first` choosing between replacing
   * and appending.
   */
  private void showFeeds(List<FeedCard> feedCardList, boolean emptyFeed, final boolean first) {
    if (feedCardList.isEmpty()) {
      if (emptyFeed) {
        showMessage(null, true);
      }
    } else {
      Observable.from(feedCardList).map(new rx.functions.Func1<FeedCard, IModel>() {

        @Override
        public IModel call(FeedCard feedCard) {
          return toModel(feedCard);
        }

        public IModel toModel(FeedCard feedCard) {
          return FeedPresenter.this.toModel(feedCard);
        }
      }).toList().subscribe(new rx.functions.Action1<List<IModel>>() {
        @Override
        public void call(List<IModel> models) {
          deliver(models);
        }

        public void deliver(List<IModel> models) {
          addAdPlacement(models, first);
          hideRepeatedCategory(models);
          showItems(models, false, first);
        }
      });
    }
  }

  /**
   * Adds an ad only to a non-empty first page, so add(1) always has a valid index. Example: 20
   * models become 21, with the ad second.
   */
  private void addAdPlacement(List<IModel> itemList, boolean first) {
    if (ConfigPrefs.isAdsRemoved()) {
      return;
    }

    if (!first || itemList == null || itemList.size() == 0) {
      return;
    }

    itemList.add(1, new BigAdPlacement("category_detail", mvpView.getCount()));
  }

  /**
   * Does nothing without a subtitle. Only the four listed model types are checked; other models,
   * and nulls from toModel, fail every instanceof check and are left unchanged.
   */
  private void hideRepeatedCategory(List<IModel> itemList) {
    if (TextUtils.isEmpty(mvpView.getSubtitle())) {
      return;
    }

    for (IModel model : itemList) {
      if (model instanceof Video) {
        final Video video = (Video) model;
        if (isSameCategory(video.category)) {
          video.isShowCategory = false;
        }
      } else if (model instanceof Edition) {
        final Edition edition = (Edition) model;
        if (isSameCategory(edition.category)) {
          edition.isShowCategory = false;
        }
      } else if (model instanceof NoVideo) {
        final NoVideo noVideo = (NoVideo) model;
        if (isSameCategory(noVideo.category)) {
          noVideo.isShowCategory = false;
        }
      } else if (model instanceof WebUrl) {
        final WebUrl webUrl = (WebUrl) model;
        if (isSameCategory(webUrl.category)) {
          webUrl.isShowCategory = false;
        }
      }
    }
  }

  /**
   * Compares only the first subcategory's code with the subtitle. Example: subCategorys [{code
   * "x"}, {code "y"}] with subtitle "x" gives true, but with subtitle "y" gives false.
   */
  private boolean isSameCategory(Category category) {
    if (category == null || category.subCategorys == null || category.subCategorys.size() == 0) {
      return false;
    }

    final Category subCategory = category.subCategorys.get(0);
    if (subCategory == null) {
      return false;
    }

    return TextUtils.equals(subCategory.code, mvpView.getSubtitle());
  }

  /**
   * Returns the member that matches the card's type; a null card or a type not listed gives null,
   * which goes into the list as a null item.
   */
  private IModel toModel(FeedCard feedCard) {
    if (feedCard != null) {
      switch (feedCard.type) {
        case VIDEO:
          return feedCard.video;
        case EVENT:
          return feedCard.event;
        case EDITION:
          return feedCard.edition;
        case NO_VIDEO:
          return feedCard.noVideo;
        case WEB_URL:
          return feedCard.webUrl;
      }
    }

    return null;
  }
}
