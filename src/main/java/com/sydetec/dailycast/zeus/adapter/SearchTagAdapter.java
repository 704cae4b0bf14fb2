/*
 * Renders search tags in a flow layout, turning each HotKeyword or SearchHistory model into a
 * TextView labelled with the keyword's title or the history text.
 */
package com.sydetec.dailycast.zeus.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.model.HotKeyword;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.SearchHistory;

import java.util.List;

public class SearchTagAdapter extends com.zhy.view.flowlayout.TagAdapter<IModel> {
    public SearchTagAdapter(List<IModel> data) {
        super(data);
    }

    @Override
    public View getView(com.zhy.view.flowlayout.FlowLayout parent, int position, IModel model) {
        // A new view is inflated on every call, and nothing is reused between positions.
        TextView tagView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_tag, parent, false);

        // A model of any other type keeps this default, so its tag shows no label text.
        String name = "";
        if (model instanceof HotKeyword) {
            HotKeyword keyword = (HotKeyword) model;
            name = keyword.title;
        } else if (model instanceof SearchHistory) {
            SearchHistory history = (SearchHistory) model;
            name = history.history;
        }

        tagView.setText(name);

        return tagView;
    }

}
