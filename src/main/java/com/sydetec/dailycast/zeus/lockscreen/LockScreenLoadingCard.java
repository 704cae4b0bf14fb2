/*
 * Card view holding a SpinKit spinner tinted with the common_selected color; setLoading starts or
 * stops its animation.
 */
package com.sydetec.dailycast.zeus.lockscreen;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.lifelyus.android.R;

public class LockScreenLoadingCard extends CardViewCompat {
    private SpinKitView spinKitView;

    public LockScreenLoadingCard(Context context) {
        super(context);
    }

    public LockScreenLoadingCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockScreenLoadingCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The spinner is found here, so setLoading may only be called after inflation has
        // completed.
        spinKitView = (SpinKitView) findViewById(R.id.spin_kit);
        // A null theme resolves the color from resources alone.
        spinKitView.setColor(ResourcesCompat.getColor(getResources(), R.color.common_selected, null));
    }

    public void setLoading(boolean isLoading) {
        // A spinner without an indeterminate drawable is left as it is.
        final Sprite drawable = spinKitView.getIndeterminateDrawable();
        if (drawable != null) {
            if (isLoading) {
                drawable.start();
            } else {
                drawable.stop();
            }
        }
    }
}
