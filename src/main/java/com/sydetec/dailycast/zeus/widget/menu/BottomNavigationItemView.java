/*
 * A bottom navigation tab that finds its icon and title children once it is inflated from XML. It
 * shows a MenuItemData's title and icon and marks the checked state on both children. setItemData
 * requires onFinishInflate to have run first. setTitle, setIcon and setChecked use the child views
 * directly without that check.
 */
package com.sydetec.dailycast.zeus.widget.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lifelyus.android.R;

public class BottomNavigationItemView extends LinearLayout implements MenuView.CheckableItem {
    private ImageView iconView;
    private TextView titleView;
    private MenuItemData itemData;
    /**
     * Only onFinishInflate sets this, so a view constructed in code stays uninflated and
     * setItemData throws.
     */
    private boolean inflated = false;

    public BottomNavigationItemView(Context context) {
        this(context, null);
    }

    public BottomNavigationItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = (ImageView) findViewById(R.id.menu_icon);
        titleView = (TextView) findViewById(R.id.menu_title);
        inflated = true;
    }

    private void checkInflated() {
        if (!inflated) {
            throw new IllegalStateException("BottomNavigationItemView must inflated from xml");
        }
    }

    public void setItemData(MenuItemData itemData) {
        checkInflated();
        // A null argument is ignored, and the previous data and display are kept.
        if (itemData != null) {
            this.itemData = itemData;
            setTitle(itemData.getTitle());
            setIcon(itemData.getIcon());
        }
    }

    public MenuItemData getItemData() {
        return itemData;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    @Override
    public void setChecked(boolean checked) {
        // Both selected and pressed are set, so state-list drawables or colours keyed on either
        // state change with the check.
        if (checked) {
            iconView.setSelected(true);
            iconView.setPressed(true);
            titleView.setSelected(true);
            titleView.setPressed(true);
        } else {
            iconView.setSelected(false);
            iconView.setPressed(false);
            titleView.setSelected(false);
            titleView.setPressed(false);
        }
    }
}
