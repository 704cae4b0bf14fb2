/*
 * Binds a suggested-caster row with an avatar, a name and a follow button, each of which reports
 * clicks to a presenter. setCaster registers the caster model as observed slot 0 and marks bit 1,
 * and setPresenter marks bit 2. Both request a rebind that leads to executeBindings. That pass
 * reads and clears the flags under the lock, attaches the three click listeners on a full rebind,
 * and refreshes avatar, follow state and name when the caster changed. Clicks reach
 * _internalCallbackOnClick with a source id that picks the presenter call, using the presenter and
 * caster current at click time.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydetec.dailycast.zeus.card2.CasterItemPresenter;
import com.sydetec.dailycast.zeus.card2.ImageBindings;
import com.sydetec.dailycast.zeus.card2.CasterViewModel;
import com.sydetec.dailycast.zeus.image.view.DailyCastImageView;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.widget.FollowStatusButton;

public class ListItemSuggestionCasterBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final DailyCastImageView mAvatar;
    public final FollowStatusButton mFollowButton;
    public final TextView mName;
    private CasterItemPresenter mPresenter;
    private CasterViewModel mCaster;
    // bit 1: caster, bit 2: presenter, bit 4: full rebind
    private long mDirtyFlags = -1;
    private final LinearLayout mRoot;
    /**
     * The three listeners call back into this binding and differ only by source id: 1 for the
     * avatar, 2 for the name, 3 for the follow button.
     */
    private final View.OnClickListener mNameClickListener;
    private final View.OnClickListener mFollowClickListener;
    private final View.OnClickListener mAvatarClickListener;

    public ListItemSuggestionCasterBinding(DataBindingComponent bindingComponent, View root) {
        // One observed-field slot, filled by setCaster.
        super(bindingComponent, root, 1);
        // Four slots are read below: 0 root, 1 avatar, 2 name, 3 follow button.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mAvatar = (DailyCastImageView) bindings[1];
        this.mAvatar.setTag(null);
        this.mFollowButton = (FollowStatusButton) bindings[3];
        this.mFollowButton.setTag(null);
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mName = (TextView) bindings[2];
        this.mName.setTag(null);
        setRootTag(root);
        // These ids are what _internalCallbackOnClick switches on; ids 1 and 2 both open the item
        // and id 3 toggles follow.
        this.mNameClickListener = new OnClickListener(this, 2);
        this.mFollowClickListener = new OnClickListener(this, 3);
        this.mAvatarClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone marks a full rebind; it satisfies mask 4 for the listeners and mask 5
            // for the displayed values.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // Any other id returns false and leaves both variables unchanged.
            case com.lifelyus.android.BR.presenter :
                setPresenter((CasterItemPresenter) variable);
                return true;
            case com.lifelyus.android.BR.caster :
                setCaster((CasterViewModel) variable);
                return true;
        }
        return false;
    }

    public void setPresenter(CasterItemPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setCaster(CasterViewModel Caster) {
        // Registering the new caster swaps which model this row observes, so a caster no longer
        // bound stops marking it dirty.
        updateRegistration(0, Caster);
        this.mCaster = Caster;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    public CasterViewModel getCaster() {
        return this.mCaster;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeCaster((CasterViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeCaster(CasterViewModel Caster, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the only notification handled; it marks the caster dirty, and other
            // field ids return false.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        Image CasterAvatar = null;
        FollowStatusButton.FollowState CasterFollowState = null;
        String CasterName = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        CasterItemPresenter Presenter = this.mPresenter;
        CasterViewModel Caster = this.mCaster;
        // Mask 5 is bit 1 or bit 4; a presenter change alone (bit 2) rereads nothing. With a null
        // caster the three values stay null and the views below receive null.
        if (!((5L & dirtyFlags) == 0 || Caster == null)) {
            CasterAvatar = Caster.getAvatar();
            CasterFollowState = Caster.getFollowState();
            CasterName = Caster.getName();
        }
        // Listeners are set only on a full rebind since the listener objects never change; the
        // presenter they reach is read at click time.
        if ((dirtyFlags & 4L) != 0) {
            this.mAvatar.setOnClickListener(this.mAvatarClickListener);
            this.mFollowButton.setOnClickListener(this.mFollowClickListener);
            this.mName.setOnClickListener(this.mNameClickListener);
        }
        // Avatar, follow state and name are updated together, so any caster change refreshes all
        // three.
        if ((dirtyFlags & 5L) != 0) {
            ImageBindings.loadImageCover(this.mAvatar, CasterAvatar);
            this.mFollowButton.setFollowState(CasterFollowState);
            TextViewBindingAdapter.setText(this.mName, CasterName);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // This boolean is only a scratch flag for the two null checks in each case, not the
        // caster; Caster2 holds the model.
        boolean Caster;
        // Example: tapping the name arrives with sourceId 2 and calls onItemClick with the
        // caster's item, the same call as the avatar (1). sourceId 3 from the follow button calls
        // toggleFollow instead, and an unknown id does nothing.
        switch (sourceId) {
            case 1:
                CasterItemPresenter Presenter = this.mPresenter;
                CasterViewModel Caster2 = this.mCaster;
                // Both the presenter and the caster must be non-null at click time; if either is
                // missing the click returns without any call.
                if (Presenter != null) {
                    Caster = true;
                } else {
                    Caster = false;
                }
                if (Caster) {
                    if (Caster2 != null) {
                        Caster = true;
                    } else {
                        Caster = false;
                    }
                    if (Caster) {
                        Presenter.onItemClick(callbackArg_0, Caster2.getItem());
                        return;
                    }
                    return;
                }
                return;
            case 2:
                // The name click repeats the avatar's checks and call, passing the name view as
                // the clicked view.
                Presenter = this.mPresenter;
                Caster2 = this.mCaster;
                if (Presenter != null) {
                    Caster = true;
                } else {
                    Caster = false;
                }
                if (Caster) {
                    if (Caster2 != null) {
                        Caster = true;
                    } else {
                        Caster = false;
                    }
                    if (Caster) {
                        Presenter.onItemClick(callbackArg_0, Caster2.getItem());
                        return;
                    }
                    return;
                }
                return;
            case 3:
                // For the follow button the same null checks guard toggleFollow, which receives
                // the clicked button and the caster's item.
                Presenter = this.mPresenter;
                Caster2 = this.mCaster;
                if (Presenter != null) {
                    Caster = true;
                } else {
                    Caster = false;
                }
                if (Caster) {
                    if (Caster2 != null) {
                        Caster = true;
                    } else {
                        Caster = false;
                    }
                    if (Caster) {
                        Presenter.toggleFollow(callbackArg_0, Caster2.getItem());
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    public static ListItemSuggestionCasterBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged with this layout's tag is accepted; anything else throws a
        // RuntimeException naming the tag.
        if ("layout/list_item_suggestion_caster_0".equals(view.getTag())) {
            return new ListItemSuggestionCasterBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
