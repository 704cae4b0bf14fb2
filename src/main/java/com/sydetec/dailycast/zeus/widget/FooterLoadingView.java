/*
 * A list footer that shows either a loading spinner or an end text. create inflates the footer
 * layout under the given root without attaching it, and onFinishInflate then looks up the
 * children, so the other methods rely on that layout providing those ids. showLoading and showEnd
 * switch the visibility of the parts and set the flag that isEnded reports.
 */
package com.sydetec.dailycast.zeus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lifelyus.android.R;

public class FooterLoadingView  extends FrameLayout {

    /**
     * True from showEnd until the next showLoading.
     */
    private boolean ended = false;

    View loadingLayout;
    ProgressBar progressBar;
    TextView textView;

    public FooterLoadingView(Context context) {
        super(context);
    }

    public FooterLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FooterLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static FooterLoadingView create(ViewGroup root) {
        // The caller must add the returned view itself; the cast requires the layout's root
        // element to be this class.
        return (FooterLoadingView) LayoutInflater.from(root.getContext()).inflate(R.layout.view_base_loading_footer, root, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        loadingLayout = findViewById(R.id.loading_layout);
        progressBar = (ProgressBar) findViewById(R.id.loading_view);
        textView = (TextView) findViewById(R.id.text_view);

        // The text starts empty, so nothing is shown until setEndText supplies one.
        textView.setText("");
    }

    public void setEndText(String text) {
        textView.setText(text);
    }

    public void showLoading() {
        // The text view's visibility is left as it is, so text set earlier stays shown next to the
        // spinner.
        ended = false;
        setVisibility(VISIBLE);
        loadingLayout.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
    }

    public void showEnd() {
        ended = true;
        // The text view shows the end text given to setEndText.
        textView.setVisibility(VISIBLE);
        // GONE rather than INVISIBLE, so the spinner gives up its space to the text.
        progressBar.setVisibility(GONE);
        loadingLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public boolean isEnded() {
        return ended;
    }
}
