/*
 * Base fragment that slides a RelatedVideoView card over the content frame when a video is
 * selected, and keeps that card in step with the shared card player. onVideoSelected creates the
 * card the first time, binds it to the presenter made in onCreate and registers the listeners.
 * onVideoUnselected collapses the card and removes the visibility listener. While a player shows,
 * the expand listener moves the player container, turns off its scrolling and hides the card
 * cover, and the visibility listener hides the cover whenever the player or its overlay is
 * visible. Subclasses supply the presenter and react to card state through onCardStateChanged,
 * which onReplay calls.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.common.base.Preconditions;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.contract.PlaybackContract;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.player.PlayerClient;
import com.sydetec.dailycast.zeus.player.ui.CardPlayerContainer;
import com.sydetec.dailycast.zeus.utils.DimensionUtils;
import com.sydetec.dailycast.zeus.widget.RelatedVideoView;

/**
 * Desc: 卡片播放器的父fragment，需要播放视频时，继承即可
 */

public abstract class CardPlayerFragment extends PlaySupportFragment implements PlaybackContract.PlaybackListener, CardPlayerContainer.RePlayListener {
    /**
     * Created once in onCreate from createPresenter and handed to every bindVideo call, so
     * onVideoSelected depends on onCreate having run.
     */
    private PlaybackContract.PlaybackView presenter;
    /**
     * Null until the first selection, then reused for later ones; this is why both listeners and
     * closeCardIfOpen check it before use.
     */
    private RelatedVideoView cardView;

    /**
     * Attached to the card on each selection. onExpandStart acts only while a player is showing:
     * it moves the container to a 14 dp inset, locks its scrolling and hides the cover of a
     * visible card.
     */
    private RelatedVideoView.OnExpandListener expandListener = new RelatedVideoView.ExpandListenerAdapter() {
        @Override
        public void onExpandStart() {
            if (isPlayerShowing()) {
                int padding = DimensionUtils.dpToPx(getContext(), 14.0F);
                CardPlayerContainer.animateContainerTo(getPlayerContainer(), padding);
                CardPlayerContainer.setScrollEnabledFor(getPlayerContainer(), false);

                if (cardView != null && cardView.isViewVisible()) {
                    cardView.setCoverHidden(true);
                }
            }
        }

        @Override
        public void onExpandEnd() {
            // With no player, the card's video goes back through onReplay. With one, it is played
            // unless its status is 3. Scrolling stays off either way.
            if (!isPlayerShowing()) {
                // 重新配置cover
                if (null != cardView && cardView.isViewVisible()) {
                    Video video = cardView.getVideo();
                    onReplay(video);
                }
            } else {
                CardPlayerContainer playerContainer = getPlayerContainer();
                if (null != playerContainer) {
                    PlayerClient playerClient = playerContainer.getCurrentPlayer();
                    if (null != playerClient && playerClient.getPlayStatus() != 3) {
                        playerClient.play();
                    }
                }

            }
            CardPlayerContainer.setScrollEnabledFor(getPlayerContainer(), false);
        }
    };
    /**
     * Added to the player container in onVideoSelected and removed in onVideoUnselected. VISIBLE
     * hides the cover of a visible card, and INVISIBLE or GONE shows the cover again.
     */
    private CardPlayerContainer.VisibilityListener playerListener = new CardPlayerContainer.VisibilityListener() {
        @Override
        public void onVisibilityChanged(int visibility) {
            if (cardView != null && cardView.isViewVisible()) {
                cardView.setCoverHidden(visibility == View.VISIBLE);
            }
        }

        @Override
        public void onOverlayVisibilityChanged(int visibility) {
            if (cardView != null && cardView.isViewVisible()) {
                cardView.setCoverHidden(visibility == View.VISIBLE);
            }
        }
    };

    /**
     * 开始显示卡片的准备时机
     */
    protected void prepareCard() {
    }

    /**
     * 结束卡片的时机
     */
    protected void onCardClosing() {
    }

    /**
     * 卡片完全隐藏后触发该方法
     */
    protected void onCardHidden() {

    }

    /**
     * 卡片展开时的起始高度
     */
    protected float getCardTop(View cardView) {
        // The default start height is the thumbnail's Y within its parent, which includes any
        // translation; onVideoSelected passes the origin thumbnail here.
        return cardView.getY();
    }

    /**
     * 关闭卡片时，播放器需要偏移的距离
     */
    protected int getPlayerBottomOffset() {
        // onVideoUnselected animates the container's translation to this value, and only while a
        // player is showing; the default of 0 sets the translation to zero.
        return 0;
    }

    /**
     * 创建Presenter
     */
    protected abstract PlaybackContract.PlaybackView createPresenter();

