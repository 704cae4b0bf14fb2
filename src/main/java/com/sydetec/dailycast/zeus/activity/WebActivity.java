/*
 * Hosts a WebViewFragment whose arguments come from intent extras set by three start methods, or
 * from a WebUrl id that IntentUtils finds in an incoming intent, which then replaces those extras.
 * Each intent handled, including one delivered through onNewIntent, replaces the fragment tagged
 * "fragment_web". updateProgress and startProgress drive a progress bar, which fades out and
 * resets to 0 once it reports finished. Back navigation is offered to the fragment before the
 * activity handles it.
 */
package com.sydetec.dailycast.zeus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.fragment.WebViewFragment;
import com.sydetec.dailycast.zeus.model.WebUrl;
import com.sydetec.dailycast.zeus.utils.IntentUtils;
import com.sydetec.dailycast.zeus.widget.HorizontalSmoothProgressBar;
import com.sydetec.dailycast.zeus.widget.ProgressBarCallbacks;

public class WebActivity extends BaseActivity {

    /**
     * Marks the page as not internal, so useToolbarLayout returns false for it. It is the only
     * starter that passes a title.
     */
    public static void startWithUrl(Context context, String url, String title, boolean showAd, boolean showShare) {
        Intent requestIntent = new Intent(context, WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("show_ad", showAd);
        bundle.putBoolean("show_share", showShare);
        bundle.putBoolean("internal_page", false);
        bundle.putString("title", title);

        requestIntent.putExtras(bundle);
        context.startActivity(requestIntent);
    }

    public static void startWithWebUrl(Context context, WebUrl webUrl, boolean showAd) {
        Intent requestIntent = new Intent(context, WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("weburl", webUrl);
        bundle.putBoolean("show_ad", showAd);
        bundle.putBoolean("show_share", false);
        bundle.putBoolean("internal_page", true);
        requestIntent.putExtras(bundle);
        context.startActivity(requestIntent);
    }

    public static void startWithWebUrlId(Context context, String webUrlId, boolean showAd) {
        Intent requestIntent = new Intent(context, WebActivity.class);
        Bundle bundle = new Bundle();

        bundle.putString("webUrl_id", webUrlId);
        bundle.putBoolean("show_ad", showAd);
        bundle.putBoolean("show_share", false);
        bundle.putBoolean("internal_page", true);
        requestIntent.putExtras(bundle);
        context.startActivity(requestIntent);
    }

    /**
     * Defaults to true when the flag is missing. getExtras returns null for an intent without
     * extras, and then this throws NullPointerException.
     */
    public boolean isInternalPage() {
        Bundle extras = getIntent().getExtras();
        return extras.getBoolean("internal_page", true);
    }

    @Override
    protected boolean useToolbarLayout() {
        return isInternalPage();
    }

    private HorizontalSmoothProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        progressBar = (HorizontalSmoothProgressBar) findViewById(R.id.progress_bar);
        progressBar.setProgressListener(
                new ProgressBarCallbacks.ProgressListener() {
                    @Override
                    public void onProgressFinished() {
                        // Fades the bar over 220 ms, then resets it to 0 while hidden.
                        // startProgress restores full opacity before the next load.
                        ViewCompat.animate(progressBar).alpha(0f).setDuration(220).setListener(
                                new ViewPropertyAnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(View view) {
                                        progressBar.animateTo(0);
                                    }
                                });
                    }
                });

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private boolean showShare = false;

    /**
     * An id found by IntentUtils wins over the intent's own extras and forces the ad flag on and
     * sharing off. With neither an id nor extras, arguments is null and getBoolean throws
     * NullPointerException.
     */
    private void handleIntent(Intent intent) {
        String title = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        Bundle argBundle = null;
        String webUrlId = IntentUtils.getWebUrlId(this, intent);
        if (!TextUtils.isEmpty(webUrlId)) {
            argBundle = new Bundle();
            argBundle.putBoolean("show_ad", true);
            argBundle.putBoolean("internal_page", true);
            argBundle.putBoolean("show_share", false);
            argBundle.putString("webUrl_id", webUrlId);
        }

        Bundle arguments = intent.getExtras();
        if (argBundle != null) {
            arguments = argBundle;
        }

        showShare = arguments.getBoolean("show_share", false);

        // Reads getIntent() rather than the intent argument. The slide-up animation is used only
        // when that intent carries a WebUrl or a non-empty id.
        WebUrl url = (WebUrl) getIntent().getSerializableExtra("weburl");
        String id = getIntent().getStringExtra("webUrl_id");

        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(arguments);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (url != null || !TextUtils.isEmpty(id)) {
            transaction.setCustomAnimations(R.anim.base_slide_bottom_in, R.anim.base_slide_bottom_out);
        }
        // Replace keeps a single fragment under the tag that onBackNavigation looks up, even after
        // repeated intents.
        transaction.replace(R.id.content_view, fragment, "fragment_web").commit();
    }

    @Override
    protected void onBackNavigation(boolean fromMenu) {
        WebViewFragment fragment = (WebViewFragment) getSupportFragmentManager().findFragmentByTag("fragment_web");
        if (fragment == null) {
            super.onBackPressed();
        } else if (!fragment.handleBackPress()) {
            super.onBackNavigation(fromMenu);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);

        // The share item is hidden after inflation, so it cannot be chosen from the menu.
        MenuItem item = menu.findItem(R.id.action_share);
        item.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // Reported as handled without any action, so the share id does not reach the parent
            // handler.
            case R.id.action_share:
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Sets the bar's value directly, unlike startProgress, which animates to the value and makes
     * the bar visible.
     */
    public void updateProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void startProgress(int startingProgress) {
        ViewCompat.setAlpha(progressBar, 1.f);
        progressBar.animateTo(startingProgress);
    }
}
