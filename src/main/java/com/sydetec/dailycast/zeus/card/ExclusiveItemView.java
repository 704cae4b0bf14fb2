/*
 * Shows one Exclusive as a card. Once the layout is inflated, child views are looked up by id, and
 * each setExclusiveData call stores the item and redraws the cover, entry icon, title and optional
 * background colour from it.
 */
package com.sydetec.dailycast.zeus.card;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.image.ImageLoader;
import com.sydetec.dailycast.zeus.model.Exclusive;
import com.sydetec.dailycast.zeus.widget.RatioCardView;

public class ExclusiveItemView extends RatioCardView {

    private ImageView coverView;
    private TextView titleView;
    private ImageView iconView;
    private View backgroundView;
    private Exclusive data;

    public ExclusiveItemView(Context context) {
        super(context);
    }

    public ExclusiveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Exclusive getData() {
        return data;
    }

    public void setExclusiveData(Exclusive data) {
        this.data = data;
        updateViews();
    }

    /**
     * Null data leaves every child view unchanged. The child fields are only set in
     * onFinishInflate, so calling this on a view not inflated from XML would reach null views.
     */
    private void updateViews() {
        if (data != null) {
            ImageLoader.display(coverView, data.cover);
            ImageLoader.displayImage(iconView, data.entryIcon, false);
            titleView.setText(data.name);

            try {
                // Color.parseColor throws IllegalArgumentException for strings it cannot read, and
                // the catch keeps that from escaping. An empty or unreadable colour leaves the
                // background as it was.
                if (!TextUtils.isEmpty(data.color)) {
                    backgroundView.setBackgroundColor(Color.parseColor(data.color));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        coverView = (ImageView) findViewById(R.id.cover_view);
        titleView = (TextView) findViewById(R.id.title_view);
        iconView = (ImageView) findViewById(R.id.icon_view);
        backgroundView = findViewById(R.id.background);
    }
}
