/*
 * Drives a paged comment list for one video and the actions on each comment, calling DailyCastApi
 * and pushing every result into the CommentListPresenter held in `view`. onVideoSelect resets the
 * cursor and calls onVideoToggle, which fetches top-level comments three at a time. onCommentClick
 * with null asks for the next top-level page, and with a comment fetches five more replies using
 * that comment's own cursor. The pageToken, loading and video fields are shared by these
 * callbacks: an empty pageToken marks the first page, and load-more taps are ignored while loading
 * is set. Reply, like, remove and report start from the bottom menu built in onCommentReply.
 */
package com.sydetec.dailycast.zeus.presenter;

import static com.google.common.base.Preconditions.checkNotNull;

import android.text.TextUtils;
import android.view.View;

import com.lifelyus.android.R;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.activity.CasterDetailActivity;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.model.Comment;
import com.sydetec.dailycast.zeus.model.ListResponse;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.card2.CommentViewModel;
import com.sydetec.dailycast.zeus.contract.CommentListContract.CommentListPresenter;
import com.sydetec.dailycast.zeus.contract.CommentListContract.CommentListView;
import com.sydetec.dailycast.zeus.rx.ReportSubscriber;
import com.sydetec.dailycast.zeus.rx.WidgetEvent;
import com.sydetec.dailycast.zeus.utils.LogUtil;
import com.sydetec.dailycast.zeus.utils.ToastUtils;
import com.sydetec.dailycast.zeus.widget.BottomListDialog;
import com.sydetec.dailycast.zeus.widget.DailyCastDialog;
import com.sydetec.dailycast.zeus.widget.ReportCommentDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class CommentPresenter implements CommentListView {

  /**
   * Cursor for top-level comment pages of the current video. When it is null or empty, the next
   * request is treated as the first page, which decides whether results replace or append and how
   * an empty result is reported.
   */
  private String pageToken;
  /**
   * Set while a top-level page request is in flight and cleared in onCompleted or onError;
   * onCommentClick checks it so a load-more tap is ignored until the request ends.
   */
  private boolean loading = false;

  /**
   * Kept so that load-more can call onVideoToggle again with the same video; cleared by onStop.
   */
  private Video video;
  private CommentListPresenter view;

  /**
   * Registers itself with the view so the view can call back; checkNotNull throws
   * NullPointerException for a null view.
   */
  public CommentPresenter(CommentListPresenter view) {
    this.view = checkNotNull(view);
    this.view.setPresenter(this);
  }

  public static CommentPresenter create(CommentListPresenter view) {
    return new CommentPresenter(view);
  }

  // implements CommentListView
  @Override
  public void refresh() {
    // Only the cursor is reset: the held video and the shown comments stay, so the next
    // onVideoToggle fetches page one again.
    pageToken = null;
  }

  @Override
  public void onStop() {
    pageToken = null;
    video = null;
  }

  // implements CommentListView
  @Override
  public void onVideoToggle(final Video video, final boolean show) {
    // With no video there is nothing to fetch, so setExpanded(true) is the only call made.
    if (video == null) {
      view.setExpanded(true);
    } else {
      this.video = video;

      loading = true;
      view.setFavorite(show);
      // Requests 3 comments starting at pageToken, which is null for the first page.
      DailyCastApi.getComments(video.id, pageToken, 3).subscribe(new rx.Subscriber<ListResponse<Comment>>() {
        @Override
        public void onNext(ListResponse<Comment> listResponse) {
          onCommentPage(listResponse);
        }

        @Override
        public void onCompleted() {
          loading = false;
          view.setFavorite(false);
        }

        @Override
        public void onError(Throwable e) {
          loading = false;
          view.setFavorite(false);
          // An empty cursor means the first page failed, so the list is expanded; otherwise a
          // later page failed and load-more is ended with finishLoading(null, true).
          if (TextUtils.isEmpty(pageToken)) {
            view.setExpanded(true);
          } else {
            view.finishLoading(null, true);
          }
        }

        public void onCommentPage(ListResponse<Comment> listResponse) {
          if (listResponse == null) {
            view.setExpanded(true);
          } else if (listResponse.items == null || listResponse.items.isEmpty()) {
            // An empty first page calls loadComments, while an empty later page only ends loading.
            if (TextUtils.isEmpty(pageToken)) {
              view.loadComments();
            } else {
              view.finishLoading(null, true);
            }
          } else {
            // `video` here is the method parameter, the same object stored in the field, so the
            // server's commentCount updates the held video.
            Video temp = listResponse.video;
            if (temp != null) {
              video.commentCount = temp.commentCount;
              view.hideLoading();
            }

            // The old cursor is captured before advancing, so "first page" is judged by the cursor
            // used for this request. Example: the first call sends null, so showComments gets
            // (items, true, true) and pageToken becomes the server's "abc"; a load-more then sends
            // "abc" and gets (false, false).
            final String oldToken = pageToken;
            pageToken = listResponse.nextPageToken;

            final List<Comment> itemList = listResponse.items;
            showComments(itemList, TextUtils.isEmpty(oldToken), TextUtils.isEmpty(oldToken));

            // No next cursor means this was the last page, so loading is finished with false
            // rather than the error/empty flag true.
            if (TextUtils.isEmpty(pageToken)) {
              view.finishLoading(null, false);
            }
          }
        }
      });
    }
  }

  /**
   * Pages replies for one comment with the cursor kept in comment.children, not the pageToken
   * field. With no children or an empty cursor, loading ends at once with finishLoading(comment,
   * true). On success the new cursor is written back into comment.children, so the next call
   * continues from there.
   */
  public void loadReplies(final Comment comment) {
    view.setRepliesLoading(comment, true);

    // This local variable shadows the field, so the top-level cursor is never touched here.
    String pageToken = null;
    final ListResponse<Comment> children = comment.children;
    if (children != null) {
      pageToken = children.nextPageToken;
    }

    if (TextUtils.isEmpty(pageToken)) {
      view.setRepliesLoading(comment, false);
      view.finishLoading(comment, true);
    } else {
      // Requests 5 replies per page.
      DailyCastApi.getCommentsPage(comment.indexId, comment.id, pageToken, 5).subscribe(new rx.Subscriber<ListResponse<Comment>>() {
        @Override
        public void onNext(ListResponse<Comment> listResponse) {
          onRepliesPage(listResponse);
        }

        @Override
        public void onCompleted() {
          view.setRepliesLoading(comment, false);
        }

        @Override
        public void onError(Throwable e) {
          view.finishLoading(comment, true);
        }

        public void onRepliesPage(ListResponse<Comment> listResponse) {
          // The replies indicator is cleared both here and in onCompleted.
          view.setRepliesLoading(comment, false);
          if (listResponse == null || listResponse.items == null || listResponse.items.isEmpty()) {
            view.finishLoading(comment, true);
          } else {
            final List<Comment> itemList = listResponse.items;

            // update next page token
            comment.children.nextPageToken = listResponse.nextPageToken;
            // comment.children, written on the line above, is non-null here because the request is
            // only sent when it held a non-empty cursor; attachParents marks each reply as
            // second-level with this comment as its parent.
            view.addReplies(comment, attachParents(itemList, comment));
          }
        }
      });
    }
  }

  /**
   * A null comment stands for the load-more row: it does nothing while loading, ends loading when
   * no cursor is left, and otherwise fetches the next page. A non-null comment loads more of its
   * replies.
   */
  @Override
  public void onCommentClick(Comment comment) {
    if (comment == null) {
      if (!loading) {
        if (TextUtils.isEmpty(pageToken)) {
          view.finishLoading(null, true);
        }
        // load more comments
        else {
          // Calls onVideoToggle again with the stored video and show set to false; it fetches from
          // the current pageToken and appends.
          onVideoToggle(video, false);
        }
      }
    } else {
      loadReplies(comment);
    }
  }

  // implements CommentListView
  @Override
  public void onVideoSelect(Video video) {
    // reset pageToken
    pageToken = null;
    // pageToken was cleared just above, so the fetch in onVideoToggle starts at page one and its
    // results replace the list.
    view.setExpanded(false);
    // load new video comments
    onVideoToggle(video, true);
  }

  // implements CommentListView
  @Override
  public void onLoad() {
    // refresh comments list
    view.refreshComments();
  }

  @Override
  public void onUserClick(View view, User user) {
    // The parameter named view shadows the field, so the presenter-side view is reached through
    // this.view.
    Statics.onActionEvent("caster", "click", null, user);
    CasterDetailActivity.start(this.view.getContext(), user);
  }

  /**
   * Builds a bottom menu: "Reply" always, "Like" only when comment.uped is false, then "Remove"
   * for the user's own comment or "Report" otherwise. The chosen item is matched by its label
   * text, so the labels passed to createItem and the strings compared below must stay identical.
   * Example: the user's own, already-liked comment gets Reply and Remove.
   */
  @Override
  public void onCommentReply(
      final Comment comment, final Comment parent, final CommentViewModel viewModel) {
    final BottomListDialog dialog = new BottomListDialog(this.view.getContext(), comment);

    final List itemList = new ArrayList<>();
    itemList.add(BottomListDialog.createItem(null, "Reply"));

    if (!comment.uped) {
      itemList.add(BottomListDialog.createItem(null, "Like"));
    }

    if (isOwnComment(comment)) {
      itemList.add(BottomListDialog.createItem(null, "Remove"));
    } else {
      itemList.add(BottomListDialog.createItem(null, "Report"));
    }

    dialog.setItems(itemList);
    BottomListDialog.createObservable(dialog).subscribe(new rx.functions.Action1<WidgetEvent>() {
      @Override
      public void call(WidgetEvent event) {
        onActionSelected(event);
      }

      public void onActionSelected(WidgetEvent event) {
        // A cancelled event returns without calling dismiss.
        if (event.isCancelled()) {
          return;
        }

        if (TextUtils.equals("Reply", event.getAction().value)) {
          dialog.dismiss();
          // The reply is only started if ensureLoggedIn returns true.
          if (AccountManager.ensureLoggedIn(R.string.login_hint_comment, "comments")) {
            CommentPresenter.this.view.replaceComment(comment, parent);
          }
        } else if (TextUtils.equals("Like", event.getAction().value)) {
          dialog.dismiss();
          onCommentBind(comment, viewModel);
        } else if (TextUtils.equals("Remove", event.getAction().value)) {
          dialog.dismiss();
          // Ownership is checked again together with requireLogin, so the delete is only sent when
          // the logged-in user owns the comment.
          if (AccountManager.requireLogin() && isOwnComment(comment)) {
            deleteComment(comment);
          }
        } else if (TextUtils.equals("Report", event.getAction().value)) {
          dialog.dismiss();
          if (AccountManager.requireLogin()) {
            reportComment(comment);
          }
        }
      }
    });

    dialog.show();
  }

  /**
   * A null comment only shows a failure toast. Otherwise a confirm dialog is shown; on confirm,
   * view.addComment(comment) is called before the delete request, whose result goes to a
   * ReportSubscriber.
   */
  private void deleteComment(final Comment comment) {
    if (comment == null) {
      ToastUtils.show("delete comment failed");
    } else {
      final DailyCastDialog dialog = new DailyCastDialog(this.view.getContext());
      dialog.setTitle(this.view.getContext().getString(R.string.comment_delete))
          .setPositiveText(R.string.comment_confirm)
          .setNegativeText(R.string.comment_cancel)
          .setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dialog.dismiss();

              CommentPresenter.this.view.addComment(comment);
              DailyCastApi.deleteComment(comment.indexId, comment.id)
                  .subscribe(new ReportSubscriber());
            }
          })
          .setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dialog.dismiss();
            }
          })
          .show();
    }
  }

  private void reportComment(final Comment comment) {
    ReportCommentDialog dialog = new ReportCommentDialog(this.view.getContext(), comment);
    dialog.show();
  }

  // implements CommentListView
  @Override
  public void onReplyAction(String content, Video video, Comment comment, Comment reply) {
    // The action is logged before the login check, so it is recorded even when the user does not
    // log in. A null comment posts a top-level comment on the video; otherwise the content is sent
    // as a reply.
    Statics.onActionEvent("video", "comment", null, video);

    // ensure user has logged in
    if (!AccountManager.ensureLoggedIn(R.string.login_hint_comment, "comments")) {
      return;
    }

    // The visible state stays true until onCompleted or onError of the request below.
    view.setVisibleState(true);

    // top comment
    if (comment == null) {
      DailyCastApi.postComment(video.id, content).subscribe(new rx.Subscriber<Comment>() {
        @Override
        public void onNext(Comment comment) {
          onPosted(comment);
        }

        @Override
        public void onCompleted() {
          view.setVisibleState(false);
          view.showLoading();
        }

        @Override
        public void onError(Throwable e) {
          view.setVisibleState(false);
          view.showPostFailed();
        }

        public void onPosted(Comment comment) {
          // createdAt is set from the local clock in milliseconds before the comment is handed to
          // removeReply.
          comment.createdAt = System.currentTimeMillis();
          view.removeReply(null, comment);
        }
      });
    } else {
      // reply a comment
      final String indexId;
      final String parentId;
      final String toUserId;
      // When replying to a reply, the new comment goes under reply.indexId and reply.id and is
      // addressed to comment.user.id. Otherwise it goes under the comment itself with no target
      // user.
      if (reply != null) {
        indexId = reply.indexId;
        parentId = reply.id;
        toUserId = comment.user.id;
      } else {
        indexId = comment.indexId;
        parentId = comment.id;
        toUserId = null;
      }

      DailyCastApi.replyComment(indexId, parentId, toUserId, content).subscribe(new rx.Subscriber<Comment>() {
        @Override
        public void onNext(Comment newComment) {
          onReplied(newComment);
        }

        @Override
        public void onCompleted() {
          view.setVisibleState(false);
          view.showLoading();
        }

        @Override
        public void onError(Throwable e) {
          // Reuses onCompleted to reset the visible state and show loading, then reports the
          // failure.
          onCompleted();

          view.showPostFailed();
        }

        public void onReplied(Comment newComment) {
          // The new comment is marked second-level, and its parent is the reply when one was
          // given, else the comment.
          newComment.isSecondLevel = true;

          if (reply != null) {
            newComment.parentComment = reply;
          } else {
            newComment.parentComment = comment;
          }

          newComment.createdAt = System.currentTimeMillis();
          view.removeReply(comment, newComment);
        }
      });
    }
  }

  @Override
  public void onCommentBind(final Comment comment, final CommentViewModel viewModel) {
    // Once the login callback runs, the like is toggled locally first, and the new state returned
    // by toggleLike picks the request. Example: liked, so toggleLike returns false and
    // unlikeComment is sent.
    AccountManager.ensureLoggedInWithCallback(-1, "", new AccountManager.LoginCallback() {
      @Override
      public void onResult(User user, boolean isSuccess) {
        if (viewModel.isLiked()) {
          final boolean oldValue = toggleLike(comment, viewModel);
          sendLikeRequest(comment, oldValue);
        } else {
          final boolean oldValue = toggleLike(comment, viewModel);
          sendLikeRequest(comment, oldValue);
        }
      }
    });
  }

  @Override
  public void onVideoClick(View view, Video video, int position, Object... extras) {
    this.view.showVideoActions(view, video, position);
  }

  /**
   * isLiked is the new state: true sends a like, false sends an unlike; each result goes to a
   * ReportSubscriber.
   */
  private void sendLikeRequest(Comment comment, boolean isLiked) {
    if (isLiked) {
      DailyCastApi.likeComment(comment.indexId, comment.id)
          .subscribe(new ReportSubscriber());
    } else {
      DailyCastApi.unlikeComment(comment.indexId, comment.id)
          .subscribe(new ReportSubscriber());
    }
  }

  /**
   * Flips the like based on viewModel.isLiked(), not comment.uped, and keeps likeCount from going
   * negative. Example: liked with likeCount 0 leaves the count at 0 and returns false; not liked
   * with likeCount -2 resets it to 0, then sets it to 1 and returns true.
   */
  private boolean toggleLike(Comment comment, CommentViewModel viewModel) {
    boolean isLiked = viewModel.isLiked();

    if (isLiked) {
      if (comment.likeCount >= 1) {
        comment.likeCount--;
      }
    } else {
      if (comment.likeCount < 0) {
        comment.likeCount = 0;
      }

      comment.likeCount++;
    }

    comment.uped = !isLiked;

    // Notifies the view model so the count and the upvote state shown on screen update.
    viewModel.notifyLikeCountChanged();
    viewModel.notifyUpvoteChanged();

    return !isLiked;
  }

  /**
   * True only when the comment has a user, a user is logged in, the logged-in id is non-empty, and
   * both ids are equal.
   */
  private boolean isOwnComment(Comment comment) {
    if (comment != null && comment.user != null) {
      String userId = comment.user.id;
      final User user = AccountManager.getUser();
      return user != null && !TextUtils.isEmpty(user.id) && TextUtils.equals(user.id, userId);
    }

    return false;
  }

  /**
   * Expands each top comment into itself followed by at most its first two embedded replies, each
   * marked second-level with that comment as parent, then passes one flat list to
   * view.showComments. The inner Observables come from just, so the output keeps the input order.
   * doNotify only matters when the list is empty.
   */
  private void showComments(List<Comment> itemList, final boolean doNotify, final boolean possibleLength) {
    if (itemList == null || itemList.isEmpty()) {
      if (doNotify) {
        view.loadComments();
      }
    } else {
      Observable.from(itemList).flatMap(new rx.functions.Func1<Comment, Observable<Comment>>() {
        @Override
        public Observable<Comment> call(Comment comment) {
          return toParentWithReplies(comment);
        }

        public Observable<Comment> toParentWithReplies(Comment parentComment) {
          final Comment comment;

          // Replies are only taken when childCount is positive, and children is then read without
          // a null check, so a response with childCount > 0 must include children. Example: three
          // embedded replies emit the comment, reply 0 and reply 1.
          if (parentComment.childCount > 0) {
            // add the first replies
            final ListResponse<Comment> children = parentComment.children;
            if (children.items != null && children.items.size() > 0) {
              if (children.items.size() == 1) {
                comment = children.items.get(0);
                comment.isSecondLevel = true;
                comment.parentComment = parentComment;
                return Observable.just(parentComment, comment);
              }
              else if (children.items.size() >= 2) {
                final Comment firstChild = children.items.get(0);
                final Comment lastChild = children.items.get(1);
                firstChild.isSecondLevel = true;
                firstChild.parentComment = parentComment;

                lastChild.isSecondLevel = true;
                lastChild.parentComment = parentComment;
                return Observable.just(parentComment, firstChild, lastChild);
              }
            }
          }

          return Observable.just(parentComment);
        }
      }).toList().subscribe(new rx.Subscriber<List<Comment>>() {
        @Override
        public void onNext(List<Comment> comments) {
          deliver(comments);
        }

        @Override
        public void onCompleted() {
          LogUtil.logVerbose("Comment", "onCompleted");
        }

        @Override
        public void onError(Throwable e) {
          LogUtil.logVerbose("Comment", "onError");
        }

        public void deliver(List<Comment> itemList) {
          view.showComments(itemList, possibleLength);
        }
      });
    }
  }

  /**
   * Changes the given replies in place and returns the same list.
   */
  private List<Comment> attachParents(List<Comment> itemList, Comment comment) {
    for (Comment comment2 : itemList) {
      comment2.isSecondLevel = true;
      comment2.parentComment = comment;
    }

    return itemList;
  }
}
