/*
 * Pairs a bookmark presenter, which loads and clears bookmarks and exposes their title and count,
 * with a view that adds a single-argument item click; the count is returned as a String, not a
 * number.
 */
package com.sydetec.dailycast.zeus.contract;

import android.view.View;

import com.sydetec.dailycast.zeus.view.ContextMvpView;

public interface BookmarkContract {

    interface BookmarkPresenter extends ContextMvpView<BookmarkView> {
        String getBookmarkTitle();
        String getBookmarkCount();
        void loadBookmarks();
        void clearBookmarks();
    }

    interface BookmarkView extends BaseContract.BaseView {
        void onItemClick(View view);
    }
}
