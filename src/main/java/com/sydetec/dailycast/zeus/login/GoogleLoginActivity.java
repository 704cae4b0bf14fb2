/*
 * Runs a Google sign-in and exchanges an OAuth token for an app account. onCreate opens the
 * account picker (request 1000); the chosen account name drives GoogleTokenTask, which fetches a
 * token off the main thread for profile, email and YouTube scopes and posts it to the app's login
 * API. Recoverable auth errors open a Play Services dialog or consent screen under request 1001.
 * Each task also starts a ten-second LoginTimeoutTimer, and the shared flags timedOut and
 * loginCompleted decide whether the timer or the API callbacks close the activity first.
 */
package com.sydetec.dailycast.zeus.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.GoogleApiAvailability;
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

import java.io.IOException;

public class GoogleLoginActivity extends BaseActivity {


    /**
     * Created in onPreExecute; cancelled by success, error, a null token or the timeout.
     */
    ProgressDialog progressDialog;
    /**
     * Kept from the picker result so a later 1001 or 1002 result can retry the token fetch without
     * asking again.
     */
    private String accountName;
    /**
     * Set only by the timer when it gives up; the API callbacks check it so a late response
     * neither logs in nor shows a second toast.
     */
    private boolean timedOut = false;
    /**
     * Set in onCompleted on success; the timer checks it so a finished login is not reported as
     * failed.
     */
    private boolean loginCompleted;

    @Override
    protected boolean useToolbarLayout() {
        return true;
    }

