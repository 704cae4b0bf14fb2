/*
 * Carries one IME editor action from an EditText: the TextView that reported it, the action id and
 * the KeyEvent if any. EditorActionOnSubscribe builds it through create, and equality and hashing
 * look only at the EditText held by ViewEvent.view().
 */
package com.sydetec.dailycast.zeus.rx;

import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.ViewEvent;

/**
 * edit text action event.
 */
public final class EditorActionEvent extends ViewEvent<EditText> {

    /**
     * The callback's TextView, kept apart from the EditText in ViewEvent; when built by
     * EditorActionOnSubscribe both are the same widget.
     */
    private TextView view;
    private int actionId;
    /**
     * Can be null, since Android passes no KeyEvent when the action comes from an IME action
     * button rather than a key.
     */
    private KeyEvent keyEvent;

    public static EditorActionEvent create(@NonNull EditText editText, TextView view,
                                             int actionId, KeyEvent keyEvent) {
        return new EditorActionEvent(editText, view, actionId, keyEvent);
    }

    protected EditorActionEvent(@NonNull EditText editText, TextView view,
                                int actionId, KeyEvent keyEvent) {
        super(editText);
        this.view = view;
        this.actionId = actionId;
        this.keyEvent = keyEvent;
    }

    public TextView getView() {
        return view;
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = true;
        if (o == this) {
            //same instance.
        } else if (!(o instanceof EditorActionEvent)) {
            equals = false;
        } else {
            //we consider that equals if the views are equals.
            EditorActionEvent that = (EditorActionEvent) o;
            // Reference comparison on the EditText, so two events from the same field are equal
            // even with different action ids.
            if (that.view() != this.view()) {
                equals = false;
            }
        }

        return equals;
    }

    @Override
    public int hashCode() {
        int result = 17;
        // Mirrors equals by hashing only the EditText: 37 * 17 = 629 plus its hash code.
        result = 37 * result + view().hashCode();
        return result;
    }
}
