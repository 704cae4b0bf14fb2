package com.sydetec.dailycast.zeus.rx;

import static com.google.common.base.Preconditions.checkNotNull;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.widget.EditText;

import rx.Observable;
import rx.functions.Func1;

/**
 * util for edit texts.
 */
public final class EditTextObservables {

    /**
     * create an edittext events.
     *
     * @param editText target
     * @param handler edittext action handler.
     * @return event observable.
     */
    @CheckResult
    @NonNull
    public static Observable<EditorActionEvent> editorActions(@NonNull EditText editText,
                                                               @NonNull Func1<Integer, Boolean> handler) {
        // Null arguments fail here, when the observable is built, not later at subscription.
        checkNotNull(editText);
        checkNotNull(handler);

        return Observable.create(new EditorActionOnSubscribe(editText, handler));
    }

    /**
     * create a textchange events observable.
     *
     * @param editText text view.
     * @return text events.
     */
    @CheckResult
    @NonNull
    public static Observable<TextWatcherEvent> textChanges(@NonNull EditText editText) {
        // Each edit produces three events, before, during and after the change, told apart by
        // ChangeType.
        checkNotNull(editText);
        return Observable.create(new TextWatcherOnSubscribe(editText));
    }
}
