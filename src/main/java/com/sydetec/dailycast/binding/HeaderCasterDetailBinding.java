/*
 * Keeps the caster header views in step with a UserHeaderViewModel and forwards five clicks to a
 * ProfileView presenter. Setters and observable callbacks only OR bits into dirtyFlags and ask for
 * a rebind. executeBindings later takes and clears those bits under the lock and touches only the
 * views whose bits are set. Two observables are watched: local field 1 is the view model itself
 * and local field 0 is its selectedTab, which is re-registered each time the model is read, so
 * swapping the model moves that listener with it.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.card2.ImageBindings;
import com.sydetec.dailycast.zeus.card2.UserHeaderViewModel;
import com.sydetec.dailycast.zeus.contract.ProfileContract;
import com.sydetec.dailycast.zeus.model.Image;

/**
 * Header of the caster page: avatar, slogan and the post, follower and following counts of a
 * UserHeaderViewModel, the arrow that folds the suggestion panel and the panel's list. Clicks go to
 * the ProfileView presenter: slogan onViewClick, posts onEditClick, followers onFollowersClick,
 * following onFollowingClick, arrow onRefresh. Dirty bits: 0x1 casterInfo.selectedTab changed,
 * 0x2 casterInfo replaced or changed, 0x4 presenter replaced, 0x8 full rebind.
 */
