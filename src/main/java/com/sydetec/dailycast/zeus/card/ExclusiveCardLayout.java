/*
 * Card showing six exclusive items. setData takes the exclusive list only from EXCLUSIVE cards,
 * and hides the whole card unless at least six entries are present. render hands entry i to item
 * view i. A title click asks the presenter for a category search by the card's name. An item click
 * forwards the exclusive that the clicked item view currently holds.
 */
package com.sydetec.dailycast.zeus.card;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.contract.CategoryContract;
import com.sydetec.dailycast.zeus.model.Exclusive;
import com.sydetec.dailycast.zeus.model.ExploreCard;
import com.sydetec.dailycast.zeus.model.ExploreType;

import java.util.ArrayList;
import java.util.List;

public class ExclusiveCardLayout extends CardView implements View.OnClickListener {

    private ExploreCard card;
    /**
     * Kept across calls when a later card is not of EXCLUSIVE type.
     */
    private List<Exclusive> exclusives;

    private View titleLayout;
    private TextView titleView;

    /**
     * The named fields are used for identity checks in onClick, while itemViews gives ordered
     * access by slot.
     */
    private ExclusiveItemView item1, item2, item3, item4, item5, item6;
    private List<ExclusiveItemView> itemViews = new ArrayList<>();

    private CategoryContract.CategoryView presenter;

    public ExclusiveCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExclusiveCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleLayout = findViewById(R.id.title_layout);
        titleView = (TextView) findViewById(R.id.title);

        item1 = (ExclusiveItemView) findViewById(R.id.exclusive1);
        item2 = (ExclusiveItemView) findViewById(R.id.exclusive2);
        item3 = (ExclusiveItemView) findViewById(R.id.exclusive3);
        item4 = (ExclusiveItemView) findViewById(R.id.exclusive4);
        item5 = (ExclusiveItemView) findViewById(R.id.exclusive5);
        item6 = (ExclusiveItemView) findViewById(R.id.exclusive6);

        itemViews.add(item1);
        itemViews.add(item2);
        itemViews.add(item3);
        itemViews.add(item4);
        itemViews.add(item5);
        itemViews.add(item6);

        for (ExclusiveItemView itemView : itemViews) {
            itemView.setOnClickListener(this);
        }

        titleLayout.setOnClickListener(this);
    }

    public void setData(ExploreCard card) {
        this.card = card;
        if (card.type == ExploreType.EXCLUSIVE) {
            exclusives = card.exclusive;
        }
        // Fewer than six entries hides the card; with five entries, for example, it becomes GONE.
        // render still runs to set the title.
        if (exclusives == null || exclusives.isEmpty() || exclusives.size() < 6) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        render();
    }

    private void render() {
        titleView.setText(TextUtils.isEmpty(card.name) ? "EXCLUSIVES" :
                card.name.toUpperCase());
        if (exclusives == null || exclusives.isEmpty() || exclusives.size() < 6) {
            return;
        }
        // Entries beyond the sixth are ignored.
        for (int i = 0; i < itemViews.size(); i++) {
            Exclusive exclusive = exclusives.get(i);
            itemViews.get(i).setExclusiveData(exclusive);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == titleLayout) {
            if (presenter != null) {
                // The card name is passed as is, even when it is empty.
                presenter.onCategorySearch(card.name);
            }
        } else if (v == item1 || v == item2 || v == item3 || v == item4
                || v == item5 || v == item6) {
            ExclusiveItemView itemView = (ExclusiveItemView) v;
            // Uses the data stored on the item view itself rather than an index into exclusives,
            // so the click reflects what that view was last given.
            Exclusive exclusive = itemView.getData();
            if (exclusive != null && presenter != null) {
                presenter.onExclusiveSelected(exclusive);
            }
        }
    }

    /**
     * Clicks are ignored until a presenter is set.
     */
    public void setExplorePresenter(CategoryContract.CategoryView presenter) {
        this.presenter = presenter;
    }
}
