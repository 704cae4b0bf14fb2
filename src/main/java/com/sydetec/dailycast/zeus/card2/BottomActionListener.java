package com.sydetec.dailycast.zeus.card2;

import android.view.View;

import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.utils.FavoriteUtils;
import com.sydetec.dailycast.zeus.widget.MoreDialog;

/**
 * Taps of the bottom bar on the see-all page: like, favorite, more options and share.
 */
public class BottomActionListener {

    /**
     * Likes the video, or takes the like back when it is already liked.
     */
    public void onLikeTap(View view, VideoDetailViewModel item) {
        if (item == null || item.getVideo() == null) {
            return;
        }
        Video video = item.getVideo();
        if (item.isLiked()) {
            FavoriteUtils.removeLike(video.id);
        } else {
            FavoriteUtils.addLike(video.id);
        }
    }

    /**
     * Toggles the favorite button.
     */
    public void onFavoriteTap(View view, VideoDetailViewModel item) {
        if (item != null) {
            item.favorited.set(!item.favorited.get());
        }
    }

    public void onMoreTap(View view, VideoDetailViewModel item) {
        if (item != null) {
            new MoreDialog(view.getContext(), item.getVideo(), 1).show();
        }
    }

    /**
     * The bar passes no item to share, so the tap has nothing to act on.
     */
    public void onShareTap() {
    }
}
