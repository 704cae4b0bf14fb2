/*
 * A single-method callback that runs against a View; ContextAction implements it.
 */
package com.sydetec.dailycast.zeus.model;

import android.view.View;

public interface IAction {
    void execute(View view);
}
