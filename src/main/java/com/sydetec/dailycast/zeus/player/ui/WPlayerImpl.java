/*
 * Plays video inside a WebView by talking to a page script in both directions. Commands such as
 * play, pause, seek and the mute query go out as javascript: URLs through loadUrl, and the page
 * calls back through a JsBridge object registered as "Bridge". Bridge callbacks run off the UI
 * thread, so listener notifications are posted to the view's thread, while position, buffer,
 * duration and mute values go into volatile fields that the getters can read at any time. Events
 * go to one primary listener set by setListener and to a copy-on-write set filled by addListener.
 * configure() has to run before loadVideo(), since it installs the bridge, the WebView clients and
 * the settings.
 */
package com.sydetec.dailycast.zeus.player.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.common.base.Preconditions;
import com.sydetec.dailycast.module.base.async.DeviceInfo;
import com.sydetec.dailycast.zeus.player.impl.WPlayer;
import com.sydetec.dailycast.zeus.player.params.QueryParamProvider;
import com.sydetec.dailycast.zeus.player.track.PlayerChromeClient;
import com.sydetec.dailycast.zeus.utils.LogUtil;

import java.lang.reflect.Field;
import java.util.concurrent.CopyOnWriteArraySet;

public class WPlayerImpl extends WebView implements WPlayer {

    private static final String TAG = "WPlayerImpl";

    static {
        // Any exception, such as the class or field not existing on the running platform, is
        // caught and ignored, so loading WPlayerImpl never fails because of this block.
        try {
            // Make WebView's internal config callback field accessible.
            Class browserFrameClass = Class.forName("android.webkit.BrowserFrame");
            Field sConfigCallback = browserFrameClass.getDeclaredField("sConfigCallback");
            sConfigCallback.setAccessible(true);
        } catch (Exception e) {
            // Ignore.
        }
    }

    /**
     * No-op PlayerListener for callers that need a non-null listener but want no callbacks.
     */
    public static class EmptyPlayerCallback implements PlayerListener {

        @Override
        public void onStart() {

        }

        @Override
        public void onError(String message) {

        }

        @Override
        public void onStateChanged(STATE state) {

        }

        @Override
        public void onEnd() {

        }
    }

    /**
     * UNKNOWN means the page has not yet answered a sendMuted() request.
     */
    public enum MuteState {
        MUTE, UNMUTE, UNKNOWN
    }

    /**
     * One bridge instance per player; configure() exposes it to page script under the name
     * "Bridge".
     */
    private JsBridge jsBridge = new JsBridge();

    /**
     * Primary listener: the ready, error and end callbacks reach the listeners set only when this
     * is non-null, while state changes reach both independently.
     */
    private PlayerListener listener;

    // Not playing initially.
    private STATE playbackState = STATE.NONE;
    /**
     * Written in milliseconds from the bridge thread and read by the getters from other threads,
     * hence volatile.
     */
    private volatile long currentPosition;
    private volatile long bufferedPosition;
    private volatile long duration;
    private volatile MuteState muteState = MuteState.UNKNOWN;

    /**
     * When this is null, interceptRequest returns null and the WebView loads every request itself.
     */
    private InterceptRequestListener interceptListener;

    /**
     * True while the view is off-window; onStateChange drops page state updates during that time.
     */
    private boolean detached;

    /**
     * Copy-on-write, so iterating during dispatch is unaffected when a listener adds or removes
     * listeners.
     */
    private final CopyOnWriteArraySet<PlayerListener> listeners = new CopyOnWriteArraySet<PlayerListener>();

    public WPlayerImpl(Context context) {
        this(context, null);
    }

    public WPlayerImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WPlayerImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public void configure() {
        setBackgroundColor(Color.BLACK);
        WebSettings webSetting = getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setAllowContentAccess(true);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setDatabaseEnabled(true);
        webSetting.setAppCacheEnabled(true);
        // Cached resources are used whenever present, regardless of expiry, and the network is
        // used only on a cache miss.
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSetting.setAppCachePath(getContext().getDir("web_cache", 0).getPath());
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setLoadWithOverviewMode(true);

        // The method only exists from API 17, so playback without a user tap is enabled only on
        // JELLY_BEAN_MR1 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSetting.setMediaPlaybackRequiresUserGesture(false);
        }

