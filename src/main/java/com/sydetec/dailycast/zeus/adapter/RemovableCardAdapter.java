/*
 * Feed adapter that can drop one item from its list by position and tell the RecyclerView about
 * that single removal.
 */
package com.sydetec.dailycast.zeus.adapter;

import com.sydetec.dailycast.zeus.contract.ReplyContract.ReplyView;

public class RemovableCardAdapter extends FeedAdapter2 {

    public RemovableCardAdapter(ReplyView presenter) {
        super(presenter);
    }

    public void hasAdAt(int adPosition) {
        if (items != null && adPosition >= 0 && items.size() > adPosition) {
            items.remove(adPosition);
            notifyItemRemoved(adPosition);
        }
    }
}
