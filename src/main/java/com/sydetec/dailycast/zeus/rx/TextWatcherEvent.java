/*
 * Event for one TextWatcher callback on an EditText, tagged with a ChangeType naming the callback
 * that produced it. The AFTER_CHANGED constructor fills only the Editable; the other fills the
 * sequence and offsets, leaving -1 in whichever offset that callback has no value for. Equality
 * and hashing use only the wrapped EditText.
 */
package com.sydetec.dailycast.zeus.rx;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.widget.EditText;

import com.jakewharton.rxbinding.view.ViewEvent;

/**
 * text watcher event.
 */
public class TextWatcherEvent extends ViewEvent<EditText> {

    private CharSequence sequence;
    private Editable editable;
    /**
     * Offsets default to -1 meaning not supplied; e.g. an AFTER_CHANGED event keeps all four at
     * -1.
     */
    private int start = -1;
    private int count = -1;
    private int after = -1;
    private int before = -1;
    /**
     * BEFORE_CHANGED and TEXT_CHANGED events fill sequence, AFTER_CHANGED fills editable, and the
     * other field stays null.
     */
    private ChangeType changeType;

    protected TextWatcherEvent(@NonNull EditText view, Editable editable) {
        super(view);
        this.editable = editable;
        this.changeType = ChangeType.AFTER_CHANGED;
    }

    /**
     * Parameters run before, start, after, count, unlike the TextWatcher callbacks, so callers
     * must match them by name rather than position.
     */
    protected TextWatcherEvent(@NonNull EditText view, CharSequence sequence, int before,
                               int start, int after, int count, ChangeType changeType) {
        super(view);
        this.sequence = sequence;
        this.before = before;
        this.start = start;
        this.after = after;
        this.count = count;
        this.changeType = changeType;
    }

    /**
     * retrieve the changed text.
     *
     * @return the text
     */
    public CharSequence getSequence() {
        // Null on AFTER_CHANGED events, which carry the text in getEditable instead.
        return sequence;
    }

    /**
     * retrieve the changed editable.
     *
     * @return the editable.
     */
    public Editable getEditable() {
        return editable;
    }

    public ChangeType getChangeType() {
        return changeType;
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = true;
        if (o == this) {
            //same instance.
        } else if (!(o instanceof TextWatcherEvent)) {
            equals = false;
        } else {
            //we consider that equals if the views are equals.
            TextWatcherEvent that = (TextWatcherEvent) o;
            // Compares the EditText by reference, so events of different kinds from one field are
            // equal.
            if (that.view() != this.view()) {
                equals = false;
            }
        }

        return equals;
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 37 * result + view().hashCode();
        return result;
    }


    /**
     * One constant per TextWatcher callback, in the order Android calls them for a single edit.
     */
    public static enum ChangeType {
        BEFORE_CHANGED,
        TEXT_CHANGED,
        AFTER_CHANGED;
    }
}
