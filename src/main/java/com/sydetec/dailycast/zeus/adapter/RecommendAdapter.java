/*
 * Adds nothing to FeedAdapter2 and passes its BaseContract.BaseView presenter straight through.
 */
package com.sydetec.dailycast.zeus.adapter;

import com.sydetec.dailycast.zeus.contract.BaseContract;

public class RecommendAdapter extends FeedAdapter2 {
    public RecommendAdapter(BaseContract.BaseView presenter) {
        super(presenter);
    }
}
