/*
 * Adapts the View-based IAction to actions that only need a Context, by passing view.getContext()
 * on to execute(Context).
 */
package com.sydetec.dailycast.zeus.model;

import android.content.Context;
import android.view.View;

public abstract class ContextAction implements IAction {
    public abstract void execute(Context context);

    @Override
    public void execute(View view) {
        execute(view.getContext());
    }
}
