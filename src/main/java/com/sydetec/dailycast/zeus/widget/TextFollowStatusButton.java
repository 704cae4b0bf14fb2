/*
 * Shows a follow toggle as either a labelled background or a spinner, chosen by setFollowState.
 * Every constructor inflates the inner layout once and stretches it to fill this frame.
 */
package com.sydetec.dailycast.zeus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.lifelyus.android.R;

public class TextFollowStatusButton extends FrameLayout{

    private View rootView;
    private TextView textView;
    private SpinKitView progressView;
    /**
     * Last value passed to setFollowState; null until the first call.
     */
    private FollowStatusButton.FollowState followState;

    public TextFollowStatusButton(Context context) {
        super(context);
        initViews();
    }

    public TextFollowStatusButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TextFollowStatusButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        // Inflated without a root, so any layout params on the XML root are replaced by the
        // MATCH_PARENT params given to addView.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.widget_text_follow_status_button, null, false);
        textView = (TextView) rootView.findViewById(R.id.text);
        progressView = (SpinKitView) rootView.findViewById(R.id.progress);
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setFollowState(FollowStatusButton.FollowState state){
        this.followState = state;
        if(state == FollowStatusButton.FollowState.FOLLOWED){
            rootView.setBackgroundResource(R.drawable.bg_btn_followed);
            textView.setText("Following");
            textView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.INVISIBLE);
        }else if(state == FollowStatusButton.FollowState.NOT_FOLLOWED){
            rootView.setBackgroundResource(R.drawable.bg_btn_follow);
            textView.setText("Follow");
            textView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.INVISIBLE);
        }else{
            progressView.setVisibility(VISIBLE);
            textView.setVisibility(INVISIBLE);
        }
    }

    public FollowStatusButton.FollowState getFollowState(){
        return this.followState;
    }

}
