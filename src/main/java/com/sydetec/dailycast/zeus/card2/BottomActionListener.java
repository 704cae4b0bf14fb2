package com.sydetec.dailycast.zeus.card2;

import android.content.Context;
import android.view.View;

import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.utils.FavoriteUtils;
import com.sydetec.dailycast.zeus.widget.MoreDialog;

/**
 * Taps of the bottom bar on the see-all page: like, favorite, more options and share.
 */
public class BottomActionListener {
    private final Context context;
    private final VideoDetailViewModel shown;

    /**
     * The bar of the page that shows this video; its share tap passes no item, so it is kept here.
     */
    public BottomActionListener(Context context, VideoDetailViewModel shown) {
        this.context = context;
        this.shown = shown;
    }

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
     * Opens the more sheet for the video shown.
     */
    public void onShareTap() {
        new MoreDialog(context, shown.getVideo(), 1).show();
    }
}
