/*
 * Binds an EditionItemViewModel and a CardActionHandler2 to a row of views: an avatar image, name
 * and subtitle texts, a follow button and a clickable action area. Setters store the variable, set
 * a dirty bit and request a rebind. executeBindings later takes and clears those bits and pushes
 * item values into the views. The click listeners are attached once, on the initial pass, and read
 * the item and handler only when a click arrives. The item is observed, so its own change
 * notifications also mark it dirty.
 */
package com.sydetec.dailycast.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydetec.dailycast.zeus.card2.CardActionHandler2;
import com.sydetec.dailycast.zeus.card2.EditionItemViewModel;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.widget.FollowStatusButton;

public class ViewEditionUserBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Both tables are null: the layout includes nothing and no view is looked up by id alone, so
     * every captured view comes from its binding tag.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Public, so callers can reach the follow button directly; the binding itself only sets its
     * follow state and its click listener.
     */
    public final FollowStatusButton followButton;
    private final LinearLayout rootLayout;
    private final ImageView avatarImage;
    private final LinearLayout actionLayout;
    private final TextView nameText;
    private final TextView subtitleText;
    private final android.view.View.OnClickListener unfollowClick;
    private final android.view.View.OnClickListener avatarClick;
    private final android.view.View.OnClickListener cardClick;

    /**
     * Read by executeBindings and again when a click happens, so a new handler takes effect at the
     * next click without any view update.
     */
    private CardActionHandler2 handler;
    private EditionItemViewModel item;
    // 0x1: item, 0x2: handler, 0x4: initial binding of the click listeners
    private long m_dirtyFlags = -1L;

    public ViewEditionUserBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed-field slot, which setItem fills at index 0 with the item.
        super(bindingComponent, root, 1);
        // Collects the six tagged views into an array indexed by binding tag; each cast below
        // expects the view type found at that index.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.followButton = (com.sydetec.dailycast.zeus.widget.FollowStatusButton) bindings[5];
        // Each view's binding tag is cleared once the view is captured; the root's tag is handled
        // by setRootTag below.
        this.followButton.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.avatarImage = (android.widget.ImageView) bindings[1];
        this.avatarImage.setTag(null);
        this.actionLayout = (android.widget.LinearLayout) bindings[2];
        this.actionLayout.setTag(null);
        this.nameText = (android.widget.TextView) bindings[3];
        this.nameText.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[4];
        this.subtitleText.setTag(null);
        setRootTag(root);
        // listeners
        unfollowClick = new android.databinding.generated.callback.OnClickListener(this, 3);
        avatarClick = new android.databinding.generated.callback.OnClickListener(this, 1);
        cardClick = new android.databinding.generated.callback.OnClickListener(this, 2);
        // initialize all dirty flags
        invalidateAll();
    }

    /**
     * Replaces all flags with the initial bit alone; because executeBindings tests 0x5, that one
     * bit refreshes the item views as well as attaching listeners.
     */
    public void invalidateAll() {
        synchronized(this) {
                m_dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (m_dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case com.lifelyus.android.BR.handler :
                setHandler((CardActionHandler2) variable);
                return true;
            case com.lifelyus.android.BR.item :
                setItem((EditionItemViewModel) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onItemChanged((EditionItemViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Sets 0x2, which no view update tests, so the rebind it requests only clears flags.
     */
    public void setHandler(CardActionHandler2 Handler) {
        this.handler = Handler;
        synchronized(this) {
            m_dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setItem(EditionItemViewModel Item) {
        // Moves the slot-0 observer from the previous item to this one, so the old item's change
        // events stop reaching onFieldChange; a null item just empties the slot.
        updateRegistration(0, Item);
        this.item = Item;
        synchronized(this) {
            m_dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    public EditionItemViewModel getItem() {
        return item;
    }

    /**
     * Only field id 0 marks the item dirty; any other field id returns false and leaves the views
     * as they are.
     */
    private boolean onItemChanged(EditionItemViewModel item, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        m_dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a setter running during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = m_dirtyFlags;
            m_dirtyFlags = 0;
        }
        CardActionHandler2 handler = this.handler;
        EditionItemViewModel item = this.item;
        FollowStatusButton.FollowState itemFollowStateGet = null;
        Image itemCasterAvatar = null;
        String itemCasterNameGet = null;
        String itemFollowerCountTextGet = null;

        // 0x5 is the item bit plus the initial bit; with a null item all four values stay null, so
        // the views below are cleared rather than skipped.
        if ((dirtyFlags & 0x5L) != 0) {
            if (item != null) {
                    itemFollowStateGet = item.getFollowState();
                    itemCasterNameGet = item.getCasterName();
                    itemFollowerCountTextGet = item.getFollowerCountText();
                    itemCasterAvatar = item.getCasterAvatar();
            }
        }
        // Runs only on the pass after invalidateAll; later item or handler changes reuse the
        // listeners already attached.
        if (((dirtyFlags & 0x4L) != 0)) {
                    followButton.setOnClickListener(unfollowClick);
                    avatarImage.setOnClickListener(avatarClick);
                    actionLayout.setOnClickListener(cardClick);
        }
        // For example, setItem alone sets 0x1, and 0x1 & 0x5 is nonzero, so all four views
        // refresh; setHandler alone sets 0x2, and 0x2 & 0x5 is 0, so none do.
        if ((dirtyFlags & 0x5L) != 0) {
                    this.followButton.setFollowState(itemFollowStateGet);
                    com.sydetec.dailycast.zeus.card2.ImageBindings.loadImageCover(this.avatarImage, itemCasterAvatar);
                    android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, itemCasterNameGet);
                    android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, itemFollowerCountTextGet);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                EditionItemViewModel item = this.item;
                CardActionHandler2 handler = this.handler;
                boolean handlerNullitem = false;
                boolean itemNull = false;

                handlerNullitem = (handler) != (null);
                itemNull = (item) != (null);
                if (handlerNullitem && itemNull) {
                    handler.onPrimaryClick(callbackArg_0, item.getCaster());
                }
                break;
            }
            case 2: {
                EditionItemViewModel item = this.item;
                CardActionHandler2 handler = this.handler;
                boolean handlerNullitem = false;
                boolean itemNull = false;

                handlerNullitem = (handler) != (null);
                itemNull = (item) != (null);
                if (handlerNullitem && itemNull) {
                    handler.onPrimaryClick(callbackArg_0, item.getCaster());
                }
                break;
            }
            case 3: {
                EditionItemViewModel item = this.item;
                CardActionHandler2 handler = this.handler;
                boolean handlerNullitem = false;
                boolean itemNull = false;

                handlerNullitem = (handler) != (null);
                itemNull = (item) != (null);
                if (handlerNullitem && itemNull) {
                    handler.onSecondaryClick(callbackArg_0, item.getCaster());
                }
                break;
            }
        }
    }
    public static ViewEditionUserBinding bind(View view, android.databinding.DataBindingComponent component) {
        // A root without exactly this layout tag is rejected with a RuntimeException that includes
        // the tag it found.
        if (!"layout/view_edition_user_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewEditionUserBinding(component, view);
    }
}