    public static void start2(Context context) {
        Intent intent = new Intent(context, GoogleLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Statics.onActionEvent("login", "click", "google");

        startAccountPicker();
    }

    private void startAccountPicker() {
        Intent intent = AccountPicker.newChooseAccountIntent(
                null, null, new String[]{}, false, null, null, null, null);
        try {
            // Request code 1000 routes the picker's answer to the first branch of
            // onActivityResult.
            startActivityForResult(intent, 1000);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.toast_account_login_failed_google_not_support, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 1000, a result code other than OK or CANCELED falls through both branches
        // and leaves the activity open.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                accountName = data.getStringExtra(android.accounts.AccountManager.KEY_ACCOUNT_NAME);
                fetchTokenOrPickAccount();
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, R.string.toast_account_youtube_pick, Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if ((requestCode == 1002 ||
                requestCode == 1001)
                && resultCode == RESULT_OK) {
            fetchTokenOrPickAccount();
        } else {
            Toast.makeText(this, R.string.toast_account_login_failed, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void fetchTokenOrPickAccount() {
        // With no account name, for example when the picker returned none, the picker is shown
        // again.
        if (accountName == null) {
            startAccountPicker();
        } else {
            // Each call creates a new task, and therefore starts a new timeout timer.
            new GoogleTokenTask(this, accountName).execute();
        }
    }

    /**
     * Called from the task's background thread, so the dialog or intent launch is posted to the UI
     * thread.
     */
    public void handleAuthException(final Exception exception) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (exception instanceof GooglePlayServicesAvailabilityException) {
                    int statusCode = ((GooglePlayServicesAvailabilityException) exception)
                            .getConnectionStatusCode();
                    Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(
                            GoogleLoginActivity.this, statusCode, 1001);
                    dialog.show();
                } else if (exception instanceof UserRecoverableAuthException) {
                    Intent intent = ((UserRecoverableAuthException) exception).getIntent();
                    // A recoverable exception without an intent leaves nothing to launch, so it is
                    // ignored.
                    if (intent != null) {
                        startActivityForResult(intent, 1001);
                    }
                }
            }
        });
    }

    // Abandons the login if it has not completed when the timer runs out
    private class LoginTimeoutTimer extends CountDownTimer {

        /**
         * Ticks every 1000 ms, but onTick is empty; only onFinish matters.
         */
        public LoginTimeoutTimer(long millisInFuture) {
            super(millisInFuture, 1000L);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // The timer stays silent when the activity is already finishing or the login
            // completed.
            if (!isFinishing()) {
                if (!loginCompleted) {

                    // Cancel is wrapped because the dialog's window may already be gone.
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    finish();
                    RxBus.get().post(new SimpleEvent());

                    Toast.makeText(getApplicationContext(), R.string.toast_account_login_failed, Toast.LENGTH_SHORT).show();
                    // Set after finish so late API callbacks skip their success or failure
                    // handling.
                    timedOut = true;
                }
            }
        }
    }

    public class GoogleTokenTask extends AsyncTask<Void, Void, String> {
        String accountName;
        GoogleLoginActivity activity;

        /**
         * Holds the activity so the token request and auth-error handling can use it; this
         * accountName shadows the activity's field.
         */
        GoogleTokenTask(GoogleLoginActivity activity, String name) {
            this.activity = activity;
            this.accountName = name;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background fetch, showing the dialog and starting
            // the 10000 ms timer.
            progressDialog = DialogUtils.showLoadingDialog(activity);
            new LoginTimeoutTimer(10000L).start();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs on a worker thread because the token request blocks.
            return fetchToken();
        }

        @Override
        protected void onPostExecute(String s) {
            loginWithToken(s);
        }

        protected String fetchToken() {
            String token = null;
            // An IOException yields a null token, which loginWithToken treats as failure.
            try {
                token = requestAuthToken();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return token;
        }

        protected String requestAuthToken() throws IOException {
            try {
                // The scope string is "oauth2:" followed by space-separated scopes.
                return GoogleAuthUtil.getToken(activity, accountName,
                        "oauth2:profile email https://www.googleapis.com/auth/youtube https://www.googleapis.com/auth/youtube.readonly");
            } catch (UserRecoverableAuthException e) {
                // The exception is handed to the activity for recovery, then null is returned, so
                // loginWithToken still receives null.
                activity.handleAuthException(e);
            } catch (GoogleAuthException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void loginWithToken(String idToken) {
            if (idToken != null) {

                DailyCastApplication.registerWindowHooks().getApiService()
                        .login(JsonBodies.youtubeLoginBody(idToken))
                        .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new rx.Subscriber() {
                            @Override
                            public void onCompleted() {
                                // After a timeout or once finishing has begun, a completed request
                                // is ignored.
                                if (!isFinishing() && !timedOut) {
                                    loginCompleted = true;
                                    Toast.makeText(activity, R.string.toast_account_login_success, Toast.LENGTH_SHORT).show();
                                    Statics.onActionEvent("login", "success", "google");
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        try {
                                            progressDialog.cancel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                // The same guard stops a late error from showing a second toast or
                                // posting a second SimpleEvent.
                                if (!isFinishing() && !timedOut) {
                                    Toast.makeText(activity, R.string.toast_account_login_failed, Toast.LENGTH_SHORT).show();
                                    Statics.onActionEvent("login", "failed", "google-"+e.getMessage());
                                    if (progressDialog != null) {
                                        try {
                                            progressDialog.cancel();
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                    finish();
                                    RxBus.get().post(new SimpleEvent());
                                }
                            }

                            @Override
                            public void onNext(Object response) {
                                // The response is cast to User; onNext runs before onCompleted, so
                                // the account is stored before the success toast.
                                deliverUser((User) response);
                            }

                            public void deliverUser(User user) {
                                // The user is stored only while the timer has not given up and the
                                // activity is not finishing.
                                if (!isFinishing() && !timedOut)
                                    AccountManager.login(user);
                            }


                        });

            } else {
                // A null token, whether from an I/O error, an auth error or a recoverable
                // exception, ends the login here without checking timedOut.
                Toast.makeText(activity, R.string.toast_account_login_failed, Toast.LENGTH_SHORT).show();
                if (progressDialog != null && progressDialog.isShowing()) {
                    try {
                        progressDialog.cancel();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                finish();
                RxBus.get().post(new SimpleEvent());
            }
        }
    }

}