    /**
     * 卡片显示状态更改
     */
    protected abstract void onCardStateChanged(boolean isShowCard);

    /**
     * 卡片是否能够被拦截，默认是可以被拦截的
     */
    @Override
    protected boolean shouldInterceptBack(boolean fromSystem) {
        return true;
    }

    /**
     * 是否使用保存动画，默认否
     */
    protected boolean isSaving() {
        // When true, onVideoSelected sets the card's animation flag to 2 before attaching it.
        return false;
    }

    /**
     * 是否是圆角卡片
     */
    protected boolean isRoundedCard() {
        // When true, onVideoSelected puts the card in the expanded state with a 14 dp value.
        return false;
    }

    /**
     * 卡片左右的padding
     */
    protected int getCardHorizontalPadding() {
        // Applied as left and right padding only when the card is first created, so a value that
        // changes later does not reach an existing card.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // checkNotNull throws NullPointerException if a subclass returns null, so the failure
        // comes at creation instead of at the first card bind.
        presenter = Preconditions.checkNotNull(createPresenter());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Routes replay requests from the player container to the final onReplay below.
        setOnRePlayListener(this);
    }

    @Override
    public void onVideoSelected(View originThumbnail, Video video) {
        if (video != null) {
            // Selecting a Video other than the one the player holds (compared by reference) closes
            // the player as a slide-out; reselecting the same instance keeps it playing.
            if (isPlayerShowing() && video != getPlayerContainer().getVideoData()) {
                closePlayer(PlayerClient.CloseReason.SLIDE_OUT);
            }
            // show card
            getPlayerContainer().addVisibilityListener(playerListener);
            // create video card
            if (cardView == null) {
                // Built against the content frame and added full size; the padding and the white
                // background are set only here, on first creation.
                cardView = RelatedVideoView.create(getContentFrame());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                int padding = getCardHorizontalPadding();
                cardView.setPadding(padding, 0, padding, 0);
                getContentFrame().addView(cardView, layoutParams);
                cardView.setBackgroundResource(R.color.white);
            }
            // Each selection makes the reused card visible again before prepareCard and bindVideo
            // run.
            cardView.setVisibility(View.VISIBLE);
            prepareCard();
            cardView.bindVideo(video, presenter);
            // 将播放器置于卡片之上
            if (isPlayerShowing()) {
                // Reorders the container so that it draws above the card that was just added or
                // shown.
                getPlayerContainer().bringToFront();
            }

            if (isRoundedCard()) {
                cardView.setExpandState(true, DimensionUtils.dpToPx(getContext(), 14.0F));
            }

            // save
            if (isSaving()) {
                cardView.setAnimFlag(2);
            }

            // The expand listener is set just before attachTo, which receives the thumbnail and
            // the height from getCardTop.
            cardView.setOnExpandListener(expandListener);
            cardView.attachTo(originThumbnail, getCardTop(originThumbnail));
        }
    }

    @Override
    public void onVideoUnselected(final View originThumbnail, Video video) {
        // hide card
        cardView.collapse(new Runnable() {
            @Override
            public void run() {
                onCardHidden();
                CardPlayerContainer.setScrollEnabledFor(getPlayerContainer(), true);
            }
        }, true);
        // onCardClosing and the player offset run straight away; onCardHidden and turning
        // scrolling back on run only from the Runnable given to collapse.
        onCardClosing();
        // 矫正播放器需要偏移的距离
        if (isPlayerShowing()) {
            CardPlayerContainer.animateContainerTranslation(getPlayerContainer(), getPlayerBottomOffset());
        }
        // Pairs with addVisibilityListener in onVideoSelected, so once the card is closed, player
        // changes no longer touch its cover.
        getPlayerContainer().removeVisibilityListener(playerListener);
    }

    /**
     * Returns true after closing a visible card; false means no card was open and nothing changed.
     */
    protected boolean closeCardIfOpen() {
        if (cardView != null && cardView.isViewVisible()) {
            // Passing a null thumbnail works because onVideoUnselected never reads that parameter.
            onVideoUnselected(null, cardView.getVideo());
            return true;
        }
        return false;
    }

    @Override
    protected RecyclerView getPlayerRecyclerView() {
        return null;
    }

    @Override
    protected boolean handleBack(boolean interceptedByChildren) {
        // An open card takes the back press first; the base handling runs only when no card is
        // open.
        if (closeCardIfOpen()) {
            return true;
        } else {
            return super.handleBack(interceptedByChildren);
        }
    }

    @Override
    public final void onReplay(Video video) {
        // Final, and it only reports whether the card is shown; any replay is left to
        // onCardStateChanged. onExpandEnd also calls it when no player is showing.
        boolean isCardShown = cardView != null && cardView.isViewVisible();
        onCardStateChanged(isCardShown);
    }
}
