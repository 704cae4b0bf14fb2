package com.sydetec.dailycast.zeus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.widget.richTextView.RichTextView;

import rx.Observable;

/**
 * The full-size message shown over a list or container when loading failed or there is nothing
 * to show: a message with a retry button, or a tip text ending in a clickable action. It is the
 * root of view_common_loading_error.
 */
public class CommonLoadingErrorView extends FrameLayout {
    public static final int STATUS_ERROR = 0;
    public static final int STATUS_TIPS = 1;

    private View messageLayout;
    private TextView errorMessage;
    private TextView retryButton;
    private View tapTipsLayout;
    private RichTextView richTextView;

    public CommonLoadingErrorView(Context context) {
        super(context);
    }

    public CommonLoadingErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonLoadingErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates a new view for parent without attaching it; the caller adds it where it wants.
     */
    public static CommonLoadingErrorView create(ViewGroup parent) {
        return (CommonLoadingErrorView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_common_loading_error, parent, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        messageLayout = findViewById(R.id.message_layout);
        errorMessage = (TextView) findViewById(R.id.error_message);
        retryButton = (TextView) findViewById(R.id.retry_button);
        tapTipsLayout = findViewById(R.id.tap_tips_layout);
        richTextView = (RichTextView) findViewById(R.id.rich_text_view);
    }

    /**
     * Clicks anywhere on the view.
     */
    public Observable<Void> clicks() {
        return RxView.clicks(this);
    }

    /**
     * Clicks on the retry button only.
     */
    public Observable<Void> retryClicks() {
        return RxView.clicks(retryButton);
    }

    public void setMessage(String message) {
        errorMessage.setText(message);
    }

    public void setMessage(int messageRes) {
        errorMessage.setText(messageRes);
    }

    public void setMessageRes(int messageRes) {
        errorMessage.setText(messageRes);
    }

    public void setRetryVisibility(int visibility) {
        retryButton.setVisibility(visibility);
    }

    public void setButtonVisibility(int visibility) {
        retryButton.setVisibility(visibility);
    }

    /**
     * STATUS_ERROR shows the message with its retry button, STATUS_TIPS the tip text.
     */
    public void setStatus(int status) {
        messageLayout.setVisibility(status == STATUS_ERROR ? VISIBLE : GONE);
        tapTipsLayout.setVisibility(status == STATUS_ERROR ? GONE : VISIBLE);
    }

    public void setState(int state) {
        setStatus(state);
    }

    /**
     * Shows title as the message and content followed by the clickable action text as the tip;
     * the retry button is hidden since the action takes its place.
     */
    public void showAction(String title, String content, int actionRes, OnClickListener listener) {
        messageLayout.setVisibility(VISIBLE);
        errorMessage.setText(title);
        retryButton.setVisibility(GONE);
        tapTipsLayout.setVisibility(VISIBLE);
        richTextView.setTextWithAction(content, actionRes != 0 ? getResources().getString(actionRes) : null, listener);
    }
}
