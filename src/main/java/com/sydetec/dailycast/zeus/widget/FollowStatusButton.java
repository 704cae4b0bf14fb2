/*
 * A frame that inflates a layout holding an icon and a spinner and switches between them by follow
 * state. Every constructor calls initViews, which adds the inflated content so it fills this
 * frame. setFollowState then sets the background, icon and visibility, and getFollowState returns
 * the last state passed in, which is null before the first call.
 */
package com.sydetec.dailycast.zeus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.lifelyus.android.R;

public class FollowStatusButton extends FrameLayout {

    /**
     * Only FOLLOWED and NOT_FOLLOWED get their own look; REQUESTING and the constant named
     * FollowState take the spinner branch.
     */
    public enum FollowState {FOLLOWED, REQUESTING, FollowState, NOT_FOLLOWED}

    private View contentView;
    private ImageView iconView;
    private SpinKitView progressView;

    private FollowState followState;

    public FollowStatusButton(Context context) {
        super(context);
        initViews();
    }

    public FollowStatusButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FollowStatusButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // With no parent given, the layout's root params are not applied; the match-parent params
        // added below take their place.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.widget_follow_status_button, null, false);
        iconView = (ImageView) contentView.findViewById(R.id.icon);
        progressView = (SpinKitView) contentView.findViewById(R.id.progress);
        // -1 is MATCH_PARENT for both width and height.
        LayoutParams params = new LayoutParams(-1, -1);
        addView(contentView, params);
    }

    public void setFollowState(FollowState state) {
        this.followState = state;
        if (state == FollowState.FOLLOWED) {
            contentView.setBackgroundResource(R.drawable.bg_btn_followed);
            iconView.setImageResource(R.mipmap.ic_done);
            iconView.setVisibility(VISIBLE);
            progressView.setVisibility(INVISIBLE);
        } else if (state == FollowState.NOT_FOLLOWED) {
            contentView.setBackgroundResource(R.drawable.bg_btn_follow);
            iconView.setImageResource(R.mipmap.ic_follow_add);
            iconView.setVisibility(VISIBLE);
            progressView.setVisibility(INVISIBLE);
        } else {
            // Any other state, null included, shows the spinner and hides the icon but keeps the
            // previous background and icon image.
            progressView.setVisibility(VISIBLE);
            iconView.setVisibility(INVISIBLE);
        }
    }

    public FollowState getFollowState() {
        return followState;
    }
}
