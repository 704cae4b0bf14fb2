package com.sydetec.dailycast.zeus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydetec.dailycast.zeus.fragment.LoginFragment;

/**
 * Full-screen login. Callers pass the application context, so the activity is started in a new
 * task. LoginFragment finishes it once the user logs in, fails or goes back.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected boolean useToolbarLayout() {
        return true;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * hintRes is a string resource id shown above the login buttons; 0 or less keeps the default
     * text. reason names what asked for the login and is only reported.
     */
    public static void start(Context context, int hintRes, String reason) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("LOGIN_HINT", hintRes);
        intent.putExtra("LOGIN_REASON", reason);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras go to the fragment unchanged; a plain start() gives it no arguments.
        LoginFragment fragment = LoginFragment.newInstance(getIntent().getExtras());

        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "login")
                .commit();
    }
}
