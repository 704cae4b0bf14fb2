/*
 * Wraps one ProgressBar from a layout and exposes its maximum, its progress and its secondary
 * progress for the buffered amount.
 */
package com.sydetec.dailycast.zeus.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lifelyus.android.R;

public class PlayerProgressView extends FrameLayout{

    private ProgressBar progressBar;

    public PlayerProgressView(Context context) {
        super(context);
    }

    public PlayerProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates with the parent for layout params without attaching. The cast requires the layout's
     * root to be this class.
     */
    public static PlayerProgressView create(ViewGroup parent) {
        return (PlayerProgressView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_player_progress, parent, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The bar is looked up only after inflation, so the setters need an instance inflated from
        // XML.
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    public void setMaxProgress(int maxProgress) {
        progressBar.setMax(maxProgress);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setBufferProgress(int progress) {
        progressBar.setSecondaryProgress(progress);
    }
}
