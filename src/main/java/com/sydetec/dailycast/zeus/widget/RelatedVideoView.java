/*
 * FrameLayout that shows a video detail header with a related-video list, and animates open from a
 * card in the list and closed back onto it. bindVideo inflates the binding once and reuses it,
 * updating the view model for each later video, then asks the presenter to refresh and select the
 * video. attachTo places this view over the card and, after the next layout pass, animates its
 * translation and height to the open state; collapse runs the reverse, then hides the view and
 * clears its state. The presenter field is used by bindVideo, collapse and the error overlay, so
 * it must be set through setPresenter first.
 */
package com.sydetec.dailycast.zeus.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.common.base.Preconditions;
import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.ViewVideoSeeAllBinding;
import com.sydetec.dailycast.zeus.adapter.EditionAdapter;
import com.sydetec.dailycast.zeus.contract.PlaybackContract;
import com.sydetec.dailycast.zeus.contract.VideoContract;
import com.sydetec.dailycast.zeus.card2.VideoCardHandler;
import com.sydetec.dailycast.zeus.card2.VideoDetailViewModel;
import com.sydetec.dailycast.zeus.presenter.EmptyViewListener;
import com.sydetec.dailycast.zeus.presenter.VideoDetailPresenter;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.utils.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class RelatedVideoView extends FrameLayout implements VideoContract.RelatedVideoPresenter {
    /**
     * hasAnimFlag tests only this bit; when it is set, attachTo and collapse skip their height
     * animations.
     */
    private static final int FLAG_NAVIGATION = 1 << 1;
    private ViewVideoSeeAllBinding binding;
    private EditionAdapter adapter;
    private VideoContract.RelatedVideoView presenter;
    /**
     * Translation passed to the last attachTo; collapse returns to it when called with expand
     * true.
     */
    private float translationY;
    private View attachView;
    private LinearLayout headerLayout;
    private FrameLayout bottomLayout;
    /**
     * Header height, measured in attachTo's layout pass.
     */
    private int expandedHeight;
    /**
     * -1 means not yet measured; the first attachTo layout pass stores the view's height, and
     * later passes reuse it.
     */
    private int collapsedHeight = -1;
    private CommonLoadingErrorView errorView;
    private int animFlags;
    private OnExpandListener expandListener;
    private Video video;
    private VideoDetailViewModel relatedPresenter;

    public RelatedVideoView(Context context) {
        super(context);
    }

    /**
     * Only the parent's context is used; the new view is not added to parent.
     */
    public static RelatedVideoView create(ViewGroup parent) {
        return new RelatedVideoView(parent.getContext());
    }

    @Override
    public void setPresenter(VideoContract.RelatedVideoView presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    public void bindVideo(Video video, PlaybackContract.PlaybackView videoPresenter) {
        this.video = video;
        // The first bind inflates and wires everything, hands this view to
        // VideoDetailPresenter.create, and adds the root full-size at the front. Later binds only
        // swap the video in the existing view model.
        if (binding == null) {
            this.removeAllViews();
            binding = VideoSeeAllDetail.inflateBinding(this);
            relatedPresenter = new VideoDetailViewModel(video);
            binding.setItem(relatedPresenter);
            binding.setPresenter(new VideoCardHandler(videoPresenter));

            RecyclerView recyclerView = binding.recyclerView;
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            adapter = new EditionAdapter(new EmptyViewListener());
            recyclerView.setAdapter(adapter);
            VideoDetailPresenter.create(this);

            headerLayout = binding.headerLayout;
            bottomLayout = binding.bottomLayout;
            addView(binding.getRoot(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            bringToFront();
        } else {
            relatedPresenter.setVideo(video);
        }
        // Runs on every bind, so a rebind reloads the list for the new video.
        presenter.refresh();
        presenter.onVideoSelected(video);
    }

    public void setCoverHidden(boolean hidden) {
        if (binding != null) {
            binding.btnPlay.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    public void setAnimFlag(int flag) {
        // Bits are only ORed in; nothing here clears them.
        animFlags |= flag;
    }

    public boolean hasAnimFlag() {
        return (this.animFlags & FLAG_NAVIGATION) != 0;
    }


    /**
     * Requires a bound view. Expanding when the header is already GONE changes nothing. Otherwise,
     * expanding hides the header and pads the content top by collapseHeaderHeight, and collapsing
     * shows the header and sets the top padding to 0.
     */
    public void setExpandState(boolean expand, int collapseHeaderHeight) {
        int collapsedVisibility = binding.headerLayout.getVisibility();
        if (!expand || collapsedVisibility != View.GONE) {
            binding.headerLayout.setVisibility(expand ? View.GONE : View.VISIBLE);
            LinearLayout linearLayout = binding.videoContent;
            if (expand) {
                linearLayout.setPadding(linearLayout.getPaddingLeft(), collapseHeaderHeight, linearLayout.getPaddingRight(), linearLayout.getPaddingBottom());
            } else {
                linearLayout.setPadding(linearLayout.getPaddingLeft(), 0, linearLayout.getPaddingRight(), linearLayout.getPaddingBottom());
            }
        }
    }

    private boolean isCollapsed() {
        // True when the header is GONE, the state that setExpandState(true, ...) leaves.
        return binding.headerLayout.getVisibility() == View.GONE;
    }

    /**
     * 有可能为null
     */
    public View getVideoCoverView() {
        if (binding != null) {
            return binding.image;
        } else {
            return null;
        }
    }

    public Video getVideo() {
        return video;
    }

    @Override
    public void loadRelatedVideos() {
        // The error overlay is created once and added full-size; each call shows it on top with
        // state 0 and the no-network message.
        if (errorView == null) {
            errorView = CommonLoadingErrorView.create(this);
            addView(errorView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        errorView.setState(0);
        errorView.setMessage(R.string.toast_no_network);
        errorView.setVisibility(View.VISIBLE);
        errorView.bringToFront();
        errorView.clicks().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // A tap on the overlay passes the current video to presenter.onVideoRemoved.
                presenter.onVideoRemoved(video);
            }
        });
    }

    private void hideError() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLoadingIndicator(boolean show) {
        // Needs binding, so it is only valid after bindVideo.
        binding.loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            binding.loadingView.bringToFront();
        }
    }

    @Override
    public void showRelatedVideos(List<IModel> iModelList) {
        hideError();
        // adapter exists only after the first bindVideo; before that this throws
        // NullPointerException.
        Preconditions.checkNotNull(adapter);
        adapter.setItems(iModelList);
        scrollToTop();
    }

    @Override
    public void setRelatedVideo(Video video) {

    }

    @Override
    public boolean isLoading() {
        return false;
    }

    private void resetState() {
        presenter.onStop();
        // Clears the list and drops the video but keeps binding, so the next bindVideo takes the
        // reuse branch.
        adapter.setItems((List<IModel>) null);
        video = null;
    }

    public void scrollToTop() {
        Preconditions.checkNotNull(binding);
        binding.recyclerView.scrollToPosition(0);
    }

    public View getAttachCardView() {
        return attachView;
    }

    /**
     * 是否可见
     */
    public boolean isViewVisible() {
        return getVisibility() == VISIBLE;
    }

    public void setOnExpandListener(OnExpandListener listener) {
        this.expandListener = listener;
    }

    /**
     * 根据attachView和translationY进行展开动画
     */
    public void attachTo(View view, float translationY) {
        // view must be non-null, and binding must already exist, since the cover background is
        // copied into binding.image.
        this.attachView = Preconditions.checkNotNull(view);

        if (this.attachView != null) {
            // When the attached card has a cover view with a background, that drawable is set as
            // this view's image background.
            View coverView = attachView.findViewById(R.id.cover);
            if (coverView != null) {
                Drawable background = coverView.getBackground();
                if (background != null) {
                    binding.image.setBackground(background);
                }
            }
        }

        clearAnimation();
        this.translationY = translationY;
        // Starts at the card's offset; the animations below move from here.
        setTranslationY(translationY);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver viewTreeObserver = getViewTreeObserver();
                // Removed at once, so the setup runs on a single layout pass per attachTo.
                viewTreeObserver.removeOnGlobalLayoutListener(this);

                binding.contentFrame.setBackgroundResource(R.drawable.shade_end);

                expandedHeight = headerLayout.getHeight();
                final LayoutParams params = (LayoutParams) getLayoutParams();
                if (collapsedHeight == -1) {
                    collapsedHeight = getHeight();
                }
                // Example: collapsedHeight 600 px, a 200 px header and 14 dp = 42 px give a target
                // height of 600 + 200 − 42 = 758 px and a translation of 42 − 200 = −158 px.
                final int expandHeight = collapsedHeight + expandedHeight - DimensionUtils.dpToPx(getContext(), 14f);
                float translationY = DimensionUtils.dpToPx(getContext(), 14f) - expandedHeight;

                //初始状态显示折叠
                if (isCollapsed()) {
                    // With the header GONE, the view slides to 0 instead.
                    translationY = 0;
                }

                // Moves TRANSLATION_Y over 300 ms despite its name; onExpandEnd fires when it
                // ends.
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(RelatedVideoView.this, TRANSLATION_Y, translationY).setDuration(300);
                alphaAnimator.removeAllUpdateListeners();
                alphaAnimator.removeAllListeners();
                alphaAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (expandListener != null) {
                            expandListener.onExpandEnd();
                        }
                    }
                });

                // Grows the height from the card's height to expandHeight by writing params.height
                // and requesting layout each frame; it is skipped when the navigation flag is set.
                ValueAnimator animator = ValueAnimator.ofInt(attachView.getHeight(), expandHeight).setDuration(300);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        params.height = value;
                        RelatedVideoView.this.requestLayout();
                    }
                });


                alphaAnimator.start();
                if (!hasAnimFlag()) {
                    animator.start();
                }

                // Restores the close button, which collapse fades to 0.
                ViewCompat.setAlpha(binding.close, 1f);

                // onExpandStart fires right after the animations start, and onExpandEnd about 300
                // ms later.
                if (expandListener != null) {
                    expandListener.onExpandStart();
                }
            }
        });
    }

    /**
     * 执行播放器折叠动画
     */
    public void collapse(final Runnable onEnd, boolean expand) {
        // Without a prior attachTo, nothing animates and onEnd never runs.
        if (attachView != null) {
            // Slides back to the card's current y, or to the stored attach translation when expand
            // is true.
            float realTranslation = attachView.getY();
            if (expand) {
                realTranslation = translationY;
            }

            // 设置背景色
            binding.contentFrame.setBackgroundColor(getResources().getColor(R.color.white));

            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(RelatedVideoView.this, TRANSLATION_Y, realTranslation).setDuration(300);
            alphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Posted, so hiding, onEnd and resetState run after the animation callback
                    // returns; onEnd sees the view already GONE, and resetState runs last, calling
                    // presenter.onStop.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setVisibility(GONE);
                            onEnd.run();

                            resetState();
                        }
                    });
                }
            });


            ValueAnimator animator = null;
            if (!hasAnimFlag()) {
                final ViewGroup.LayoutParams params = getLayoutParams();
                // Shrinks from the current height back to the card's height over 350 ms with
                // deceleration.
                animator = ValueAnimator.ofInt(params.height, attachView.getHeight()).setDuration(350);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        params.height = value;
                        RelatedVideoView.this.requestLayout();
                    }
                });
                animator.setInterpolator(new DecelerateInterpolator());
            }


            // The close button fades over 200 ms; all collected animators start together.
            ObjectAnimator closeAnim = ObjectAnimator.ofFloat(binding.close, ALPHA, 0).setDuration(200);
            AnimatorSet animatorSet = new AnimatorSet();
            List<Animator> list = new ArrayList<>();

            list.add(alphaAnimator);

            if (animator != null) {
                list.add(animator);
            }

            list.add(closeAnim);
            animatorSet.playTogether(list);
            animatorSet.start();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch asks ancestors not to intercept, so parent scrolling containers do not take
        // gestures that start on this view.
        requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    public interface OnExpandListener {
        void onExpandStart();

        void onExpandEnd();
    }

    /**
     * No-op listener, so callers override only the callback they need.
     */
    public static class ExpandListenerAdapter implements OnExpandListener {

        @Override
        public void onExpandStart() {

        }

        @Override
        public void onExpandEnd() {

        }
    }
}
