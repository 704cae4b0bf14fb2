package com.sydetec.dailycast.zeus.anim;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of the card lists: adds, removes and moves animate as usual, but a changed item
 * is rebound in place, so a card does not flash when its like or follow state changes.
 */
public class ListItemAnimator extends DefaultItemAnimator {

    public ListItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
