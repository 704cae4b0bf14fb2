/*
 * Shows the comments page for one video, laid over the activity's content view. show() builds the
 * fragment from the video and an optional play position. It records where the tapped cover image
 * sits and its background, and on Lollipop or later it adds a shared-element transition.
 * onCreateAnimation then slides the page in from that point and back out to it. After view
 * creation a CommentPresenter is attached, and it drives the page through the contract callbacks:
 * loading and appending comment pages, inserting replies, showing empty or error states, and
 * adding or removing posted items. The video's commentCount is kept in step through
 * updateCommentCount. onPause saves the player position, and the exit animation reports it to the
 * transition listener.
 */
package com.sydetec.dailycast.zeus.fragment;

import static com.google.common.base.Preconditions.checkNotNull;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.FragmentCommentsDetailBinding;
import com.sydetec.dailycast.module.base.async.DeviceInfo;
import com.sydetec.dailycast.module.base.util.StatusBarUtils;
import com.sydetec.dailycast.zeus.activity.BaseActivity;
import com.sydetec.dailycast.zeus.adapter.CommentAdapter;
import com.sydetec.dailycast.zeus.adapter.HeaderFooterAdapter;
import com.sydetec.dailycast.zeus.anim.CoverTransition;
import com.sydetec.dailycast.zeus.anim.SimpleAnimationListener;
import com.sydetec.dailycast.zeus.callback.VideoProgressListener;
import com.sydetec.dailycast.zeus.contract.CommentListContract;
import com.sydetec.dailycast.zeus.card2.CommentActionHandler;
import com.sydetec.dailycast.zeus.card2.CommentVideoViewModel;
import com.sydetec.dailycast.zeus.presenter.CommentPresenter;
import com.sydetec.dailycast.zeus.model.Comment;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.ModelUtil;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.player.PlayerClient;
import com.sydetec.dailycast.zeus.player.ui.CardPlayerContainer;
import com.sydetec.dailycast.zeus.rx.EditTextObservables;
import com.sydetec.dailycast.zeus.rx.TextWatcherEvent;
import com.sydetec.dailycast.zeus.utils.DimensionUtils;
import com.sydetec.dailycast.zeus.utils.KeyboardUtil;
import com.sydetec.dailycast.zeus.utils.SoftInputResizer;
import com.sydetec.dailycast.zeus.utils.SystemUtils;
import com.sydetec.dailycast.zeus.utils.ToastUtils;
import com.sydetec.dailycast.zeus.widget.CommentFooterLoadingView;
import com.sydetec.dailycast.zeus.widget.CommonLoadingErrorView;
import com.sydetec.dailycast.zeus.widget.LoadingDialog;

import java.util.List;
import java.util.Random;

import rx.functions.Action1;

