/*
 * Event for a tag tapped in a TagFlowLayout, holding the tapped child view and its position next
 * to the layout kept by ViewEvent. TagClickOnSubscribe builds it through create; equality compares
 * the layout alone.
 */
package com.sydetec.dailycast.zeus.rx;

import android.support.annotation.NonNull;
import android.view.View;

import com.jakewharton.rxbinding.view.ViewEvent;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * event for tag.
 */
public class TagClickEvent extends ViewEvent<TagFlowLayout> {

    /**
     * The tapped tag view, not the TagFlowLayout returned by view().
     */
    private View view;
    /**
     * Index of the tapped tag as reported by the layout's click callback.
     */
    private int position;

    public static TagClickEvent create(@NonNull TagFlowLayout tagFlowLayout, @NonNull View view, int position)  {
        return new TagClickEvent(tagFlowLayout, view, position);
    }

    protected TagClickEvent(@NonNull TagFlowLayout view, View view1, int position) {
        super(view);

        this.view = view1;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = true;
        if (o == this) {
            //same instance.
        } else if (!(o instanceof TagClickEvent)) {
            equals = false;
        } else {
            //we consider that equals if the views are equals.
            TagClickEvent that = (TagClickEvent) o;
            // Reference comparison on the layout, so taps at different positions in one layout are
            // equal events and an operator such as distinctUntilChanged would drop all but the
            // first.
            if (that.view() != this.view()) {
                equals = false;
            }
        }

        return equals;
    }

    /**
     * Hashes the layout only, as equals compares it only: result = 37*17 + layoutHash.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 37 * result + view().hashCode();
        return result;
    }
}
