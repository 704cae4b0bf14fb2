/*
 * Switches the card's content between its inflated child and an urgent-card wrapper, depending on
 * whether the bound model's urgent field is non-null. setData keeps the previous model so that
 * switchContent can compare the old state with the new one. Urgent to urgent only rebinds the
 * model. Normal to urgent moves the original child inside the urgent card, and urgent to normal
 * puts it back here. The urgent binding is inflated once and reused. onFinishInflate must run
 * before setData, because the swap paths rely on the captured child.
 */
package com.sydetec.dailycast.zeus.card;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sydetec.dailycast.binding.CardUrgentViewBinding;
import com.sydetec.dailycast.zeus.card2.ModelViewModel;
import com.sydetec.dailycast.zeus.model.IModel;

public class BaseCardView extends CardView {

    /**
     * Data model.
     */
    private IModel model;

    /**
     * Content view.
     */
    private View normalView;
    private CardUrgentViewBinding urgentCard;

    public BaseCardView(Context context) {
        this(context, null);
    }

    public BaseCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Captures the first inflated child as the normal content. Later swaps move this same
        // instance in and out, so it must not be replaced.
        normalView = getChildAt(0);
    }

    /**
     * Set data model; an urgent model is shown inside the urgent card.
     *
     * @param model the model.
     */
    public void setData(IModel model) {
        // A null model is ignored and the previous model and layout stay as they are.
        if (model == null) {
            return;
        }
        final IModel oldModel = this.model;
        this.model = model;
        this.switchContent(oldModel, model);
    }

    private boolean isUrgent(IModel model) {
        return model != null && model.urgent != null;
    }

    private void switchContent(IModel oldModel, IModel newModel) {
        // Both models are urgent, so the views stay put and only the bound model changes. If the
        // binding was never inflated, nothing happens. When neither model is urgent, no branch
        // matches and the layout is left untouched.
        if (isUrgent(oldModel) && isUrgent(newModel)) {
            if (urgentCard != null) {
                urgentCard.getCard().setModel(newModel);
            }
        } else if (isUrgent(newModel)) {
            // Normal to urgent: the normal child is removed from this card, and the urgent root is
            // added full width with wrap-content height.
            this.removeAllViews();
            ensureUrgentCard();
            urgentCard.setCard(new ModelViewModel(newModel));
            this.addView(urgentCard.getRoot(), new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            // Clear former layout
            ViewGroup parentView = (ViewGroup) normalView.getParent();
            // A view can have only one parent, so the normal view is detached from wherever it
            // still sits before it is handed to the urgent card. After removeAllViews it may
            // already have no parent, hence the null check.
            if (parentView != null) {
                parentView.removeView(normalView);
            }
            // Attach normal view
            UrgentCard.attachView(urgentCard, normalView);
        } else if (isUrgent(oldModel)) {
            // Urgent to normal: the urgent root is removed, and the normal view is pulled out of
            // the urgent card before being re-added here with default layout params.
            this.removeAllViews();
            // Clear former layout
            ViewGroup parentView = (ViewGroup) normalView.getParent();
            if (parentView != null) {
                parentView.removeView(normalView);
            }
            this.addView(normalView);
        }
    }

    /**
     * Inflates the urgent binding on first use with this card as the parent context. Later calls
     * reuse the same binding.
     */
    private void ensureUrgentCard() {
        if (urgentCard == null) {
            urgentCard = UrgentCard.inflate(this);
        }
    }

}
