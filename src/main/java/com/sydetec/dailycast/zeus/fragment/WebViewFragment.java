/*
 * Shows a web page inside an ObservableWebView, with an optional bottom action bar, a small ad and
 * a JavaScript bridge. onCreate works out the URL from the arguments. onViewCreated sets up the
 * WebView and its clients. onActivityCreated injects the presenter, decides whether the bottom bar
 * shows and starts loading. When only an id is passed, the presenter fetches the WebUrl and hands
 * it back through loadUrl, which binds it to the layouts. Closing removes the fragment with a
 * slide animation and then finishes the activity.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.binding.ViewBottomActionBinding;
import com.sydetec.dailycast.binding.WebFragmentLayoutBinding;
import com.sydetec.dailycast.statics.ReportHelper;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.activity.WebActivity;
import com.sydetec.dailycast.zeus.ad.SmallAdPlacement;
import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter;
import com.sydetec.dailycast.zeus.misc.ApiUrls;
import com.sydetec.dailycast.zeus.model.ShareModel;
import com.sydetec.dailycast.zeus.model.WebUrl;
import com.sydetec.dailycast.zeus.contract.WebContract;
import com.sydetec.dailycast.zeus.mvp.presenter.inject.PresenterInjector;
import com.sydetec.dailycast.zeus.card2.CardActionHelper;
import com.sydetec.dailycast.zeus.card2.FeedItemViewModel;
import com.sydetec.dailycast.zeus.card2.TextInputViewModel;
import com.sydetec.dailycast.zeus.share.ShareHelper;
import com.sydetec.dailycast.zeus.utils.CipherUtils;
import com.sydetec.dailycast.zeus.utils.LinkOpener;
import com.sydetec.dailycast.zeus.widget.ObservableWebView;

import java.security.GeneralSecurityException;

public class WebViewFragment extends BaseScreenFragment implements WebContract.WebPresenter {
    /**
     * Assigned through setPresenter; used by the back button, the action handlers and the id
     * lookup.
     */
    private WebContract.WebView2 presenter;

    private ObservableWebView webView;
    private WebChromeClient chromeClient;
    private ViewGroup webViewContainer;
    private FrameLayout adLayout;
    private WebFragmentLayoutBinding binding;
    private ViewBottomActionBinding bottomBinding;

    private String webUrlId;
    private WebUrl webUrl;
    private String url;
    /**
     * Null until loadUrl runs; it is registered in loadUrl and unregistered in onStop.
     */
    private FeedItemViewModel webUrlPresenter;
    /**
     * Holds the WebUrl's from text for the layout binding.
     */
    private TextInputViewModel pageStatsTracker;
    /**
     * Read from the show_ad argument; it also decides whether the bound model is enabled.
     */
    private boolean showAd = true;
    /**
     * Set by the first close so later close requests do nothing.
     */
    private boolean closing = false;

    @Override
    public void setPresenter(WebContract.WebView2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The CookieSyncManager instance must exist before onResume and onPause call getInstance.
        CookieSyncManager.createInstance(getActivity().getApplicationContext());
        if (getArguments() != null) {
            webUrl = (WebUrl) getArguments().getSerializable("weburl");
            webUrlId = getArguments().getString("webUrl_id");
            url = getArguments().getString("url");

            // Priority order is the explicit url argument, then bridgeUrl, then the WebUrl's url.
            // For example, with no url argument and a non-empty bridgeUrl, the page loaded is the
            // bridgeUrl.
            if (TextUtils.isEmpty(url) && webUrl != null) {
                if (!TextUtils.isEmpty(webUrl.bridgeUrl)) {
                    url = webUrl.bridgeUrl;
                } else {
                    url = webUrl.url;
                }
            }

            // Only URLs that ApiUrls recognises get the common parameters. A URL derived later in
            // loadUrl does not pass through this step.
            if (!TextUtils.isEmpty(url) && ApiUrls.isKnownUrl(url)) {
                url = ApiUrls.appendCommonParams(url);
            }

            // A missing key keeps the ad on.
            showAd = getArguments().getBoolean("show_ad", true);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = WebFragmentLayoutBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView = (ObservableWebView) view.findViewById(R.id.web_view);
        webViewContainer = (ViewGroup) view.findViewById(R.id.web_view_container);
        adLayout = (FrameLayout) view.findViewById(R.id.ad_layout);
        webView.setBackgroundColor(Color.WHITE);

        // These settings are applied before the first loadUrl, which happens in onActivityCreated.
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, mixed content uses compatibility mode; older versions keep the
            // platform default.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean consumed = false;
                if (!TextUtils.isEmpty(url) && url.startsWith("lifelyus://")) {
                    LinkOpener.open(view.getContext(), url);
                    consumed = true;
                }

                return consumed;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Progress is only reported when the host is a WebActivity; other hosts get no
                // progress callbacks.
                if (getActivity() instanceof WebActivity) {
                    ((WebActivity) getActivity()).startProgress(0);
                }
            }
        });
        chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (getActivity() instanceof WebActivity) {
                    ((WebActivity) getActivity()).updateProgress(newProgress);
                }
                // The fragment's own progress bar is hidden once loading reaches 80 percent,
                // before the page has fully finished.
                if (newProgress >= 80) {
                    setProgressVisible(false);
                }
            }
        };

        webView.setWebChromeClient(chromeClient);
        // JsBridge is exposed to page scripts under the name Bridge.
        webView.addJavascriptInterface(new JsBridge(), "Bridge");

        com.jakewharton.rxbinding.view.RxView.clicks(binding.backButton)
                .subscribe(new rx.functions.Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // A click on the back button is reported to the presenter instead of
                        // navigating the WebView.
                        presenter.onPageFinished();
                    }
                });

        // onActivityCreated relies on this binding, so it must be set before that call.
        bottomBinding = binding.bottomActionBinding;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Injection must come before any presenter call below.
        PresenterInjector.inject(this);
        pageStatsTracker = new TextInputViewModel();
        // The bottom bar shows when either a WebUrl or an id is available. With only an id, the
        // presenter is asked for the WebUrl and loadUrl runs later.
        if (webUrl == null && TextUtils.isEmpty(webUrlId)) {
            setBottomBarVisible(false);
        } else {
            setBottomBarVisible(true);
            if (webUrl == null) {
                presenter.onUrlLoaded(webUrlId);
            }
        }

        binding.setTextModel(pageStatsTracker);
        CardActionHelper actionHelper = new CardActionHelper(presenter);
        binding.setHandler(actionHelper);
        bottomBinding.setHandler(actionHelper);

        // With a WebUrl, onCreate has already derived url from it, so loadUrl skips its own load.
        // The load below is then the only one, which loads the page once.
        if (webUrl != null) {
            loadUrl(webUrl);
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            webView.requestLayout();
        }

        if (showAd) {
            loadAd();
        }
    }

    @Override
    public void loadUrl(WebUrl webUrl) {
        this.webUrl = webUrl;
        webUrlPresenter = new FeedItemViewModel(webUrl);
        binding.setModel(webUrlPresenter);
        bottomBinding.setModel(webUrlPresenter);
        // The model is enabled only when no ad is shown.
        webUrlPresenter.setEnabled(!showAd);
        pageStatsTracker.setText(webUrl.from);

        // The url field being empty means nothing has been loaded yet; it is then filled with the
        // same bridgeUrl-first rule as onCreate.
        if (TextUtils.isEmpty(url)) { // only load web url if not loaded yet
            if (!TextUtils.isEmpty(webUrl.bridgeUrl)) {
                url = webUrl.bridgeUrl;
            } else {
                url = webUrl.url;
            }
            webView.loadUrl(url);
        }
        // Registration is paired with the unregister call in onStop.
        webUrlPresenter.register();
        // stats
        ReportHelper.reportClick(this.webUrl);
    }

    private void setBottomBarVisible(boolean visible) {
        bottomBinding.getRoot().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void loadAd() {
        // Without the ad container there is nowhere to place the ad, so nothing is requested.
        if (adLayout == null) return;
        SmallAdPlacement adPlacement = new SmallAdPlacement("web_view");
        View adView = adPlacement.getAdView(adLayout);
        if (adView != null) {
            BaseFeedAdapter.AdPlaceholderViewHolder holder = BaseFeedAdapter.wrapAdView(adView);
            // The value -1 is MATCH_PARENT, so the wrapped ad fills the container in both
            // directions.
            adLayout.addView(holder.itemView, new FrameLayout.LayoutParams(-1, -1));
            adPlacement.bindAdView(holder, 0);
        }
    }

    /**
     * Web history is consumed first. With no history, a visible bottom bar means the fragment
     * closes itself. Otherwise false is returned so the host handles the back press.
     */
    public boolean handleBackPress() {
        boolean handled = false;
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
                handled = true;
            } else if (bottomBinding.getRoot().getVisibility() == View.VISIBLE) {
                closeWithSlideOut();
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public void onPause() {
        super.onPause();

        webView.onPause();
        // Cookie sync is stopped while paused and restarted in onResume.
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    public void onResume() {
        // Cookie sync and the WebView resume before super.onResume, so the base class's page
        // tracking runs after the page is active again.
        CookieSyncManager.getInstance().startSync();

        webView.onResume();
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Null when loadUrl never ran, for example while an id lookup is still pending.
        if (webUrlPresenter != null) {
            webUrlPresenter.unregister();
        }
    }

    @Override
    public void onDestroyView() {
        // The WebView is torn down before super.onDestroyView, which unsubscribes subscriptions.
        // Detaching both clients stops later callbacks from reaching the fragment. Setting webView
        // to null makes handleBackPress return false from then on.
        if (webView != null) {
            webView.stopLoading();

            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.removeAllViews();
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    @Override
    public String getScreenName() {
        // Returns Web only when neither a WebUrl nor an id is present. A later loadUrl sets
        // webUrl, so the name can change after the page opens.
        return (webUrl == null && webUrlId == null) ? "Web" : "artical_link_details";
    }

    @Override
    public void close() {
        closeWithSlideOut();
    }

    private void closeWithSlideOut() {
        if (!closing) {
            closing = true;

            FragmentActivity activity = getActivity();
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.base_slide_bottom_in, R.anim.base_slide_bottom_out);
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state.
            transaction.remove(this).commitAllowingStateLoss();

            // Finishing waits 500 ms so the slide-out can play, and overridePendingTransition(0,
            // 0) turns off the activity's own transition.
            DailyCastApplication.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
            }, 500);
        }
    }

    @Override
    public void setProgressVisible(boolean visible) {
        binding.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        binding.refreshIndicator.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    /**
     * Methods marked with JavascriptInterface can be called by page scripts; the WebView calls
     * them on a background thread, not the main thread.
     */
    public class JsBridge {

        @JavascriptInterface
        public boolean isInLifelyAndroid() {
            // Always returns true, so a page can check that it is running inside this app.
            return true;
        }

        @JavascriptInterface
        public String encrypt(String data) {
            String encrypted;
            try {
                // The string is encrypted with the AES key from the app context and Base64 encoded
                // with DEFAULT flags, which insert line breaks. A GeneralSecurityException returns
                // null to the script.
                byte[] d = CipherUtils.encrypt(data, CipherUtils.getAesKey(DailyCastApplication.getAppContext()));
                encrypted = Base64.encodeToString(d, Base64.DEFAULT);
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
                encrypted = null;
            }

            return encrypted;
        }

        @JavascriptInterface
        public void sendMessenger(String trigger, String data) {
            // data is wrapped ShareModel
            if (!TextUtils.isEmpty(data)) {
                try {
                    Gson gson = new Gson();
                    ShareModel shareModel = gson.fromJson(data, ShareModel.class);
                    if (TextUtils.equals(trigger, "caster_url")) {
                        Statics.onActionEvent("caster_application", "get_url", "messenger");
                    }
                    ShareHelper.share(getActivity(), shareModel, 4);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.toast_no_share_app, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @JavascriptInterface
        public void copyLink(String trigger, String url) {
            if (TextUtils.equals(trigger, "caster_url")) {
                Statics.onActionEvent("caster_application", "get_url", "copy_link");
            }
            // The ShareModel carries only the uri and is shared through channel 5.
            ShareModel shareModel = new ShareModel();
            shareModel.uri = url;
            ShareHelper.share(getActivity(), shareModel, 5);
        }

        @JavascriptInterface
        public void alert(String trigger, String message) {
            if (TextUtils.equals(trigger, "caster_url")) {
                Statics.onActionEvent("caster_application", "get_url", "mail");
            }
            // Shows the page's message as a short toast; the caster_url trigger also logs a mail
            // event.
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
