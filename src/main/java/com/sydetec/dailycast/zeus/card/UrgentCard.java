/*
 * Hosts an urgent-card layout. inflate creates its data binding from card_urgent_view, and
 * attachView moves an existing view into that binding's urgentCardContainer, so callers inflate
 * first and attach afterwards.
 */
package com.sydetec.dailycast.zeus.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.CardUrgentViewBinding;
import com.sydetec.dailycast.zeus.utils.InflaterUtil;

public class UrgentCard extends LinearLayout {

    public UrgentCard(Context context) {
        this(context, null);
    }

    public UrgentCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UrgentCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static CardUrgentViewBinding inflate(ViewGroup parent) {
        return (CardUrgentViewBinding) InflaterUtil.inflateBinding(parent, R.layout.card_urgent_view);
    }

    public static void attachView(CardUrgentViewBinding binding, View view) {
        // Android refuses to add a view that already has a parent, so the view is first removed
        // from wherever it sits. This lets the same view be moved from one card to another.
        if (view.getParent() != null) {
            ViewGroup prev = (ViewGroup) view.getParent();
            prev.removeView(view);
        }

        binding.urgentCardContainer.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
