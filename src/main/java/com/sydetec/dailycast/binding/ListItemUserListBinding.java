/*
 * Connects one user-list row to a UserCardViewModel2 and a UserListItemHandler. The constructor
 * picks six views out of the mapped layout. setHandler and setViewModel record each change as a
 * bit in the shared dirtyFlags mask and ask for a rebind; property changes from the observed view
 * model arrive through onFieldChange and set narrower bits. executeBindings takes and clears that
 * mask under the lock, reads only the view-model values whose bits are set, and writes them into
 * the views. Clicks on the avatar, the content area and the follow button come back through
 * _internalCallbackOnClick, which passes the view model's user to the handler.
 */
package com.sydetec.dailycast.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydetec.dailycast.zeus.card2.ImageBindings;
import com.sydetec.dailycast.zeus.card2.UserCardViewModel2;
import com.sydetec.dailycast.zeus.card2.UserListItemHandler;
import com.sydetec.dailycast.zeus.image.view.DailyCastImageView;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.widget.FollowStatusButton;

/**
 * Implements the click-callback Listener so that each of the three OnClickListener objects made in
 * the constructor reports back here with its own source id.
 */
public class ListItemUserListBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final DailyCastImageView avatarImage;
    public final FollowStatusButton followButton;
    public final TextView bioText;
    private final FrameLayout rootFrame;
    private final LinearLayout contentLayout;
    public final TextView nameText;
    private UserListItemHandler handler;
    private UserCardViewModel2 viewModel;
    /**
     * Each listener is built with a fixed source id (avatar 1, content 2, follow 3), and
     * _internalCallbackOnClick switches on that id to choose the handler call.
     */
    private final View.OnClickListener avatarClickListener;
    private final View.OnClickListener contentClickListener;
    private final View.OnClickListener followClickListener;
    // 0x01: viewModel
    // 0x02: handler
    private long dirtyFlags = -1;

    public ListItemUserListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Reserves one observable slot; setViewModel registers the view model in slot 0, and
        // onFieldChange only handles slot 0.
        super(bindingComponent, root, 1);
        // Returns six views indexed by their position in the layout; indexes 0 to 5 are each cast
        // and kept below, so the layout must keep exactly these view types at these positions.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.avatarImage = (DailyCastImageView) bindings[1];
        this.avatarImage.setTag(null);
        this.followButton = (FollowStatusButton) bindings[5];
        this.followButton.setTag(null);
        this.bioText = (TextView) bindings[4];
        this.bioText.setTag(null);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.contentLayout = (LinearLayout) bindings[2];
        this.contentLayout.setTag(null);
        this.nameText = (TextView) bindings[3];
        this.nameText.setTag(null);
        setRootTag(root);
        // listeners
        avatarClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        contentClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        followClickListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        // Called last so that the first pass has bit 0x20 set and therefore both attaches the
        // listeners and fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x20 is the only bit that attaches click listeners, and it is part of every read
            // mask (0x3d, 0x31, 0x29, 0x21, 0x25), so one invalidation re-reads and rewrites every
            // view.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Returns false for any other id, so a caller can tell that the variable does not belong to
     * this layout.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case com.lifelyus.android.BR.handler :
                setHandler((UserListItemHandler) variable);
                return true;
            case com.lifelyus.android.BR.viewModel :
                setViewModel((UserCardViewModel2) variable);
                return true;
        }
        return false;
    }

    public void setHandler(UserListItemHandler handler) {
        this.handler = handler;
        synchronized (this) {
            // Bit 0x2 is in none of the masks executeBindings tests, so a new handler by itself
            // refreshes no view; the click callbacks read this.handler at click time instead.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setViewModel(UserCardViewModel2 viewModel) {
        // Moves property-change observation in slot 0 to the new view model, so its later changes
        // reach onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 is in every read mask, so a new view model refreshes the name, bio, alpha,
            // follow visibility, follow state and avatar, but not the listeners.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    public UserCardViewModel2 getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((UserCardViewModel2) object, fieldId);
        }
        return false;
    }

    /**
     * Maps a changed property id to a dirty bit: 0 (the whole object) becomes 0x1, and 39, 26 and
     * 4 become 0x10, 0x8 and 0x4. Returning true asks for a rebind, and any other id is ignored
     * with false.
     */
    private boolean onChangeViewModel(UserCardViewModel2 ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            // 0x10 falls only inside mask 0x31, so only the follow state is read again and set on
            // the button.
            case 39: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
            // 0x8 falls only inside mask 0x29, so only the name text is refreshed.
            case 26: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
            // 0x4 falls only inside mask 0x25, so only the avatar image is loaded again.
            case 4: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The mask is copied and cleared in one locked step, so a change flagged while this
            // pass runs sets fresh bits and gets a later pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FollowStatusButton.FollowState followStateViewModelFollowState = null;
        Image viewModelGetAvatar = null;
        float bioTextAndroidAlphaFloat0 = 0.0f;
        boolean followViewModelCanFollow = false;
        boolean yourselfViewModelYourself = false;
        CharSequence bioTextViewModelBio = null;
        CharSequence nameTextViewModelName = null;
        int followVisiblity = 0;
        UserListItemHandler handler = this.handler;
        UserCardViewModel2 viewModel = this.viewModel;

        // 0x3d joins 0x1, 0x4, 0x8, 0x10 and 0x20, which are all the bits that need view-model
        // reads; the handler bit 0x2 is left out.
        if ((dirtyFlags & 0x3dL) != 0) {


            if (((dirtyFlags & 0x31L) != 0)) {

                    // With a null view model every local keeps its default: the follow state and
                    // texts stay null, the alpha becomes 0.5 and the follow button INVISIBLE.
                    if (viewModel != null) {
                        // read viewModel.followState
                        followStateViewModelFollowState = viewModel.getFollowState();
                    }
            }
            if (((dirtyFlags & 0x29L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.name
                        nameTextViewModelName = viewModel.getName();
                    }
            }
            // Bio, yourself and canFollow are read only for 0x1 or 0x20. For example,
            // yourself=false gives alpha 0.5 on both name and bio while true gives 1.0, and
            // canFollow=false makes the button INVISIBLE, so it still keeps its space in the row.
            if (((dirtyFlags & 0x21L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.bio
                        bioTextViewModelBio = viewModel.getBio();
                        // read viewModel.yourself
                        yourselfViewModelYourself = viewModel.isYourself();
                        // read viewModel.canFollow
                        followViewModelCanFollow = viewModel.canFollow();
                    }
                if ((dirtyFlags & 0x21L) != 0) {
                    if (yourselfViewModelYourself) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if ((dirtyFlags & 0x21L) != 0) {
                    if (followViewModelCanFollow) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read viewModel.yourself ? 1.0f : 0.5f
                    bioTextAndroidAlphaFloat0 = yourselfViewModelYourself ? 1.0f : 0.5f;
                    // read viewModel.canFollow ? View.VISIBLE : View.INVISIBLE
                    followVisiblity = followViewModelCanFollow ? View.VISIBLE : View.INVISIBLE;
            }
            if (((dirtyFlags & 0x25L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.getAvatar()
                        viewModelGetAvatar = viewModel.getAvatar();
                    }
            }
        }

        // Listeners are attached only on a full invalidation; the listener objects are final and
        // read handler and viewModel when clicked, so they never need replacing.
        if ((dirtyFlags & 0x20L) != 0) {

            this.avatarImage.setOnClickListener(avatarClickListener);
            this.followButton.setOnClickListener(followClickListener);
            this.contentLayout.setOnClickListener(contentClickListener);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            // Runs with a null image when no view model is set, so the loader receives null.
            ImageBindings.loadImageCover(this.avatarImage, viewModelGetAvatar);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            this.followButton.setVisibility(followVisiblity);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.bioText, bioTextViewModelBio);
            // setAlpha exists only from API level 11, so older builds skip the dimming.
            if (getBuildSdkInt() >= 11) {
                 this.bioText.setAlpha(bioTextAndroidAlphaFloat0);
                 this.nameText.setAlpha(bioTextAndroidAlphaFloat0);
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.followButton.setFollowState(followStateViewModelFollowState);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, nameTextViewModelName);
        }
    }

    /**
     * Reads handler and viewModel when the click happens, so the latest values set are used; if
     * either one is null the click does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg0) {
        switch(sourceId) {
            case 1: {
                // listener name: avatarClickListener
                // func: handler::onAvatarClicked
                // object: viewModel.user
                // arguments: (callbackArg0, viewModel.user)

                // viewModel != null
                boolean viewModelNull = false;
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // viewModel
                UserCardViewModel2 viewModel = this.viewModel;
                // handler
                UserListItemHandler handler = this.handler;


                viewModelNull = (viewModel) != (null);
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    if (viewModelNull) {

                        handler.onAvatarClicked(callbackArg0, viewModel.getUser());
                    }
                }
                break;
            }
            // The content area calls the same onAvatarClicked as the avatar, so tapping the row
            // and tapping the avatar reach the handler identically.
            case 2: {
                // listener name: contentClickListener
                // func: handler::onAvatarClicked
                // object: viewModel.user
                // arguments: (callbackArg0, viewModel.user)

                // viewModel != null
                boolean viewModelNull = false;
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // viewModel
                UserCardViewModel2 viewModel = this.viewModel;
                // handler
                UserListItemHandler handler = this.handler;


                viewModelNull = (viewModel) != (null);
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    if (viewModelNull) {

                        handler.onAvatarClicked(callbackArg0, viewModel.getUser());
                    }
                }
                break;
            }
            // Passes the clicked view and the view model's user to onFollowClicked; the button's
            // state is not read here.
            case 3: {
                // listener name: followClickListener
                // func: handler::onFollowClicked
                // object: viewModel.user
                // arguments: (callbackArg0, viewModel.user)

                // viewModel != null
                boolean viewModelNull = false;
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // viewModel
                UserCardViewModel2 viewModel = this.viewModel;
                // handler
                UserListItemHandler handler = this.handler;


                viewModelNull = (viewModel) != (null);
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    if (viewModelNull) {

                        handler.onFollowClicked(callbackArg0, viewModel.getUser());
                    }
                }
                break;
            }
        }
    }
    /**
     * Accepts only a root view tagged "layout/list_item_user_list_0"; any other tag, including
     * none, throws a RuntimeException before any view is mapped.
     */
    public static ListItemUserListBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/list_item_user_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemUserListBinding(bindingComponent, view);
    }

}