public class CommentFragment extends PlaySupportFragment
    implements CommentListContract.CommentListPresenter, CardPlayerContainer.RePlayListener {

  /**
   * Read from the arguments in onCreate; its commentCount field is edited in place as comments are
   * added or removed.
   */
  private Video video;
  /**
   * View model bound to the layout; it holds the current reply text and the comment being replied
   * to.
   */
  private CommentVideoViewModel commentBinding;
  private LoadingDialog progressDialog;
  /**
   * Set together with videoPosition in onPause, only while a player shows and has not reached its
   * end; the exit animation reports them.
   */
  private boolean shouldResumePlayer;
  private long videoPosition;
  /**
   * Turned false when the entry slide or shared-element transition starts and true when it ends.
   */
  private boolean isAnimating = false;
  /**
   * While true, onCreateAnimation builds its own slide animations instead of using the base ones.
   */
  private boolean isEntering = true;

  /**
   * Only y is used, as the start of the entry slide and the end of the exit slide; when null, the
   * screen height is used.
   */
  private Point clickPoint;
  private Drawable coverBackground;
  private FragmentCommentsDetailBinding binding;
  private RecyclerView recyclerView;
  private CommonLoadingErrorView errorView;
  private FrameLayout container;
  private CommentFooterLoadingView footerView;
  private CommentAdapter commentAdapter;
  private HeaderFooterAdapter footerAdapter;
  private CommentListContract.CommentListView commentPresenter;
  /**
   * Stays -1 when no position was passed; animateInfo loads the video only when this is 0 or more.
   */
  private long playPosition;
  private VideoProgressListener transitionListener;

  public static void show(BaseActivity activity, Video video, ImageView imageView, long position, VideoProgressListener listener) {
    CommentFragment commentFragment = newInstance(video, position);
    commentFragment.setTransitionListener(listener);

    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
    if (imageView != null) {
      Drawable background = imageView.getBackground();
      boolean sharedElement = DeviceInfo.isLollipopOrLater();
      // A random suffix gives each tapped cover its own transition name. If the view still reports
      // no name after setting it, the shared element is dropped.
      String transName = "video_cover" + new Random().nextInt();
      ViewCompat.setTransitionName(imageView, transName);
      if (TextUtils.isEmpty(ViewCompat.getTransitionName(imageView))) {
        sharedElement = false;
      }
      int[] location = new int[2];
      imageView.getLocationInWindow(location);
      // For example, with the image top at y=500 px, a 72 px status bar and 14dp equal to 42 px at
      // density 3, the slide point is y=386.
      commentFragment.setClickPoint(new Point(0, location[1] - StatusBarUtils.getStatusBarHeight(activity) - DimensionUtils.dpToPx(activity, 14.0F)));
      if (background != null) {
        commentFragment.setCoverBackground(background);
      }
      if (sharedElement && DeviceInfo.isLollipopOrLater()) {
        commentFragment.setSharedElementEnterTransition(new CoverTransition().setDuration(250L));
        // The tapped image is paired with the view named video_cover in the new fragment's layout,
        // and the transition lasts 250 ms.
        transaction.addSharedElement(imageView, "video_cover");
      }
    }
    // replace swaps out whatever fragment is in the content container. The "comment" tag is what
    // dismiss uses to find this fragment again.
    transaction.replace(android.R.id.content, commentFragment, "comment").commit();
  }

  public static void dismiss(BaseActivity activity) {
    FragmentManager fragmentManager = activity.getSupportFragmentManager();
    // If no fragment with the tag is present, nothing happens.
    Fragment commentFragment = fragmentManager.findFragmentByTag("comment");
    if(commentFragment != null) {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.remove(commentFragment).commit();
    }
  }

  public static CommentFragment newInstance(Video video, long position) {
    CommentFragment fragment = new CommentFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("video", video);
    // Negative positions are not stored, so onCreate falls back to -1. For example, passing -5
    // gives a playPosition of -1.
    if (position > -1) {
      bundle.putLong("play_position", position);
    }
    fragment.setArguments(bundle);
    return fragment;
  }

  public void setClickPoint(Point clickPoint) {
    this.clickPoint = clickPoint;
  }

  public void setCoverBackground(Drawable coverBackground) {
    this.coverBackground = coverBackground;
  }

  public void setTransitionListener(VideoProgressListener transitionListener) {
    this.transitionListener = transitionListener;
  }

  /**
   * Entry moves from startY to 0 and exit from 0 to startY, each over 250 ms with deceleration.
   * The entry listener is on the set and the exit listener on the translation.
   */
  @Override public Animation onCreateAnimation(int transition, boolean enter, int nextAnim) {
    Animation animation = null;
    if (!isEntering) {
      animation = super.onCreateAnimation(transition, enter, nextAnim);
    } else {
      if (enter) {
        AnimationSet animationSet = new AnimationSet(true);

        float startY = SystemUtils.getScreenHeight(getActivity().getWindowManager());
        if (clickPoint != null) {
          startY = clickPoint.y;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, startY, 0);

        translateAnimation.setDuration(250);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(translateAnimation);

        animationSet.setAnimationListener(new SimpleAnimationListener() {
          @Override public void onAnimationStart(Animation animation) {
            // The info views are hidden as the slide starts and faded in once it ends; the
            // shared-element callback in onCreate does the same.
            isAnimating = false;
            animateInfo(true);
          }

          @Override public void onAnimationEnd(Animation animation) {
            isAnimating = true;
            animateInfoIn(true);
          }
        });
        animation = animationSet;
      } else {
        AnimationSet animationSet = new AnimationSet(true);
        float startY = SystemUtils.getScreenHeight(getActivity().getWindowManager());
        if (clickPoint != null) {
          startY = clickPoint.y;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, startY);

        translateAnimation.setDuration(250);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setAnimationListener(new SimpleAnimationListener() {
          @Override public void onAnimationStart(Animation animation) {
            animateInfo(false);
          }

          @Override public void onAnimationEnd(Animation animation) {
            super.onAnimationEnd(animation);
            // The video and saved position go to the listener only after the exit slide ends, and
            // only if onPause recorded a position.
            if (shouldResumePlayer && transitionListener != null) {
              transitionListener.onVideoProgress(video, videoPosition);
            }
          }
        });
        animationSet.addAnimation(translateAnimation);

        animation = animationSet;
      }
    }
    return animation;
  }

  /**
   * On entry, the bottom layout and the comment input become transparent at once. When a play
   * position was passed, the video loads into cardView with 14dp, the container is animated, and
   * playback seeks there if the position is above 0; 0 plays from the start without a seek. On
   * exit, both views fade out over 200 ms.
   */
  private void animateInfo(boolean isEntering) {
    if (isEntering) {
      binding.bottomLayout.setAlpha(0.0F);
      binding.commentEnter.setAlpha(0.0F);
      if (playPosition > -1) {
        loadVideo(video, binding.cardView,  DimensionUtils.dpToPx(getContext(), 14.0F));
        CardPlayerContainer container = getPlayerContainer();
        if (container != null) {
          CardPlayerContainer.animateContainerTo(container, DimensionUtils.dpToPx(getContext(), 14.0F));
          PlayerClient client = container.getCurrentPlayer();
          if (client != null) {
            if (playPosition > 0) {
              client.seekTo(playPosition);
            }
          }
        }
      }
    } else {
      ViewCompat.animate(binding.bottomLayout).alpha(0.0F).setDuration(200L).start();
      ViewCompat.animate(binding.commentEnter).alpha(0.0F).setDuration(200L).start();
    }
  }

  /**
   * Fades the bottom layout and the input back in over 250 ms; false does nothing.
   */
  private void animateInfoIn(boolean isEntering) {
    if (isEntering) {
      ViewCompat.animate(binding.bottomLayout).alpha(1.0F).setDuration(250L).start();
      ViewCompat.animate(binding.commentEnter).alpha(1.0F).setDuration(250L).start();
    }
  }

  @Override public void setPresenter(CommentListContract.CommentListView presenter) {
    this.commentPresenter = checkNotNull(presenter);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      video = (Video) bundle.getSerializable("video");
      playPosition = bundle.getLong("play_position", -1);
    }
    // Gives the shared-element path the same hide-then-show steps as the entry slide in
    // onCreateAnimation.
    setEnterSharedElementCallback(new SharedElementCallback() {
      @Override public void onSharedElementStart(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
        super.onSharedElementStart(sharedElementNames, sharedElements, sharedElementSnapshots);
        isAnimating = false;
        animateInfo(true);
      }

      @Override public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
        super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);
        isAnimating = true;
        animateInfoIn(true);
      }
    });
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    SoftInputResizer.attach(view);
    // The lines below use commentPresenter, so this call must already have set it through
    // setPresenter.
    CommentPresenter.create(this);

    commentBinding = new CommentVideoViewModel(video);
    binding.setComment(commentBinding);
    binding.setHandler(new CommentActionHandler(commentPresenter));
    container = binding.bottomLayout;
    recyclerView = binding.recyclerView;

    if (coverBackground != null) {
      // The cover keeps the tapped image's background, so it does not show blank while the video
      // loads.
      binding.image.setBackground(coverBackground);
    }
  }

  @Override protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = FragmentCommentsDetailBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override protected RecyclerView getPlayerRecyclerView() {
    return null;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);

      // The comment adapter is wrapped in HeaderFooterAdapter so the loading footer can be added
      // and removed without touching comment positions.
      commentAdapter = new CommentAdapter(commentPresenter);
      footerAdapter = new HeaderFooterAdapter(commentAdapter);
      recyclerView.setAdapter(footerAdapter);
      commentPresenter.refresh();
      commentPresenter.onVideoToggle(video, true);

      // With a translucent status bar, the content frame is pushed down by the status bar height
      // so it is not drawn under the bar.
      if (StatusBarUtils.isTranslucent(getActivity())) {
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getContentFrame().getLayoutParams();
        params.topMargin = statusBarHeight;
        getContentFrame().requestLayout();
      }
      // After each edit, the input text is copied into the view model as the reply text.
      EditTextObservables.textChanges(binding.commentInput).subscribe(new Action1<TextWatcherEvent>() {
        @Override public void call(TextWatcherEvent text) {
          if (text.getChangeType() == TextWatcherEvent.ChangeType.AFTER_CHANGED) {
            String replyText = text.getEditable().toString();
            commentBinding.setReplyText(replyText);
          }
        }
      });
      // consumes clicks on the root so they do not reach the views below
      com.jakewharton.rxbinding.view.RxView.clicks(binding.getRoot()).subscribe(new Action1<Void>() {
        @Override public void call(Void aVoid) {
        }
      });
      com.jakewharton.rxbinding.support.v7.widget.RxRecyclerView.scrollEvents(recyclerView).subscribe(new Action1<com.jakewharton.rxbinding.support.v7.widget.RecyclerViewScrollEvent>() {
        @Override public void call(com.jakewharton.rxbinding.support.v7.widget.RecyclerViewScrollEvent aVoid) {
          // Request more only when the footer exists and is idle and the list cannot scroll
          // further down, to avoid duplicate page requests; the footer's load-more listener
          // makes the same call.
          if (footerView != null && !footerView.isLoading() && !recyclerView.canScrollVertically(1)) {
            commentPresenter.onCommentClick(null);
          }
        }
      });
    // Replays come back through onReplay, which reloads the video into the card.
    setOnRePlayListener(this);
  }

  @Override public void onPause() {
    // save play pos
    if (isPlayerShowing() && !isPlayEndShown()) {
      // The position is saved before super.onPause, while the player can still report it.
      videoPosition = getPlayPosition();
      shouldResumePlayer = true;
    }
    super.onPause();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Focus clearing and keyboard hiding are posted to the input's queue and run after the view is
    // torn down. The presenter is stopped straight away.
    binding.commentInput.post(new Runnable() {
      @Override public void run() {
        binding.commentInput.clearFocus();
        KeyboardUtil.hideKeyboard(getContext(), binding.commentInput);
      }
    });
    commentPresenter.onStop();
  }

  /**
   * Every back press, system or not, is taken over and sent to handleBack.
   */
  @Override protected boolean shouldInterceptBack(boolean isSystem) {
    return true;
  }

  @Override protected boolean handleBack(boolean isSystem) {
    // handle back press
    dismiss((BaseActivity)getActivity());
    return true;
  }

  @Override public void setFavorite(boolean show) {
    // Shows loadingView and brings it above the list, or removes it from layout.
    binding.loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    if (show) {
      binding.loadingView.bringToFront();
    }
  }

  @Override public void setExpanded(boolean expand) {
    if (expand) {
      // The error view is created once, full size, inside the bottom container. Later calls reuse
      // it.
      if (errorView == null) {
        errorView = CommonLoadingErrorView.create(container);
        container.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      }
      errorView.bringToFront();
      errorView.setButtonVisibility(View.VISIBLE);
      errorView.setMessage(R.string.toast_no_network);
      errorView.setVisibility(View.VISIBLE);
      errorView.bringToFront();
      errorView.retryClicks().subscribe(new Action1<Void>() {
        @Override public void call(Void aVoid) {
          // Retry asks the presenter to select the same video again.
          commentPresenter.onVideoSelect(video);
        }
      });
    } else {
      if (errorView != null) {
        errorView.setVisibility(View.GONE);
      }
    }
  }

  @Override public void setVisibleState(boolean show) {
    if (progressDialog == null) {
      // The posting dialog is created on first use and then shown or dismissed.
      progressDialog = new LoadingDialog(getActivity(), R.string.comment_posting);
    }
    if (show) {
      progressDialog.show();
    } else {
      progressDialog.dismiss();
    }
  }

  /**
   * Returns null when the comment is null, the list is empty, or the row is not currently laid
   * out, so callers must null-check. Matching uses indexOf, which relies on the items' equals.
   */
  private CommentAdapter.CommentViewHolder findCommentHolder(Comment comment) {
    CommentAdapter.CommentViewHolder holder = null;
    if (comment == null) {
      return holder;
    }
    List<IModel> items = commentAdapter.getItems();
    if (items == null || items.isEmpty()) {
      return holder;
    }
    int position = items.indexOf(comment);
    RecyclerView.ViewHolder temp = binding.recyclerView.findViewHolderForAdapterPosition(position);
    if (temp != null) {
      return (CommentAdapter.CommentViewHolder) temp;
    }
    return holder;
  }

  /**
   * -1 for a null comment, an empty list, or a comment not in the list.
   */
  private int indexOfComment(Comment comment) {
    if (comment == null) {
      return -1;
    }
    List<IModel> items = commentAdapter.getItems();
    if (items == null || items.isEmpty()) {
      return -1;
    }
    return items.indexOf(comment);
  }

  /**
   * Finds the last reply that directly follows root, or root's own index if it has none. For items
   * [A, a1, a2, B] with a1 and a2 second-level, root A gives 2. For [A, B] it gives 0, and for a
   * missing root it gives -1. Every item after root is cast to Comment.
   */
  private int indexOfLastReply(Comment root) {
    int index = indexOfComment(root);
    if (index == -1) {
      return index;
    }
    int total = commentAdapter.getItemCount();
    // next item
    index++;
    if (index < total) {
      Comment comment = null;
      for (int i = index; i < total; i++) {
        Comment temp = (Comment) commentAdapter.getItem(i);
        if (temp.isSecondLevel) {
          comment = temp;
          index++;
        } else {
          break;
        }
      }
      if (comment != null) {
        index = commentAdapter.getItems().indexOf(comment);
      } else {
        index--;
      }
    } else {
      index--;
    }
    return index;
  }

  /**
   * With a comment, this stops the reply spinner on its row. Without one, the top-level paging has
   * ended, so the footer is reset and removed. The toast shows when noMore is true.
   */
  @Override public void finishLoading(Comment comment, boolean noMore) {
    if (noMore) {
      ToastUtils.showToast(R.string.no_more_comment);
    }
    if (comment != null) {
      CommentAdapter.CommentViewHolder holder = findCommentHolder(comment);
      if (holder != null) {
        holder.binding.getComment().setRepliesLoading(false);
      }
    } else {
      if (footerView != null) {
        footerView.reset();
        footerAdapter.removeFooterView(footerView);
      }
    }
  }

  /**
   * Shows the empty-comments message with no retry button and removes the loading footer.
   */
  @Override public void loadComments() {
    if (errorView == null) {
      errorView = CommonLoadingErrorView.create(container);
      container.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    errorView.setButtonVisibility(View.GONE);
    errorView.setMessage(R.string.comment_empty);
    errorView.setVisibility(View.VISIBLE);
    errorView.bringToFront();

    if (footerView != null) {
      footerAdapter.removeFooterView(footerView);
    }
  }

  /**
   * A pull replaces all items and re-adds the footer; any other call appends to the end.
   */
  @Override public void showComments(List<Comment> comments, boolean pull) {
    if (errorView != null) {
      errorView.setVisibility(View.GONE);
    }
    if (pull) {
      commentAdapter.setItems(ModelUtil.convertTo(comments));
      showFooter();
    } else {
      commentAdapter.addItems(ModelUtil.convertTo(comments));
    }
  }

  /**
   * The footer view is built once and reused. Its load-more listener requests the next page the
   * same way the scroll handler does.
   */
  private void showFooter() {
    if (footerView == null) {
      footerView = CommentFooterLoadingView.create(recyclerView);
      footerView.setOnLoadingMoreListener(new CommentFooterLoadingView.OnLoadingMoreListener() {
        @Override
        public void onLoadMore() {
          commentPresenter.onCommentClick(null);
        }
      });
    }
    footerAdapter.addFooterView(footerView);
  }

  @Override public void addReplies(Comment root, List<Comment> replies) {
    int index = indexOfComment(root);
    if (index != -1) {
      // When root's children have no next page token, the row's replies spinner is stopped.
      if (TextUtils.isEmpty(root.children.nextPageToken)) {
        CommentAdapter.CommentViewHolder holder = findCommentHolder(root);
        if (holder != null) {
          holder.binding.getComment().setRepliesLoading(false);
        }
      }
      // Replies go directly after root, ahead of any replies already shown. For example, with root
      // at 3, the first new reply lands at 4.
      commentAdapter.insertItems(++index, ModelUtil.convertTo(replies));
    }
  }

  @Override public void setRepliesLoading(Comment comment, boolean loading) {
    if (comment != null) {
      CommentAdapter.CommentViewHolder holder = findCommentHolder(comment);
      if(holder != null) {
        // The flag reaches the row only if it is on screen; it is passed to the row's model
        // through setLikedState.
        holder.binding.getComment().setLikedState(loading);
      }
    }
  }

  @Override public void refreshComments() {
    // Closes the page through the same path as a back press.
    handleBack(false);
  }

  @Override public void replaceComment(Comment root, Comment reply) {
    // Stores the comment and reply being answered, then gives focus to the input.
    commentBinding.setReplyComments(root, reply);
    binding.commentInput.setFocusable(true);
    binding.commentInput.requestFocus();
    if (DeviceInfo.isLollipopOrLater()) {
      binding.commentInput.setShowSoftInputOnFocus(true);
    }
    binding.commentInput.setFocusableInTouchMode(true);
    // The keyboard request is posted to the input's queue, so it runs after the focus changes made
    // above.
    binding.commentInput.post(new Runnable() {
      @Override public void run() {
        KeyboardUtil.showKeyboard(getContext(), binding.commentInput);
      }
    });
  }

  @Override public void showPostFailed() {
    ToastUtils.showErrorToast(R.string.comment_fail);
  }

  @Override public void removeReply(Comment root, Comment reply) {
    // The reply target is cleared first, so the next post is not attached to this thread.
    commentBinding.setReplyComments(null, null);
    if (root == null) {
      if (errorView != null) {
        errorView.setVisibility(View.GONE);
      }
      // A comment without a root goes to the top of the list, and the list scrolls there.
      commentAdapter.insertItem(0, ModelUtil.convertTo(reply));
      binding.commentInput.setText("");
      recyclerView.smoothScrollToPosition(0);
    } else {
      // A reply is inserted after root's last reply. For example, if that reply is at 2, the new
      // one goes to 3 and the list scrolls to 2. If root is missing, the item is made top-level
      // and placed at 1.
      int index = indexOfLastReply(root);
      if (index == -1) {
        reply.isSecondLevel = false;
        ToastUtils.showToast("insert second comment error");
        index = 0;
      }
      commentAdapter.insertItem(index + 1, ModelUtil.convertTo(reply));
      binding.commentInput.setText("");
      recyclerView.smoothScrollToPosition(index);
    }
  }

  @Override public void addComment(Comment comment) {
    if (comment == null) {
      return ;
    }
    boolean shouldUpdateCount = false;
    int reduceCount = 0;
    // A reply is removed alone, and the count drops by 1 when removal succeeds. A top-level
    // comment is removed with its replies, and the count drops by whatever number
    // removeCommentWithReplies returns.
    if (comment.parentComment != null) {
      shouldUpdateCount = commentAdapter.removeComment(comment);
    } else {
      reduceCount = commentAdapter.removeCommentWithReplies(comment);
    }

    List<IModel> list = commentAdapter.getItems();
    // Once the list is empty, the empty message is shown and commentCount is set straight to 0.
    if (list == null || list.isEmpty()) {
      loadComments();
      if (commentBinding != null && video != null) {
        video.commentCount = 0;
        commentBinding.notifyCommentsChanged();
      }
    } else {
      if (reduceCount > 0) {
        updateCommentCount(false, reduceCount);
      }
      if (shouldUpdateCount) {
        updateCommentCount(false, 1);
      }
    }
  }

  private void updateCommentCount(boolean increase, int count) {
    if (video != null) {
      if (increase) {
        video.commentCount += count;
      } else {
        video.commentCount -= count;
        // If the count goes negative, it is reset to the adapter's item count, which includes
        // replies. For example, a count of 1 minus 3 falls back to the number of rows.
        if (video.commentCount < 0) {
          video.commentCount = commentAdapter.getItemCount();
        }
      }
      if (commentBinding != null) {
        commentBinding.notifyCommentsChanged();
      }
    }
  }

  @Override public void showLoading() {
    // Adds 1 to commentCount and refreshes the bound count.
    updateCommentCount(true, 1);
  }

  @Override public void hideLoading() {
    if (video != null) {
      // Only refreshes the bound comment count; nothing changes in the data.
      if (commentBinding != null) {
        commentBinding.notifyCommentsChanged();
      }
    }
  }

  @Override public void showVideoActions(View view, Video video, int fetchType) {
    // The third argument goes straight to loadVideo; onReplay passes a 14dp padding in px through
    // it.
    loadVideo(video, view, fetchType);
  }

  @Override public String getScreenName() {
    return "Comment";
  }

  @Override public void onReplay(Video video) {
    int paddingTop = DimensionUtils.dpToPx(getContext(), 14.0F);
    // Uses the same 14dp padding as the entry path in animateInfo, so the replayed video sits in
    // the same place.
    showVideoActions(binding.cardView, video, paddingTop);
  }
}
