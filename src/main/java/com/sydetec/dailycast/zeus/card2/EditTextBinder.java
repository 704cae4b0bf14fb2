/*
 * Wires an EditText to a SearchView with two Rx subscriptions, each handed to
 * searchView.showSubscription. One runs a search when the keyboard's search action fires. The
 * other calls setVisible as the text gains or loses content. The binder itself keeps no state.
 */
package com.sydetec.dailycast.zeus.card2;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sydetec.dailycast.zeus.contract.SearchContract.SearchView;
import com.sydetec.dailycast.zeus.rx.EditTextObservables;
import com.sydetec.dailycast.zeus.rx.EditorActionEvent;
import com.sydetec.dailycast.zeus.rx.TextWatcherEvent;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Binder for {@link EditText}
 */
public class EditTextBinder {
    public static void bind(EditText editText, final SearchView searchView) {
        searchView.showSubscription(EditTextObservables.editorActions(editText, new
                Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer actionId) {
                        // The filter returns true only for IME_ACTION_SEARCH; every other action
                        // id returns null.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            return true;
                        }
                        return null;
                    }
                }).subscribe(new Action1<EditorActionEvent>() {
            @Override
            public void call(EditorActionEvent event) {
                TextView view = event.getView();
                // History is shown first, then the search runs with the field's current text as
                // the query.
                searchView.showHistory();
                searchView.search(view.getText().toString());
            }
        }));
        searchView.showSubscription(EditTextObservables.textChanges(editText).subscribe(new Action1
                <TextWatcherEvent>() {
            @Override
            public void call(TextWatcherEvent textWatcherEvent) {
                if (textWatcherEvent.getChangeType() == TextWatcherEvent.ChangeType.TEXT_CHANGED) {
                    // Only TEXT_CHANGED events count. For example, "" passes false to setVisible
                    // and "a" passes true.
                    boolean hasText = textWatcherEvent.getSequence().toString().length() > 0;
                    searchView.setVisible(hasText);
                }
            }
        }));
    }
}