        addJavascriptInterface(jsBridge, "Bridge");

        // Returning true for two or more pointers consumes multi-touch gestures, so pinch zoom
        // never reaches the WebView, while single-finger touches pass through.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getPointerCount() > 1;
            }
        });

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setScrollContainer(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Consuming every long click suppresses the WebView's default long-press handling.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        initClients();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        LogUtil.logVerbose(TAG, "onScrollChanged");
    }

    private int touchDownY;
    private int touchSlop;

    /**
     * On ACTION_MOVE, any vertical change from the down position is consumed without calling
     * super, so vertical drags never scroll the page; a move with the same y still goes through.
     * touchDownY returns to 0 on ACTION_UP.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = (int) ev.getY();
                break;

            case MotionEvent.ACTION_UP:
                touchDownY = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                if (Math.abs((int)ev.getY() - touchDownY) > 0) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll request is forced to the origin, keeping the page pinned at 0,0 whatever
        // coordinates are asked for.
        super.scrollTo(0, 0);
        LogUtil.logVerbose(TAG, "scrollTo");
    }

    /**
     * The errors reported by this client go only to the primary listener, not to the listeners
     * set.
     */
    private void initClients() {
        setWebChromeClient(new PlayerChromeClient());
        setWebViewClient(new WebViewClient() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // This overload handles Lollipop and later, and the string overload below handles
                // earlier releases, so the version checks keep each path to its own API range.
                if (DeviceInfo.isLollipopOrLater()) {
                    return interceptRequest(request.getUrl().toString());
                } else {
                    return super.shouldInterceptRequest(view, request);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (DeviceInfo.isPreLollipop()) {
                    // A null response falls through to the default, which lets the WebView fetch
                    // the URL itself.
                    WebResourceResponse response = interceptRequest(url);
                    if (response != null) {
                        return response;
                    }
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (listener != null) {
                    listener.onError(errorCode + ":" + description);
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of subresources are ignored; only main-frame load errors reach the
                // listener.
                if (request.isForMainFrame() && listener != null) {
                    listener.onError(error.getErrorCode() + ":" + error.getDescription());
                }
            }
        });
    }

    private WebResourceResponse interceptRequest(String url) {
        return interceptListener != null ? interceptListener.intercept(url) : null;
    }

    /**
     * With f2c false, the user agent is replaced by a desktop browser string; with true, the
     * current string is left as it is, so a string replaced earlier is not restored.
     */
    public void setUA(boolean f2c) {
        if (!f2c) {
            WebSettings webSetting = getSettings();
            if (webSetting != null) {
                webSetting.setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_2) " +
                        "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/54.0.2840.98 Safari/537.36");
            }
        }
    }

    @Override
    public void setInterceptRequestListener(InterceptRequestListener listener) {
        this.interceptListener = listener;
    }

    @Override
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void addListener(PlayerListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(PlayerListener listener) {
        listeners.remove(listener);
    }

    @Override
    public STATE getPlaybackState() {
        return playbackState;
    }

    @Override
    public void loadVideo(QueryParamProvider params) {
        // Focus, onResume and resumeTimers wake the WebView's rendering and JavaScript timers
        // before loading; resumeTimers acts on all WebViews in the process. The URL loaded is
        // whatever getQueryParams() returns.
        requestFocus();
        onResume();
        resumeTimers();
        loadUrl(params.getQueryParams());
    }

    /**
     * Same wake-up as loadVideo, without loading anything, for a page that is already loaded.
     */
    public void resumePlayback() {
        requestFocus();
        onResume();
        resumeTimers();
    }

    @Override
    public void seekTo(long timeMillis) {
        // The millisecond value goes to the page unchanged; for example, seekTo(90000) loads
        // "javascript:seekTo(90000)".
        String cmd = "javascript:seekTo(" + timeMillis + ")";
        loadUrl(cmd);
    }

    @Override
    public long getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public long getBufferedPosition() {
        return bufferedPosition;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void pause() {
        loadUrl("javascript:pauseVideo()");
    }

    @Override
    public void play() {
        loadUrl("javascript:playVideo()");
    }

    @Override
    public void release() {
        removeAllViews();
        // After destroy() this WebView cannot be used again; playing more needs a new instance.
        destroy();
    }

    public void requestMuteState() {
        loadUrl("javascript:sendMuted()");
    }

    /**
     * The answer arrives asynchronously: the first call sends sendMuted() and still returns
     * UNKNOWN, and isMuted fills in the value later. Once known, the cached value is returned
     * without asking again, so call requestMuteState() to refresh it.
     */
    public MuteState getMuteState() {
        if (muteState == MuteState.UNKNOWN) {
            requestMuteState();
        }
        return muteState;
    }

    /**
     * A null runnable fails fast with NullPointerException; post() queues the work on this view's
     * UI thread.
     */
    private void postOnMainThread(Runnable runnable) {
        Preconditions.checkNotNull(runnable);
        post(runnable);
    }

    // Inject methods.
    private class JsBridge {
        @JavascriptInterface
        public void onReady(String videoId) {
            LogUtil.logVerbose(TAG, "onReady(" + videoId + ")");

            post(new Runnable() {
                @Override
                public void run() {
                }
            });
            // Dispatch to the primary listener and the set happens on the UI thread and is skipped
            // entirely when no primary listener is set.
            if (listener != null) {
                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart();
                        for (PlayerListener listener : listeners) {
                            listener.onStart();
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void onStateChange(final String state) {
            postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!detached) {
                        LogUtil.logVerbose(TAG, "onStateChange(" + state + ")");
                        playbackState = null;
                        if ("UNSTARTED".equalsIgnoreCase(state)) {
                            playbackState = STATE.UNSTARTED;
                        } else if ("ENDED".equalsIgnoreCase(state)) {
                            playbackState = STATE.ENDED;
                        } else if ("PLAYING".equalsIgnoreCase(state)) {
                            playbackState = STATE.PLAYING;
                        } else if ("PAUSED".equalsIgnoreCase(state)) {
                            playbackState = STATE.PAUSED;
                        } else if ("BUFFERING".equalsIgnoreCase(state)) {
                            playbackState = STATE.BUFFERING;
                        } else {
                            playbackState = STATE.NONE;
                        }
                        if (listener != null) {
                            listener.onStateChanged(playbackState);
                        }
                        if (listeners != null) {
                            for (PlayerListener listener : listeners) {
                                listener.onStateChanged(playbackState);
                            }
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void isMuted(boolean isMute) {
            // Written straight from the bridge thread; the volatile field makes the value visible
            // to getMuteState callers.
            muteState = isMute ? MuteState.MUTE : MuteState.UNMUTE;
        }

        @JavascriptInterface
        public void onError(final String errorCode) {
            LogUtil.logInfo(TAG, "onError(" + errorCode + ")");
            if (listener != null) {
                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errorCode);
                        for (PlayerListener listener : listeners) {
                            listener.onError(errorCode);
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void onEnd() {
            LogUtil.logInfo(TAG, "onEnd");
            if (listener != null) {
                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEnd();
                        for (PlayerListener listener : listeners) {
                            listener.onEnd();
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void currentSeconds(String seconds) {
            double value = Double.parseDouble(seconds);
            currentPosition = (long) (value * 1000);
        }

        @JavascriptInterface
        public void bufferedSeconds(String seconds) {
            double value = Double.parseDouble(seconds);
            bufferedPosition = (long) (value * 1000);
        }

        @JavascriptInterface
        public void duration(String seconds) {
            double value = Double.parseDouble(seconds);
            duration = (long) (value * 1000);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Paired with onAttachedToWindow clearing the flag, so state callbacks arriving while
        // off-window are discarded instead of changing state and notifying listeners.
        detached = true;
    }
}
