/*
 * Exposes a TabLayout together with a list of FeedTag objects to callers.
 */
package com.sydetec.dailycast.zeus.callback;

import android.support.design.widget.TabLayout;

import com.sydetec.dailycast.zeus.model.FeedTag;

import java.util.List;

public interface TabProvider {
    TabLayout getTabLayout();

    List<FeedTag> getFeedTags();
}
