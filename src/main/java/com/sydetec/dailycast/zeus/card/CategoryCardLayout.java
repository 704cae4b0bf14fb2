/*
 * Card showing five category slots. onFinishInflate collects each slot's image, title and
 * container views into parallel lists in slot order, and colours each image's background. It
 * inflates the ad stub only when ads are enabled and not in edit mode. setData stores the explore
 * card and takes its category list only from CATEGORY cards. render then fills slot i from
 * category i, but only when there are enough categories for every slot. A click on a slot
 * container is mapped back to its category by index and passed to the presenter.
 */
package com.sydetec.dailycast.zeus.card;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.ad.AdLoader;
import com.sydetec.dailycast.zeus.ad.ExploreAdViewContainer;
import com.sydetec.dailycast.zeus.contract.CategoryContract;
import com.sydetec.dailycast.zeus.image.ImageLoader;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.model.Category;
import com.sydetec.dailycast.zeus.model.ExploreCard;
import com.sydetec.dailycast.zeus.model.ExploreType;
import com.sydetec.dailycast.zeus.utils.ColorPalette;

import java.util.ArrayList;
import java.util.List;

/**
 * A category card showing five categories.
 */
public class CategoryCardLayout extends CardView implements View.OnClickListener {

    /**
     * Categories from the last CATEGORY card. They are kept when a later card of another type is
     * set.
     */
    private List<Category> categories;
    private ExploreCard card;

    private View titleLayout;
    private TextView titleView;

    /**
     * The three lists are parallel: index i in each refers to the same slot, in category1 to
     * category5 order.
     */
    private List<ImageView> categoryImages = new ArrayList<>();
    private List<TextView> categoryTitles = new ArrayList<>();
    private List<View> categoryLayouts = new ArrayList<>();
    /**
     * Null when ads are removed or in edit mode, so render checks it before loading.
     */
    private ExploreAdViewContainer adContainer;

    private CategoryContract.CategoryView presenter;

    public CategoryCardLayout(Context context) {
        super(context);
    }

    public CategoryCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleLayout = findViewById(R.id.title_layout);
        titleView = (TextView) findViewById(R.id.title);

        ViewStub adViewStub = (ViewStub) findViewById(R.id.ad_view_stub);

        // isInEditMode is true in the layout preview, where ads are skipped. Otherwise the stub is
        // inflated only when ads are not removed.
        if (!isInEditMode() && !ConfigPrefs.isAdsRemoved()) {
            adContainer = (ExploreAdViewContainer) adViewStub.inflate();
        }

        ImageView category1 = (ImageView) findViewById(R.id.category1);
        ImageView category2 = (ImageView) findViewById(R.id.category2);
        ImageView category3 = (ImageView) findViewById(R.id.category3);
        ImageView category4 = (ImageView) findViewById(R.id.category4);
        ImageView category5 = (ImageView) findViewById(R.id.category5);

        // Each slot gets a palette background colour, which shows behind the image until the
        // loader draws over it.
        category1.setBackgroundColor(ColorPalette.getColor());
        category2.setBackgroundColor(ColorPalette.getColor());
        category3.setBackgroundColor(ColorPalette.getColor());
        category4.setBackgroundColor(ColorPalette.getColor());
        category5.setBackgroundColor(ColorPalette.getColor());

        categoryImages.add(category1);
        categoryImages.add(category2);
        categoryImages.add(category3);
        categoryImages.add(category4);
        categoryImages.add(category5);

        categoryLayouts.add(findViewById(R.id.category1_layout));
        categoryLayouts.add(findViewById(R.id.category2_layout));
        categoryLayouts.add(findViewById(R.id.category3_layout));
        categoryLayouts.add(findViewById(R.id.category4_layout));
        categoryLayouts.add(findViewById(R.id.category5_layout));

        categoryTitles.add((TextView) findViewById(R.id.category1_title));
        categoryTitles.add((TextView) findViewById(R.id.category2_title));
        categoryTitles.add((TextView) findViewById(R.id.category3_title));
        categoryTitles.add((TextView) findViewById(R.id.category4_title));
        categoryTitles.add((TextView) findViewById(R.id.category5_title));

        // Only the slot containers get this listener here. onClick works out which slot was
        // clicked from its position in categoryLayouts.
        for (View categoryLayout : categoryLayouts) {
            categoryLayout.setOnClickListener(this);
        }
    }

    public void setData(ExploreCard card) {
        this.card = card;
        // Cards of other types leave the categories field unchanged.
        if (card.type == ExploreType.CATEGORY) {
            categories = card.category;
        }
        render();
    }

    private void render() {
        // A null or empty name falls back to "CATEGORY". Otherwise the name is upper-cased with
        // the default locale.
        titleView.setText(TextUtils.isEmpty(card.name) ? "CATEGORY" :
                card.name.toUpperCase());
        if (adContainer != null) {
            // An ad load is requested on every render, so on each setData.
            AdLoader.getInstance().loadIntoContainer(adContainer, "explore");
        }
        // Every slot must be fillable. With four categories and five slots, the method returns
        // before touching any slot, so earlier images and titles stay while the title and ad are
        // already updated.
        if (categories == null || categories.isEmpty()
                || categories.size() < categoryImages.size()
                || categories.size() < categoryTitles.size()) {
            return;
        }

        // Categories beyond the fifth are ignored.
        for (int i = 0; i < categoryImages.size(); i++) {
            ImageLoader.displayImage(categoryImages.get(i),
                    categories.get(i).cover, false);
        }
        for (int i = 0; i < categoryTitles.size(); i++) {
            categoryTitles.get(i).setText(categories.get(i).name);
        }
    }

    @Override
    public void onClick(View v) {
        // The title branch opens the first category.
        if (v == titleLayout) {
            if (categories != null && !categories.isEmpty() && presenter != null) {
                presenter.onCategoryClick(categories.get(0));
            }
        } else if (categoryLayouts.contains(v)) {
            int index = categoryLayouts.indexOf(v);
            // The index is checked against the list size because slots may be showing data from an
            // earlier bind. For example, slot 3 with only two categories is ignored.
            if (categories != null && index >= 0 && index < categories.size() && presenter != null) {
                presenter.onCategoryClick(categories.get(index));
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
