/*
 * A pull-to-load footer that pairs a PullAnimView arrow animation with a status text. create
 * inflates it without attaching it, and onFinishInflate finds the two children. Entering a window
 * starts the arrow animation and leaving it stops it. setState picks the text by a numeric state,
 * choosing video or plain strings by the isVideo flag, so setIsVideo must be called first to
 * affect the text.
 */
package com.sydetec.dailycast.zeus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.utils.DimensionUtils;

public class FooterPullAnimView extends LinearLayout {
    private PullAnimView animView;
    private TextView statusText;

    /**
     * Read only inside setState; changing it later does not update text already shown.
     */
    private boolean isVideo;

    public FooterPullAnimView(Context context) {
        super(context);
    }

    public FooterPullAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FooterPullAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static FooterPullAnimView create(ViewGroup root) {
        return (FooterPullAnimView) LayoutInflater.from(root.getContext()).inflate(R.layout.footer_pull_anim, root, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        statusText = (TextView) findViewById(R.id.text);
        animView = (PullAnimView) findViewById(R.id.anim_view);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the arrows each time the view enters a window, without the reset that startAnim
        // does first.
        animView.startArrowAnim();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animView.stopArrowAnim();
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public void setOutlineColor(int color) {
        animView.setOutlineColor(color);
    }

    public void setState(int state) {
        // 1 shows the pull text, 2 the release text, and 3 the no-more text with the animation
        // hidden; any other value changes nothing.
        switch (state) {
            case 1:
                statusText.setText(isVideo ? R.string.pull_next_pull_video : R.string.pull_next_pull);
                break;
            case 2:
                statusText.setText(isVideo ? R.string.pull_next_release_video : R.string.pull_next_release);
                break;
            case 3:
                animView.setVisibility(GONE);
                // Only the bottom padding becomes 36 dp in pixels; the other sides keep their
                // values, and states 1 and 2 never undo this or show the animation again.
                int paddingVertical = DimensionUtils.dpToPx(getContext(), 36.0F);
                statusText.setPadding(statusText.getPaddingLeft(), statusText.getPaddingTop(), statusText.getPaddingRight(), paddingVertical);
                statusText.setText(isVideo ? R.string.no_next_video : R.string.no_next);
                break;
        }
    }

    public void startAnim() {
        // Resets the animation view before starting the arrows again.
        animView.reset();
        animView.startArrowAnim();
    }

    public void stopAnim() {
        // Ends by marking the animation completed rather than calling stopArrowAnim.
        animView.markCompleted();
    }
}
