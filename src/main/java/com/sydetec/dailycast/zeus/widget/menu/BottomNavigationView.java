/*
 * A two-tab bottom bar that inflates its own layout, binds each tab to a MenuItemData and reports
 * tab changes to one listener. A tap goes through clickListener: it unchecks every tab, checks the
 * tapped one and passes that tab's id to dispatchMenuSelected. dispatchMenuSelected compares the
 * id with activeMenu and calls onMenuSelected or onMenuReselected. setActiveMenu is the path for
 * code to set the tab. It updates the same activeMenu field but always reports onMenuSelected.
 */
package com.sydetec.dailycast.zeus.widget.menu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.lifelyus.android.R;
import com.sydetec.dailycast.module.base.async.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationView extends FrameLayout implements MenuView {
    private View shadowView;
    private BottomNavigationItemView forYouItem;
    private BottomNavigationItemView exploreItem;
    /**
     * The default matches the for-you id, but no tab is shown as checked until setActiveMenu or a
     * tap.
     */
    private int activeMenu = R.id.nav_tab_for_you;
    private OnBottomMenuSelectedListener listener;
    private List<CheckableItem> menuItems = new ArrayList<>();

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.menu_bottom_nav_view, this);
        forYouItem = (BottomNavigationItemView) findViewById(R.id.menu_foryou);
        exploreItem = (BottomNavigationItemView) findViewById(R.id.menu_explore);
        shadowView = findViewById(R.id.shadow);
        // Before Lollipop a separate shadow view is shown. Later versions hide it and use
        // elevation with a white background, and the padded-bounds outline keeps the shadow within
        // the padding.
        if (DeviceInfo.isPreLollipop()) {
            shadowView.setVisibility(VISIBLE);
        } else {
            shadowView.setVisibility(GONE);
            setBackgroundColor(Color.WHITE);
            setElevation(getResources().getDimension(R.dimen.bottom_nav_elevation));
            setOutlineProvider(ViewOutlineProvider.PADDED_BOUNDS);
        }

        // uncheckAll walks this list, so a tab missing from it would stay checked.
        menuItems.add(forYouItem);
        menuItems.add(exploreItem);
        forYouItem.setOnClickListener(clickListener);
        exploreItem.setOnClickListener(clickListener);
        // The tabs are already inflated here, which setItemData requires.
        bindMenuItems();
    }

    /**
     * An id that matches neither tab leaves both unchecked but still notifies the listener.
     */
    public void setActiveMenu(int menuId) {
        activeMenu = menuId;
        uncheckAll();
        if (activeMenu == R.id.nav_tab_for_you) {
            forYouItem.setChecked(true);
        } else if (activeMenu == R.id.nav_tab_explore) {
            exploreItem.setChecked(true);
        }
        if (listener != null) { // dispatch the event
            listener.onMenuSelected(menuId);
        }
    }

    public int getActiveMenu() {
        return activeMenu;
    }

    private void uncheckAll() {
        for (CheckableItem item : menuItems) {
            item.setChecked(false);
        }
    }

    private void dispatchMenuSelected(int menuId) {
        // Example: with for-you active, tapping explore calls onMenuSelected; tapping explore
        // again calls onMenuReselected.
        int preActiveMenu = activeMenu;
        activeMenu = menuId;
        if (preActiveMenu != activeMenu) {
            if (listener != null) {
                listener.onMenuSelected(menuId);
            }
        } else {
            if (listener != null) {
                listener.onMenuReselected(menuId);
            }
        }
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            uncheckAll();
            BottomNavigationItemView itemView = (BottomNavigationItemView) v;
            itemView.setChecked(true);
            int menuId = itemView.getItemData().getId();
            dispatchMenuSelected(menuId);
        }
    };

    /**
     * Builds both tabs' data from resources. Their ids must be positive or build throws, and
     * calling this again resets each tab's title and icon.
     */
    public void bindMenuItems() {
        MenuItemData foryouItemData = new MenuItemData.MenuItemBuilder(getResources())
                .setIconRes(R.mipmap.ic_tab_foryou)
                .setTitleRes(R.string.nav_tab_foryou)
                .setId(R.id.nav_tab_for_you)
                .build();
        forYouItem.setItemData(foryouItemData);

        MenuItemData exploreItemData = new MenuItemData.MenuItemBuilder(getResources())
                .setIconRes(R.mipmap.ic_tab_explore)
                .setTitleRes(R.string.nav_tab_explore)
                .setId(R.id.nav_tab_explore)
                .build();
        exploreItem.setItemData(exploreItemData);
    }

    public void setOnBottomMenuSelectedListener(OnBottomMenuSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * This view ignores the boolean results.
     */
    public interface OnBottomMenuSelectedListener {
        boolean onMenuSelected(int menuId);

        boolean onMenuReselected(int menuId);
    }
}
