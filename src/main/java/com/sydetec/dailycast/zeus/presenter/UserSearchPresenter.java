/*
 * Lists users either as keyword search results or as the following list, choosing by whether
 * mvpView.getSearchParams() is non-null. The search path takes its users and next cursor from the
 * first result card of type USER. The following path pages the list directly. Both paths share
 * pageToken, which reload clears and refresh keeps. showUsers sets each user's highLightText to
 * the search keyword when search params exist.
 */
package com.sydetec.dailycast.zeus.presenter;

import static com.google.common.base.Preconditions.checkNotNull;

import android.text.TextUtils;

import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.ListResponse;
import com.sydetec.dailycast.zeus.model.SearchResultCard;
import com.sydetec.dailycast.zeus.model.SearchType;
import com.sydetec.dailycast.zeus.model.SearchUserParams;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.UserSearchContract;
import com.sydetec.dailycast.zeus.contract.UserSearchContract.UserSearchView;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;

public class UserSearchPresenter extends BaseListPresenter implements UserSearchView {

  private String pageToken;
  /**
   * Set to true when a following-list request completes; the search path never sets it.
   */
  private AtomicBoolean completed = new AtomicBoolean(false);
  /**
   * Used only by the following list; the search request passes the literal 20.
   */
  private String pageSize = "20";

  UserSearchContract.UserSearchPresenter mvpView;

  public UserSearchPresenter(BaseContract.PageView host, UserSearchContract.UserSearchPresenter view) {
    super(host);
    mvpView = checkNotNull(view, "mvpView must not be null");
    mvpView.setPresenter(this);
  }

  @Override
  protected void releaseResources() {

  }

  @Override
  public void onViewReady() {
    loadData(false);
  }

  @Override
  public void loadData(boolean isRefresh) {
    if (isRefresh) {
      this.setRefreshing(true);
    }

    loading = true;

    if (mvpView.getSearchParams() != null) {
      final SearchUserParams params = mvpView.getSearchParams();
      DailyCastApi.searchByType(params.keyword, SearchType.USER, pageToken, 20)
          .subscribe(new rx.Subscriber<ListResponse<SearchResultCard>>() {
            @Override
            public void onNext(ListResponse<SearchResultCard> listResponse) {
              onSearchResult(listResponse);
            }

            @Override
            public void onCompleted() {
              loading = false;
              setRefreshing(false);
              // On the search path, load-more is decided here in onCompleted; the following path
              // decides it in onUsersPage.
              if (TextUtils.isEmpty(pageToken)) {
                setLoadMoreEnabled(false);
              } else {
                setLoadMoreEnabled(true);
              }
            }

            @Override
            public void onError(Throwable e) {
              loading = false;
              setRefreshing(false);
              if (TextUtils.isEmpty(pageToken)) {
                showMessageText(null);
              }
            }

            public void onSearchResult(ListResponse<SearchResultCard> listResponse) {
              // Falls back to params.userList when the response is null, or when its items are
              // empty and the cursor still equals params.nextPageToken. The list is shown as a
              // first page and the cursor is not advanced. items is read without a null check.
              // Example: both cursors null with empty items shows userList.
              if (listResponse == null ||
                  (listResponse.items.isEmpty() && TextUtils.equals(pageToken, params.nextPageToken))) {
                if (params.userList != null && !params.userList.isEmpty()) {
                  showUsers(params.userList, false, true);
                }
                return;
              }

              SearchResultCard card = null;
              // Only the first card of type USER is used; other cards in the page are ignored.
              for (SearchResultCard resultCard : listResponse.items) {
                if (resultCard.type == SearchType.USER) {
                  card = resultCard;
                  break;
                }
              }

              if (card != null) {
                final String oldToken = pageToken;
                pageToken = card.nextPageToken;
                final List<User> itemList = card.users;

                showUsers(itemList, false, TextUtils.isEmpty(oldToken));
              } else {
                // With no USER card, the message is shown whatever page this was.
                showMessageText(null);
              }
            }
          });
    } else {
      DailyCastApi.getFollowing(pageToken, pageSize).subscribe(new rx.Subscriber<ListResponse<User>>() {

        @Override
        public void onNext(ListResponse<User> listResponse) {
          onUsersPage(listResponse);
        }

        @Override
        public void onCompleted() {
          loading = false;
          completed.set(true);
          setRefreshing(false);
        }

        @Override
        public void onError(Throwable e) {
          loading = false;
          setRefreshing(false);
          if (TextUtils.isEmpty(pageToken)) {
            showMessageText(null);
          }
        }

        public void onUsersPage(ListResponse<User> listResponse) {
          if (listResponse == null || listResponse.items == null || listResponse.items.size() == 0) {
            // An empty page shows a message only when no user is logged in, and the cursor is
            // kept.
            if (!mvpView.isLoggedIn()) {
              showMessage(null, true);
            }

            return;
          }

          final String oldToken = pageToken;
          pageToken = listResponse.nextPageToken;

          if (TextUtils.isEmpty(pageToken)) {
            setLoadMoreEnabled(false);
          } else {
            setLoadMoreEnabled(true);
          }

          final List<User> userList = listResponse.items;
          showUsers(userList, mvpView.isLoggedIn() ? false : true, TextUtils.isEmpty(oldToken));
        }
      });
    }
  }

  /**
   * An empty list does nothing, and userList must be non-null. Each User is passed through
   * unchanged as an IModel, and the list is highlighted before showItems.
   */
  private void showUsers(List<User> userList, boolean doNotify, final boolean first) {
    if (!userList.isEmpty()) {
      Observable.from(userList).map(new rx.functions.Func1<User, IModel>() {

        @Override
        public IModel call(User user) {
          return toModel(user);
        }

        public IModel toModel(User user) {
          return user;
        }
      }).toList().subscribe(new rx.functions.Action1<List<IModel>>() {
        @Override
        public void call(List<IModel> models) {
          deliver(models);
        }

        public void deliver(List<IModel> models) {
          showItems(highlightKeywords(models), false, first);
        }
      });
    }
  }

  /**
   * Changes the items in place: with search params each item gets the keyword, without them the
   * list comes back unchanged, and a null list returns null.
   */
  private <T extends IModel> List<T> highlightKeywords(List<T> itemList) {
    if (itemList == null) {
      return null;
    }

    SearchUserParams params = mvpView.getSearchParams();
    if (params != null) {
      String keywords = params.keyword;
      for (T item : itemList) {
        item.highLightText = keywords;
      }
    }

    return itemList;
  }

  @Override
  public void reload() {
    super.reload();
    pageToken = null;
    loadData(true);
  }

  @Override
  public void refresh() {
    // Keeps pageToken, unlike reload, so the request continues from the current cursor.
    loadData(true);
  }
}
