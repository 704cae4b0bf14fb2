/*
 * Routes the progress view's callbacks to login actions: onStart opens the Facebook login screen,
 * onStop2 opens the Google one, and onEnd logs a close event and asks the view to load more. It
 * keeps no state beyond the view, which it registers itself with on construction.
 */
package com.sydetec.dailycast.zeus.presenter;

import android.content.Context;

import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.contract.ProgressContract;
import com.sydetec.dailycast.zeus.login.FacebookLoginActivity;
import com.sydetec.dailycast.zeus.login.GoogleLoginActivity;

public class LoginPresenter implements ProgressContract.ProgressView {
    private ProgressContract.ProgressPresenter view;

    public LoginPresenter(ProgressContract.ProgressPresenter view) {
        this.view = view;
        view.setPresenter(this);

    }

    /**
     * Every screen launch here uses the view's context.
     */
    private Context getContext() {
        return view.getContext();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void refresh() {
        view.refresh();
    }

    @Override
    public void onStart() {
        FacebookLoginActivity.start(getContext());
    }

    @Override
    public void onStop2() {
        GoogleLoginActivity.start2(getContext());
    }

    @Override
    public void onEnd() {
        Statics.onActionEvent("login", "close", "click_button");
        
        view.loadMore();
    }
}
