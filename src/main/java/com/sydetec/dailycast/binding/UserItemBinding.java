/*
 * Binds a CasterViewModel onto a user row with an avatar, name, bio text and follow button, and
 * sends taps on the avatar, footer and follow button to a CasterClickHandler. Setters and change
 * notices set bits in dirtyFlags, and executeBindings tests masks over those bits so that each
 * notice refreshes only the views that depend on it. Bit 1 is a new or wholly changed user, bit 2
 * a new presenter, and bits 4 and 8 are two single-field notices. Bit 16 is the full refresh,
 * which also attaches the three listeners. The presenter and user are read again on every tap.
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

import com.sydetec.dailycast.zeus.image.view.DailyCastImageView;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.card2.CasterClickHandler;
import com.sydetec.dailycast.zeus.card2.CasterViewModel;
import com.sydetec.dailycast.zeus.card2.ImageBindings;
import com.sydetec.dailycast.zeus.widget.FollowStatusButton;

public class UserItemBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Three listeners with ids 2, 1 and 3; each id is the flag _internalCallbackOnClick switches
     * on to pick the action.
     */
    private final View.OnClickListener footerClickListener;
    private final View.OnClickListener avatarClickListener;
    private final View.OnClickListener followClickListener;

    public final DailyCastImageView avatar;
    public final FollowStatusButton followButton;
    public final TextView nameText;
    private final LinearLayout headerLayout;
    private final LinearLayout footerLayout;
    public final TextView bioText;
    private CasterClickHandler userPresenter;
    private CasterViewModel user;

    private long dirtyFlags = -1L;

    public UserItemBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, used by setUser through updateRegistration(0, user).
        super(bindingComponent, root, 1);
        // Six views are found by binding tag: header 0, avatar 1, footer 2, bio 3, name 4 and
        // follow button 5; each tag is cleared after lookup.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.avatar = (DailyCastImageView) bindings[1];
        this.avatar.setTag(null);
        this.followButton = (FollowStatusButton) bindings[5];
        this.followButton.setTag(null);
        this.nameText = (TextView) bindings[4];
        this.nameText.setTag(null);
        this.headerLayout = (LinearLayout) bindings[0];
        this.headerLayout.setTag(null);
        this.footerLayout = (LinearLayout) bindings[2];
        this.footerLayout.setTag(null);
        this.bioText = (TextView) bindings[3];
        this.bioText.setTag(null);
        setRootTag(root);
        footerClickListener = new OnClickListener(this, 2);
        avatarClickListener = new OnClickListener(this, 1);
        followClickListener = new OnClickListener(this, 3);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 16 is part of every value mask (17, 21, 25) and of the listener mask, so on its
            // own it redraws every view.
            dirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case com.lifelyus.android.BR.presenter :
                setPresenter((CasterClickHandler) variable);
                return true;
            case com.lifelyus.android.BR.user :
                setUser((CasterViewModel) variable);
                return true;
        }
        return false;
    }

    public void setPresenter(CasterClickHandler userPresenter) {
        this.userPresenter = userPresenter;
        synchronized (this) {
            // Bit 2 falls in none of the masks in executeBindings, because the presenter is used
            // only on a tap.
            dirtyFlags |= 2;
        }
        // property id from the generated BR class
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setUser(CasterViewModel user) {
        // Registers for change notices on the new user in slot 0; they arrive in onFieldChange and
        // are passed on to onUserChanged.
        updateRegistration(0, user);
        this.user = user;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        // property id from the generated BR class
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    public CasterViewModel getUser() {
        return user;
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onUserChanged((CasterViewModel) object, fieldId);
        }
        return false;
    }

    // fieldId values are property ids from the generated BR class
    private boolean onUserChanged(CasterViewModel User, int fieldId) {
        // Field id 0 means the whole user changed and sets bit 1 like setUser; ids 4 and 26 set
        // narrower bits so only some views refresh; any other id returns false.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 1;
                }
                return true;
            // Bit 4 appears only in mask 21, so this notice reloads just the avatar.
            case 4:
                synchronized (this) {
                    dirtyFlags |= 4;
                }
                return true;
            // Bit 8 appears only in mask 25, so this notice rewrites just the name text.
            case 26: {
                synchronized (this) {
                    dirtyFlags |= 8;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int userIsNotCurrentUserVisibles = 0;
        String userName = null;
        Image userAvatar = null;
        String userSlogan = null;
        FollowStatusButton.FollowState userFollowState = null;
        boolean userIsNotCurrentUser = false;
        synchronized (this) {
            // Copied and cleared under the lock, so notices arriving mid-pass set bits for the
            // next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CasterClickHandler userPresenter = this.userPresenter;
        CasterViewModel user = this.user;

        // 29 = 1 | 4 | 8 | 16, which covers every bit that affects a view; a presenter change
        // alone gives 2 & 29 = 0 and reads nothing.
        if ((dirtyFlags & 29) != 0) {

            // 17 = 1 | 16, so follow state, visibility and slogan are reread only for a new user
            // or a full refresh, never for the single-field notices 4 or 8.
            if ((dirtyFlags & 17) != 0) {

                // With a null user the defaults remain: no follow state, a null slogan, and
                // isNotCurrentUser false, which sets the follow button to GONE.
                if (user != null) {
                    // read user.followState
                    userFollowState = user.getFollowState();
                    // read user.isNotCurrentUser
                    userIsNotCurrentUser = user.isNotCurrentUser();
                    // read user.slogan
                    userSlogan = user.getSlogan();
                }
                if ((dirtyFlags & 17) != 0) {
                    if (userIsNotCurrentUser) {
                        dirtyFlags |= 64;
                    } else {
                        dirtyFlags |= 32;
                    }
                }


                // read user.isNotCurrentUser ? VISIBLE : GONE
                userIsNotCurrentUserVisibles = userIsNotCurrentUser ? View.VISIBLE : View.GONE;
            }
            // 25 = 1 | 8 | 16. For example, a name change sets only bit 8: 25 matches but 17 and
            // 21 do not, so only nameText is updated.
            if ((dirtyFlags & 25) != 0) {

                if (user != null) {
                    // read user.Name
                    userName = user.getName();
                }
            }
            // 21 = 1 | 4 | 16. For a notice with field id 4 the flags are 4, and 4 & 21 = 4, so
            // only the avatar is read and reloaded.
            if ((dirtyFlags & 21) != 0) {

                if (user != null) {
                    // read user.avatar
                    userAvatar = user.getAvatar();
                }
            }
        }
        // Listeners are attached only on a full refresh and are then kept across user and
        // presenter changes.
        if ((dirtyFlags & 16) != 0) {

            this.avatar.setOnClickListener(avatarClickListener);
            this.followButton.setOnClickListener(followClickListener);
            this.footerLayout.setOnClickListener(footerClickListener);
        }
        if ((dirtyFlags & 21) != 0) {

            ImageBindings.loadImageCover(this.avatar, userAvatar);
        }
        if ((dirtyFlags & 17) != 0) {

            this.followButton.setVisibility(userIsNotCurrentUserVisibles);
            this.followButton.setFollowState(userFollowState);
            TextViewBindingAdapter.setText(this.bioText, userSlogan);
        }
        if ((dirtyFlags & 25) != 0) {

            TextViewBindingAdapter.setText(this.nameText, userName);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int flag, View view) {
        // Flags 1 (avatar) and 2 (footer) both open the caster detail, and flag 3 (follow button)
        // shows the caster popup; each acts only when presenter and user are both set.
        switch (flag) {
            case 1: {
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                CasterClickHandler presenter = this.userPresenter;
                // user
                CasterViewModel user = this.user;


                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    // user != null
                    boolean userJavaLangObjectNull = (user) != (null);
                    if (userJavaLangObjectNull) {
                        presenter.openCasterDetail(view, user.getCaster());
                    }


                }
                break;
            }
            case 2: {
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                CasterClickHandler presenter = this.userPresenter;
                // user
                CasterViewModel user = this.user;


                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    // user != null
                    boolean userJavaLangObjectNull = (user) != (null);
                    if (userJavaLangObjectNull) {
                        presenter.openCasterDetail(view, user.getCaster());
                    }


                }
                break;
            }
            case 3: {
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                CasterClickHandler presenter = this.userPresenter;
                // user
                CasterViewModel user = this.user;


                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    // user != null
                    boolean userJavaLangObjectNull = (user) != (null);
                    if (userJavaLangObjectNull) {
                        presenter.showCasterPopup(view, user.getCaster());
                    }


                }
                break;
            }
        }
    }
    public static UserItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws when the view tag is not this layout's tag, naming the tag it found.
        if (!"layout/item_user_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UserItemBinding(bindingComponent, view);
    }
    }
