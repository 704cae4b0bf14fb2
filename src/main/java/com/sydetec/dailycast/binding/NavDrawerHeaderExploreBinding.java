/*
 * Binds a navigation drawer header to a UserCardViewModel and a NavDrawerHandler. The constructor
 * maps eleven views and makes six click listeners with ids 1 to 6, then invalidates everything.
 * setHandler, setViewModel and view-model property callbacks set bits in the shared dirtyFlags
 * mask and request a rebind. executeBindings takes and clears that mask, reads title, login state,
 * close ability, avatar and subtitle from the view model, and sets visibility, text and image; on
 * a full invalidation it also attaches the listeners. Clicks go through _internalCallbackOnClick
 * by listener id to the matching handler method, reading handler and viewModel at click time.
 */
package com.sydetec.dailycast.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydetec.dailycast.zeus.card2.ImageBindings;
import com.sydetec.dailycast.zeus.card2.UserCardViewModel;
import com.sydetec.dailycast.zeus.mvp.NavDrawerContract.NavDrawerHandler;
import com.sydetec.dailycast.zeus.image.view.ReSizeDailyCastImageView;
import com.sydetec.dailycast.zeus.model.Image;
import com.sydetec.dailycast.zeus.widget.TextViewPlus;

/**
 * Implements the click-callback Listener so that every OnClickListener built in the constructor
 * reports back here with its id.
 */
public class NavDrawerHeaderExploreBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final ReSizeDailyCastImageView avatarImage;
    public final ImageView thumbnailImage;
    public final ReSizeDailyCastImageView coverImage;
    public final ImageView closeIcon;
    public final LinearLayout exploreLayout;
    private final FrameLayout leftContainer;
    private final ReSizeDailyCastImageView topImage;
    private final ImageView badgeIcon;
    private final LinearLayout bottomContainer;
    public final TextView titleText;
    public final TextViewPlus subtitleText;
    private NavDrawerHandler handler;
    private UserCardViewModel viewModel;
    /**
     * Listener names do not all match the views they end up on: executeBindings attaches
     * exploreClickListener to coverImage, titleClickListener to topImage and subtitleClickListener
     * to titleText.
     */
    private final android.view.View.OnClickListener exploreClickListener;
    private final android.view.View.OnClickListener titleClickListener;
    private final android.view.View.OnClickListener subtitleClickListener;
    private final android.view.View.OnClickListener closeClickListener;
    private final android.view.View.OnClickListener thumbnailClickListener;
    private final android.view.View.OnClickListener badgeClickListener;
    // 0x01: viewModel
    // 0x02: handler
    private long dirtyFlags = -1;

    public NavDrawerHeaderExploreBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable slot; setViewModel registers the view model in slot 0, the only slot
        // onFieldChange handles.
        super(bindingComponent, root, 1);
        // Returns eleven views indexed by layout position; indexes 0 to 10 are each cast below, so
        // every position must hold the type expected here.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.avatarImage = (ReSizeDailyCastImageView) bindings[5];
        this.avatarImage.setTag(null);
        this.thumbnailImage = (ImageView) bindings[6];
        this.thumbnailImage.setTag(null);
        this.coverImage = (ReSizeDailyCastImageView) bindings[2];
        this.coverImage.setTag(null);
        this.closeIcon = (ImageView) bindings[7];
        this.closeIcon.setTag(null);
        this.exploreLayout = (LinearLayout) bindings[4];
        this.exploreLayout.setTag(null);
        this.leftContainer = (FrameLayout) bindings[0];
        this.leftContainer.setTag(null);
        this.topImage = (ReSizeDailyCastImageView) bindings[1];
        this.topImage.setTag(null);
        this.badgeIcon = (ImageView) bindings[3];
        this.badgeIcon.setTag(null);
        this.bottomContainer = (LinearLayout) bindings[8];
        this.bottomContainer.setTag(null);
        this.titleText = (TextView) bindings[10];
        this.titleText.setTag(null);
        this.subtitleText = (TextViewPlus) bindings[9];
        this.subtitleText.setTag(null);
        setRootTag(root);
        // listeners
        exploreClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        titleClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        subtitleClickListener = new android.databinding.generated.callback.OnClickListener(this, 6);
        closeClickListener = new android.databinding.generated.callback.OnClickListener(this, 5);
        thumbnailClickListener = new android.databinding.generated.callback.OnClickListener(this, 4);
        badgeClickListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        // Called last so that the first pass has bit 0x8 set, which attaches every listener and
        // runs all the view-model reads.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 lies inside masks 0xd and 0x9 and is the only bit that attaches listeners, so
            // this single bit drives one full refresh.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the starting value -1 before invalidateAll
            // replaces it.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false so callers can tell the variable is not used by this layout.
        switch(variableId) {
            case com.lifelyus.android.BR.handler :
                setHandler((NavDrawerHandler) variable);
                return true;
            case com.lifelyus.android.BR.viewModel :
                setViewModel((UserCardViewModel) variable);
                return true;
        }
        return false;
    }

    public void setHandler(NavDrawerHandler handler) {
        this.handler = handler;
        synchronized (this) {
            // Bit 0x2 is in no mask tested by executeBindings, so changing the handler alone
            // updates no view; clicks read the field directly.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setViewModel(UserCardViewModel viewModel) {
        // Moves observation in slot 0 to the new view model so its property changes arrive in
        // onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 is in both 0x9 and 0xd, so a new view model refreshes avatar, title,
            // visibilities and subtitle, but not the listeners.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((UserCardViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Only two property ids are handled: 0 (the whole object) marks 0x1 for a full refresh, and 27
     * marks 0x4; any other id returns false and causes no rebind.
     */
    private boolean onChangeViewModel(UserCardViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            // 0x4 falls only in mask 0xd and not in 0x9, so this change re-reads and sets only the
            // subtitle text.
            case 27: {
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
            // The mask is copied and cleared in one locked step, so bits set during this pass
            // start another pass instead of being dropped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Image viewModelGetAvatar = null;
        int closeIconLoggedInYesViewVISIBLEViewGONE = 0;
        String titleTextViewModelLoggedInTitle = null;
        NavDrawerHandler handler = this.handler;
        int titleTextViewModelTitleEmptyViewGONEViewVISIBLE = 0;
        String subtitleTextViewModelSubtitle = null;
        int exploreLayoutLoggedInYesViewVISIBLEViewGONE = 0;
        boolean loggedInYesViewModelLoggedInYesViewModelLoggedIn = false;
        boolean loggedInYesViewModelLoggedIn = false;
        boolean titleTextViewModelTitleEmptyTitleEmptyViewModelTitle = false;
        UserCardViewModel viewModel = this.viewModel;

        // 0xd joins 0x1, 0x4 and 0x8; the handler bit is excluded because no view shows the
        // handler.
        if ((dirtyFlags & 0xdL) != 0) {


            // 0x9 joins 0x1 and 0x8, the bits that refresh everything except the subtitle.
            if (((dirtyFlags & 0x9L) != 0)) {


                    // With a null view model the title stays null and both booleans false, so the
                    // bottom container, close icon and explore layout all become GONE and the
                    // avatar loader receives null.
                    if (viewModel != null) {
                        // read viewModel.title
                        titleTextViewModelLoggedInTitle = viewModel.getTitle();
                        // read viewModel.loggedIn
                        loggedInYesViewModelLoggedInYesViewModelLoggedIn = viewModel.isLoggedIn();
                        // read viewModel.canClose
                        loggedInYesViewModelLoggedIn = viewModel.canClose();
                        // read viewModel.getAvatar()
                        viewModelGetAvatar = viewModel.getAvatar();
                    }
                if ((dirtyFlags & 0x9L) != 0) {
                    if (loggedInYesViewModelLoggedInYesViewModelLoggedIn) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                // canClose alone decides the close icon (VISIBLE or GONE), and loggedIn alone
                // decides the explore layout, so the two can differ, for example a logged-in
                // header without a close icon.
                if ((dirtyFlags & 0x9L) != 0) {
                    if (loggedInYesViewModelLoggedIn) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read (viewModel.title == null) ? true : false
                    titleTextViewModelTitleEmptyTitleEmptyViewModelTitle = (titleTextViewModelLoggedInTitle == null) ? true : false;
                    // read viewModel.canClose ? View.VISIBLE : View.GONE
                    closeIconLoggedInYesViewVISIBLEViewGONE = loggedInYesViewModelLoggedIn ? View.VISIBLE : View.GONE;
                    // read viewModel.loggedIn ? View.VISIBLE : View.GONE
                    exploreLayoutLoggedInYesViewVISIBLEViewGONE = loggedInYesViewModelLoggedInYesViewModelLoggedIn ? View.VISIBLE : View.GONE;
                // The bottom container depends only on whether the title is null: an empty title
                // string is not null and still shows the container, while a null title hides it
                // with GONE.
                if ((dirtyFlags & 0x9L) != 0) {
                    if (titleTextViewModelTitleEmptyTitleEmptyViewModelTitle) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read (viewModel.title == null) ? View.GONE : View.VISIBLE
                    titleTextViewModelTitleEmptyViewGONEViewVISIBLE = titleTextViewModelTitleEmptyTitleEmptyViewModelTitle ? View.GONE : View.VISIBLE;
            }

                    // Read outside the 0x9 block, so a 0x4 change from property 27 updates the
                    // subtitle without touching the other views.
                    if (viewModel != null) {
                        // read viewModel.subtitle
                        subtitleTextViewModelSubtitle = viewModel.getSubtitle();
                    }
        }

        if ((dirtyFlags & 0x9L) != 0) {

            // The avatar and the four values below are written together under 0x9, so they stay
            // consistent with one read of the view model.
            ImageBindings.loadPicture(this.avatarImage, viewModelGetAvatar);
            this.closeIcon.setVisibility(closeIconLoggedInYesViewVISIBLEViewGONE);
            this.exploreLayout.setVisibility(exploreLayoutLoggedInYesViewVISIBLEViewGONE);
            this.bottomContainer.setVisibility(titleTextViewModelTitleEmptyViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleTextViewModelLoggedInTitle);
        }
        // Listeners are set only on a full invalidation; they read handler and viewModel at click
        // time, so a new handler or view model does not need them attached again.
        if ((dirtyFlags & 0x8L) != 0) {

            this.thumbnailImage.setOnClickListener(thumbnailClickListener);
            this.coverImage.setOnClickListener(exploreClickListener);
            this.closeIcon.setOnClickListener(closeClickListener);
            this.topImage.setOnClickListener(titleClickListener);
            this.badgeIcon.setOnClickListener(badgeClickListener);
            // The title text view gets the subtitle listener (id 6), so tapping it calls
            // onAvatarClicked with the view model.
            this.titleText.setOnClickListener(subtitleClickListener);
        }
        // Uses the wider 0xd mask, so the subtitle is the one view refreshed by bit 0x4.
        if ((dirtyFlags & 0xdL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, subtitleTextViewModelSubtitle);
        }
    }

    /**
     * Each case reads the current handler; with a null handler the click is ignored.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg0) {
        switch(sourceId) {
            case 1: {
                // listener name: titleClickListener
                // func: handler::onTitleClicked
                // object: null
                // arguments: ()

                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                NavDrawerHandler handler = this.handler;


                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onTitleClicked();
                }
                break;
            }
            case 2: {
                // listener name: exploreClickListener
                // func: handler::onExploreClicked
                // object: null
                // arguments: ()

                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                NavDrawerHandler handler = this.handler;


                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onExploreClicked();
                }
                break;
            }
            // The badge (id 3) and the thumbnail (id 4) both call onJewelClicked, so either view
            // triggers the same handler action.
            case 3: {
                // listener name: badgeClickListener
                // func: handler::onJewelClicked
                // object: null
                // arguments: ()

                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                NavDrawerHandler handler = this.handler;


                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onJewelClicked();
                }
                break;
            }
            case 4: {
                // listener name: thumbnailClickListener
                // func: handler::onJewelClicked
                // object: null
                // arguments: ()

                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                NavDrawerHandler handler = this.handler;


                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onJewelClicked();
                }
                break;
            }
            // Requires both a handler and a view model, and passes only the view model's close
            // state to onCloseClicked.
            case 5: {
                // listener name: closeClickListener
                // func: handler::onCloseClicked
                // object: viewModel.closeState
                // arguments: (viewModel.closeState)

                // viewModel != null
                boolean viewModelNull = false;
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // viewModel
                UserCardViewModel viewModel = this.viewModel;
                // handler
                NavDrawerHandler handler = this.handler;


                viewModelNull = (viewModel) != (null);
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    if (viewModelNull) {

                        handler.onCloseClicked(viewModel.getCloseState());
                    }
                }
                break;
            }
            // Only the handler is null-checked here, so when no view model is set the handler
            // receives the clicked view together with a null view model.
            case 6: {
                // listener name: subtitleClickListener
                // func: handler::onAvatarClicked
                // object: viewModel
                // arguments: (callbackArg0, viewModel)

                // viewModel
                UserCardViewModel viewModel = this.viewModel;
                // handler
                NavDrawerHandler handler = this.handler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;


                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onAvatarClicked(callbackArg0, viewModel);
                }
                break;
            }
        }
    }
    /**
     * Uses the library's default binding component.
     */
    public static NavDrawerHeaderExploreBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static NavDrawerHeaderExploreBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates the nav_drawer_header_explore layout through DataBindingUtil, which returns
        // this binding type for that layout; root and attachToRoot are passed through unchanged.
        return (NavDrawerHeaderExploreBinding)android.databinding.DataBindingUtil.inflate(inflater, com.lifelyus.android.R.layout.nav_drawer_header_explore, root, attachToRoot, bindingComponent);
    }
    /**
     * Accepts only a root view tagged "layout/nav_drawer_header_explore_0"; any other tag throws a
     * RuntimeException before any view is mapped.
     */
    public static NavDrawerHeaderExploreBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/nav_drawer_header_explore_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NavDrawerHeaderExploreBinding(bindingComponent, view);
    }
}
