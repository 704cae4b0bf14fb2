/*
 * Shows an urgent banner for one card, using a ModelViewModel to set the UrgentCard's background
 * and top padding, the visibility of the inner LinearLayout and the title text. setCard() observes
 * the model at local id 0, raises bit 1 and schedules a rebind. A change that the model notifies
 * under field id 0 raises the same bit. executeBindings() clears the flags and, if bit 1 or the
 * full-refresh bit 2 is set, reads the model once and applies all four values together.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.card.UrgentCard;
import com.sydetec.dailycast.zeus.card2.ModelViewModel;
import com.sydetec.dailycast.zeus.widget.TextViewPlus;

public class CardUrgentViewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    private final LinearLayout cardLayout;
    public final FrameLayout urgentCardContainer;
    private final UrgentCard urgentCard;
    private final TextViewPlus titleText;
    private ModelViewModel card;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the container is found by id. The other three views fill indexes 0 to 2 of the
        // bindings array and have their tags cleared in the constructor.
        sViewsWithIds.put(R.id.urgent_card_container, 3);
    }

    public CardUrgentViewBinding(DataBindingComponent bindingComponent, View root) {
        // One observed slot, used for the card model at local id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.urgentCard = (UrgentCard) bindings[0];
        this.urgentCard.setTag(null);
        this.cardLayout = (LinearLayout) bindings[1];
        this.cardLayout.setTag(null);
        this.titleText = (TextViewPlus) bindings[2];
        this.titleText.setTag(null);
        this.urgentCardContainer = (FrameLayout) bindings[3];
        setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) return true;
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case BR.card :
                setCard((ModelViewModel) variable);
                return true;
        }
        return false;
    }

    public void setCard(ModelViewModel card) {
        // Moves the change listener from the previous model to the new one before the field is
        // replaced, so later notifications from the old card no longer mark this binding dirty.
        this.updateRegistration(0, card);
        this.card = card;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        notifyPropertyChanged(42);
        super.requestRebind();
    }

    public ModelViewModel getCard() {
        return this.card;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeCard((ModelViewModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only field id 0 raises bit 1 and asks for a rebind. Changes reported under other field ids
     * leave the banner as it is.
     */
    private boolean onChangeCard(ModelViewModel Card, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }

                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        int urgentVisibility = 0;
        float paddingTopVal = 0.0F;
        String cardUrgentText = null;
        Drawable cardUrgentBackground = null;

        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        final ModelViewModel card = this.card;

        // Bit 0: card changed, bit 1: full refresh.
        if ((dirtyFlags & 3L) != 0L) {

            boolean cardHasUrgent = false;

            // With a null card the defaults stay: visibility 0 (View.VISIBLE), no background and
            // null text. cardHasUrgent also stays false, so the no-urgent padding is used.
            if (card != null) {
                urgentVisibility = card.getUrgentVisibility();
                cardHasUrgent = card.hasUrgent();
                cardUrgentBackground = card.getUrgentBackground();
                cardUrgentText = card.getUrgentText();
            }

            if ((dirtyFlags & 3L) != 0L) {

                if (cardHasUrgent) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }


            // Example: a card whose hasUrgent() returns true gets R.dimen.urgent_padding as its
            // top padding, and any other card gets R.dimen.urgent_no_padding. Both are read
            // through the UrgentCard's own resources.
            if (cardHasUrgent) {
                paddingTopVal = urgentCard.getResources().getDimension(R.dimen.urgent_padding);
            } else {
                paddingTopVal = urgentCard.getResources().getDimension(R.dimen.urgent_no_padding);
            }

        }

        // All four setters run together from one snapshot of the card, so the views never show
        // values from two different cards at once.
        if ((dirtyFlags & 3L) != 0L) {
            ViewBindingAdapter.setBackground(this.urgentCard, cardUrgentBackground);
            ViewBindingAdapter.setPaddingTop(this.urgentCard, paddingTopVal);
            this.cardLayout.setVisibility(urgentVisibility);
            TextViewBindingAdapter.setText(this.titleText, cardUrgentText);
        }

    }

    public static CardUrgentViewBinding bind(View view, DataBindingComponent component) {
        final Object tag = view.getTag();

        // The root must carry this layout's tag, or bind() throws instead of mapping the wrong
        // views.
        if (!"layout/card_urgent_view_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }

        return new CardUrgentViewBinding(component, view);
    }

}
