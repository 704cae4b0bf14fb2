/*
 * Card view that looks up its lifely_layout child once inflation finishes and stores the boolean
 * passed to setModel.
 */
package com.sydetec.dailycast.zeus.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lifelyus.android.R;

public class LockScreenLifelyCard extends CardViewCompat {

    private FrameLayout lifelyLayout;
    private boolean model;

    public LockScreenLifelyCard(Context context) {
        this(context, null);
    }

    public LockScreenLifelyCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockScreenLifelyCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Set only after inflation, so the field is null if read before onFinishInflate has run.
        lifelyLayout = (FrameLayout) findViewById(R.id.lifely_layout);
    }

    public void setModel(boolean model) {
        this.model = model;
    }

}
