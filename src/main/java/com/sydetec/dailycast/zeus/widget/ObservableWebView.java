/*
 * A WebView that reports each change of its scroll position to one optional callback.
 * onScrollChanged first lets WebView handle the change, then passes the new offsets to the
 * registered OnScrollChangedCallback; setting null stops notifications.
 */
package com.sydetec.dailycast.zeus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ObservableWebView extends WebView {
    private OnScrollChangedCallback scrollCallback;
    public interface OnScrollChangedCallback {
        void onScrollChanged2(int x, int y);
    }
    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The old offsets are dropped; only the new left and top values reach the callback.
        if (scrollCallback != null)
            scrollCallback.onScrollChanged2(l, t);
    }
    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return scrollCallback;
    }
    public void setOnScrollChangedCallback(final OnScrollChangedCallback onScrollChangedCallback) {
        this.scrollCallback = onScrollChangedCallback;
    }
}
