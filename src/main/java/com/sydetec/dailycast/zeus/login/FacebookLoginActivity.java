/*
 * Runs a Facebook sign-in and exchanges the resulting access token for an app account. onCreate
 * registers a result callback, clears any earlier Facebook session and asks for the public_profile
 * and email permissions; the SDK's answer arrives through onActivityResult and reaches the
 * callback through callbackManager. A token is posted to the app's login API, and the returned
 * User is stored through AccountManager. Success, cancel and failure each cancel the progress
 * dialog if it exists and finish the activity; failure also posts a SimpleEvent on RxBus.
 */
package com.sydetec.dailycast.zeus.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.hwangjr.rxbus.RxBus;
import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.activity.BaseActivity;
import com.sydetec.dailycast.zeus.api.JsonBodies;
import com.sydetec.dailycast.zeus.event.SimpleEvent;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.utils.DialogUtils;

import java.util.Arrays;

public class FacebookLoginActivity extends BaseActivity {

    /**
     * Stays null until a token is in hand, which is why every exit path null-checks it before
     * cancelling.
     */
    private ProgressDialog progressDialog;

    private CallbackManager callbackManager;

    @Override
    protected boolean useToolbarLayout() {
        return true;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FacebookLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The callback must be registered before logInWithReadPermissions runs, or the login
        // result has nowhere to go.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                handleAccessToken(accessToken);
            }

            @Override
            public void onCancel() {
                dismissAndFinish();
            }

            @Override
            public void onError(FacebookException error) {
                // The SDK error may be null; the trace is printed only when there is one.
                if (error != null) {
                    error.printStackTrace();
                }
                handleLoginFailure(error);
            }
        });

        Statics.onActionEvent("login", "click", "");

        // Clear any previous session before starting a new login
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without this forwarding none of the FacebookCallback methods would ever fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void handleAccessToken(AccessToken accessToken) {

        // A successful SDK result without a token is handled as a failure with its own message.
        if (accessToken == null) {
            handleLoginFailure(new Exception("cannot get access token"));
            return;
        }

        progressDialog = DialogUtils.showLoadingDialog(this);

        // The request runs on the io scheduler; the last observeOn decides the callback thread, so
        // onNext and onError run on the main thread, where the Toast and finish calls need to be.
        DailyCastApplication.registerWindowHooks().getApiService()
                .login(JsonBodies.facebookLoginBody(accessToken.getToken()))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        handleLoginFailure(e);
                    }

                    @Override
                    public void onNext(Object response) {
                        // The response is cast straight to User, so any other response type throws
                        // ClassCastException here.
                        deliverUser((User) response);
                    }

                    public void deliverUser(User user) {
                        handleLoginSuccess(user);
                    }

                });
    }

    private void handleLoginSuccess(User user) {

        AccountManager.login(user);

        Toast.makeText(this, R.string.toast_account_login_success, Toast.LENGTH_SHORT).show();
        Statics.onActionEvent("login", "success", "");

        if (progressDialog != null) {
            progressDialog.cancel();
        }
        finish();
    }

    private void dismissAndFinish() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }

        finish();
    }

    /**
     * Appending an empty string turns a null message into the text "null" for the analytics label.
     */
    private void handleLoginFailure(Throwable e) {
        Toast.makeText(this, R.string.toast_account_login_failed, Toast.LENGTH_SHORT).show();
        Statics.onActionEvent("login", "failed", e.getMessage()+"");

        if (progressDialog != null) {
            progressDialog.cancel();
        }
        finish();
        // The SimpleEvent is posted after finish, so listeners hear about the failure once the
        // activity is already closing.
        RxBus.get().post(new SimpleEvent());
    }
}
