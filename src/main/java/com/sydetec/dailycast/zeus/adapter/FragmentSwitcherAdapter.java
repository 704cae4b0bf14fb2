/*
 * Serves ViewPager pages as fragments that are shown and hidden in one container instead of being
 * removed, so a page's fragment and view stay alive once created. instantiateItem and destroyItem
 * queue add, show and hide operations on a single transaction that is opened on demand.
 * finishUpdate commits that transaction at once, which relies on the pager's usual startUpdate,
 * item calls and finishUpdate order. Fragments are found again by a tag built from the container
 * id and the item id. setPrimaryItem keeps the menu and user-visible flags set only on the current
 * fragment.
 */
package com.sydetec.dailycast.zeus.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentSwitcherAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    /**
     * Open only from the first item call of an update until finishUpdate commits it.
     */
    private FragmentTransaction transaction = null;
    /**
     * The fragment last made visible by setPrimaryItem; instantiateItem compares against it so
     * that a current fragment found again keeps its flags.
     */
    private Fragment currentFragment = null;

    public FragmentSwitcherAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    // the container id is needed to build the fragment tags
    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        final long itemId = getItemId(position);

        // Do we already have this fragment?
        String name = makeFragmentName(container.getId(), itemId);
        // The tag lookup finds a fragment added in an earlier update, including one hidden by
        // destroyItem, and shows it again instead of creating a new one.
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            transaction.show(fragment);
        } else {
            // getItem is asked only when no fragment with the tag is in the manager, so it runs
            // once per tag while that fragment remains.
            fragment = getItem(position);
            transaction.add(container.getId(),
                    fragment,
                    makeFragmentName(container.getId(), itemId));
        }
        // Every fragment except the current one is put in the same state setPrimaryItem gives the previous
        // current fragment when it steps down.
        if (fragment != currentFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        // Hiding instead of removing keeps the fragment, its view and its state in the
        // FragmentManager for the next instantiateItem.
        transaction.hide((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentFragment = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // The pending transaction is handed to commitNowAllowingStateLoss and dropped, so the next item call starts a fresh
        // one.
        if (transaction != null) {
            // Committing synchronously means newly added fragments have created their views before
            // the pager checks isViewFromObject; state loss is accepted instead of an exception
            // when state was already saved.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // The adapter keeps no state of its own; after recreation the tag lookup reuses whatever
        // fragments the manager still holds.
        return null;
    }

    @Override
    public void restoreState(Parcelable ps, ClassLoader loader) { }

    public abstract Fragment getItem(int position);

    public long getItemId(int position) {
        // Overriding this changes the tags, so a fragment then follows its id rather than its
        // position.
        return position;
    }

    private static String makeFragmentName(int viewId, long id) {
        // Container id 7 with item id 2 gives android:switcher:7:2, and the same pair always gives
        // the same tag.
        return "android:switcher:" + viewId + ":" + id;
    }
}
