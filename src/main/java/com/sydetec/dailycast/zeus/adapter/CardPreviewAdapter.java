package com.sydetec.dailycast.zeus.adapter;

import com.sydetec.dailycast.zeus.presenter.VideoPresenter;

/**
 * Adds nothing to FeedAdapter2 except accepting a VideoPresenter; used to build a single card
 * preview view with createPreviewView.
 */
public class CardPreviewAdapter extends FeedAdapter2 {
    public CardPreviewAdapter(VideoPresenter presenter) {
        super(presenter);
    }
}
