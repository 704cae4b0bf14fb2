package com.sydetec.dailycast.zeus.anim;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.TransitionSet;

/**
 * Shared-element transition of a video cover moving into the next screen: bounds, transform and
 * image scaling change together.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CoverTransition extends TransitionSet {

    public CoverTransition() {
        setOrdering(ORDERING_TOGETHER);
        addTransition(new ChangeBounds())
                .addTransition(new ChangeTransform())
                .addTransition(new ChangeImageTransform());
    }
}