public class HeaderCasterDetailBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the two views without a binding expression are found by id, at slots 7 and 8. Slots 1
     * to 6 come from the tags on views that have expressions.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.suggestion_layout, 7);
        sViewsWithIds.put(R.id.recycler_view, 8);
    }

    private final LinearLayout rootLayout;
    public final ImageView avatarView;
    public final TextView sloganView;
    public final TextView postCountView;
    public final TextView followerCountView;
    public final TextView followingCountView;
    public final ImageView followIcon;
    public final LinearLayout suggestionLayout;
    public final RecyclerView recyclerView;

    private ProfileContract.ProfileView presenter;
    private UserHeaderViewModel casterInfo;

    /**
     * Each listener carries a source id from 1 to 5 that _internalCallbackOnClick switches on.
     * They are built once in the constructor and attached during the first full rebind.
     */
    private final View.OnClickListener sloganClickListener;
    private final View.OnClickListener postsClickListener;
    private final View.OnClickListener followersClickListener;
    private final View.OnClickListener followingClickListener;
    private final View.OnClickListener arrowClickListener;

    /**
     * -1 keeps hasPendingBindings true until the constructor's invalidateAll sets only the
     * full-rebind bit 0x8.
     */
    private long dirtyFlags = -1;

    public HeaderCasterDetailBinding(DataBindingComponent bindingComponent, View root) {
        // 2 is the number of observable slots: 0 for selectedTab and 1 for casterInfo, matching
        // the cases in onFieldChange.
        super(bindingComponent, root, 2);

        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);

        this.rootLayout = (LinearLayout) bindings[0];
        // The tags on the root and on views 1 to 6 are cleared once mapBindings has used them to
        // fill the slots.
        this.rootLayout.setTag(null);
        this.avatarView = (ImageView) bindings[1];
        this.avatarView.setTag(null);
        this.sloganView = (TextView) bindings[2];
        this.sloganView.setTag(null);
        this.postCountView = (TextView) bindings[3];
        this.postCountView.setTag(null);
        this.followerCountView = (TextView) bindings[4];
        this.followerCountView.setTag(null);
        this.followingCountView = (TextView) bindings[5];
        this.followingCountView.setTag(null);
        this.followIcon = (ImageView) bindings[6];
        this.followIcon.setTag(null);
        this.suggestionLayout = (LinearLayout) bindings[7];
        this.recyclerView = (RecyclerView) bindings[8];

        setRootTag(root);
        // listeners
        this.sloganClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        this.postsClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.followersClickListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        this.followingClickListener = new android.databinding.generated.callback.OnClickListener(this, 4);
        this.arrowClickListener = new android.databinding.generated.callback.OnClickListener(this, 5);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the presenter can be set by variable id; casterInfo has no case here and is set
        // only through setCasterInfo.
        switch(variableId) {
            case BR.presenter :
                setPresenter((ProfileContract.ProfileView) variable);
                return true;
        }
        return false;
    }

    public void setPresenter(ProfileContract.ProfileView presenter) {
        this.presenter = presenter;
        synchronized(this) {
            // The 0x4 bit makes a pass pending, but no view reads the presenter during binding;
            // the click callback reads the field when a click happens.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    public ProfileContract.ProfileView getPresenter() {
        return presenter;
    }

    public void setCasterInfo(UserHeaderViewModel casterInfo) {
        // Moves the slot 1 observer from the old model to the new one before the field is
        // replaced. A null model just drops the observer.
        updateRegistration(1, casterInfo);
        this.casterInfo = casterInfo;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    public UserHeaderViewModel getCasterInfo() {
        return casterInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true reports the binding dirty so a rebind follows; any unknown slot is
        // ignored with false.
        switch (localFieldId) {
            case 0 :
                return onChangeSelectedTab((ObservableInt) object, fieldId);
            case 1 :
                return onChangeCasterInfo((UserHeaderViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSelectedTab(ObservableInt selectedTab, int fieldId) {
        switch (fieldId) {
            // selectedTab is watched as a whole. A changed int sets only bit 0x1, so the next pass
            // re-reads the visibility and leaves the texts and the avatar alone.
            case BR._all: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeCasterInfo(UserHeaderViewModel casterInfo, int fieldId) {
        switch (fieldId) {
            // setUser calls notifyChange, which reports field 0.
            case BR._all: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives while views
        // are being set adds fresh bits for the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        UserHeaderViewModel casterInfo = this.casterInfo;
        Image casterInfoAvatar = null;
        String casterInfoSlogan = null;
        String casterInfoPostCountText = null;
        String casterInfoFollowerCountText = null;
        String casterInfoFollowingCountText = null;
        int casterInfoSelectedTabGet = 0;

        // 0xb covers full rebind, model and selectedTab, and 0xa narrows this to full rebind and
        // model. With flags 0x1 (only selectedTab changed), 0x1 & 0xb is 1 but 0x1 & 0xa is 0, so
        // only the visibility is read and set.
        if ((dirtyFlags & 0xbL) != 0) {
            if ((dirtyFlags & 0xaL) != 0) {
                if (casterInfo != null) {
                    casterInfoAvatar = casterInfo.getAvatar();
                    casterInfoSlogan = casterInfo.getSlogan();
                    casterInfoPostCountText = casterInfo.getPostCountText();
                    casterInfoFollowerCountText = casterInfo.getFollowerCountText();
                    casterInfoFollowingCountText = casterInfo.getFollowingCountText();
                }
            }
            // read casterInfo.selectedTab.get(): a view visibility, GONE when there are no
            // suggestions.
            ObservableInt casterInfoSelectedTab = null;
            if (casterInfo != null) {
                casterInfoSelectedTab = casterInfo.selectedTab;
            }
            // Re-registering on every pass keeps slot 0 pointing at the current model's
            // selectedTab; with a null model the slot is unregistered.
            updateRegistration(0, casterInfoSelectedTab);
            if (casterInfoSelectedTab != null) {
                // With no model the value stays 0, which is View.VISIBLE.
                casterInfoSelectedTabGet = casterInfoSelectedTab.get();
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // With a null model every text is set to null and the avatar loader gets a null image,
            // so data from a previous model does not linger.
            ImageBindings.loadImageCircle(this.avatarView, casterInfoAvatar);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.sloganView, casterInfoSlogan);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.postCountView, casterInfoPostCountText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.followerCountView, casterInfoFollowerCountText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.followingCountView, casterInfoFollowingCountText);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            this.followIcon.setVisibility(casterInfoSelectedTabGet);
        }
        // Listeners are attached once, on the full rebind. They read the presenter at click time.
        if ((dirtyFlags & 0x8L) != 0) {
            this.sloganView.setOnClickListener(sloganClickListener);
            this.postCountView.setOnClickListener(postsClickListener);
            this.followerCountView.setOnClickListener(followersClickListener);
            this.followingCountView.setOnClickListener(followingClickListener);
            this.followIcon.setOnClickListener(arrowClickListener);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // A null presenter makes every click a no-op.
        ProfileContract.ProfileView presenter = this.presenter;
        if (presenter == null) {
            return;
        }
        switch(sourceId) {
            case 1:
                // Only the slogan click passes the clicked view on; the other cases call the
                // presenter with no argument.
                presenter.onViewClick(callbackArg_0);
                break;
            case 2:
                presenter.onEditClick();
                break;
            case 3:
                presenter.onFollowersClick();
                break;
            case 4:
                presenter.onFollowingClick();
                break;
            case 5:
                presenter.onRefresh();
                break;
        }
    }

    public static HeaderCasterDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static HeaderCasterDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (HeaderCasterDetailBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.header_caster_detail, root, attachToRoot, bindingComponent);
    }

    public static HeaderCasterDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view inflated from the caster header layout carries this tag; any other view
        // throws before a binding is built.
        if (!"layout/header_caster_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HeaderCasterDetailBinding(bindingComponent, view);
    }
}
