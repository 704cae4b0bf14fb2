package com.sydetec.dailycast.zeus.card2;

import com.sydetec.dailycast.zeus.contract.DailyPostContract;

/**
 * Click handler of the rate-us card: rate now, give feedback instead, or close the card.
 */
public class RateUsActionHandler {
    private DailyPostContract.DailyPostView listener;

    public RateUsActionHandler(DailyPostContract.DailyPostView listener) {
        this.listener = listener;
    }

    /**
     * "Yes": goes on to rate the app.
     */
    public void onRateYesClick() {
        listener.onMore();
    }

    /**
     * "No": goes to the feedback page.
     */
    public void onRateNoClick() {
        listener.onLike();
    }

    /**
     * The close icon only dismisses the card.
     */
    public void onIconClick() {
        listener.onShare();
    }
}
