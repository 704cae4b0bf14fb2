/*
 * Connects the settings screen layout to a SettingsState and a CommentView presenter. The
 * constructor maps the inflated views into fields and creates ten click callbacks. Setters and
 * observed property changes then set bits in mDirtyFlags and request a rebind, and executeBindings
 * later applies only the parts whose bits are set. Switch states, the version and cache-size texts
 * and several row visibilities come from SettingsState. Clicks go through
 * _internalCallbackOnClick, which looks up the current presenter at click time. Every method that
 * reads or writes mDirtyFlags does so under this object's lock.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.presenter.SettingsPresenter;
import com.sydetec.dailycast.zeus.contract.CommentContract.CommentView;
import com.sydetec.dailycast.zeus.card2.SettingsState;

public class FragmentSettingsBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps the layout ids of views that carry no binding expression to slots 26 to 28 of the array
     * built by mapBindings, so they can still be exposed as fields.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Read on every click by _internalCallbackOnClick and on rebind by bindSwitches; when it is
     * null, clicks do nothing.
     */
    private CommentView mPresenter;
    /**
     * Observed as local field 0 once setSettings stores it; when it is null, executeBindings
     * leaves every switch unchecked and both texts null.
     */
    private SettingsState mSettings;
    /**
     * Bit set of pending work, with the bits listed in executeBindings. It starts at -1 so every
     * bit is pending, but the constructor's invalidateAll replaces that with 8.
     */
    private long mDirtyFlags = -1;
    public final SwitchCompat autoUpdateSwitch;
    public final LinearLayout cacheVideoLayout;
    public final LinearLayout clearCacheLayout;
    public final LinearLayout feedbackLayout;
    public final SwitchCompat pushSwitch;
    public final LinearLayout lockScreenLayout;
    private final ScrollView scrollView;
    private final LinearLayout containerLayout;
    private final LinearLayout aboutLayout;
    private final TextView versionText;
    private final LinearLayout shareLayout;
    private final LinearLayout rateLayout;
    private final LinearLayout logoutLayout;
    private final LinearLayout accountLayout;
    private final TextView cacheSizeText;
    private final LinearLayout notifyLayout;
    private final View notifyDivider;
    private final LinearLayout fontLayout;
    private final FrameLayout fontFrame;
    private final LinearLayout fontSizeLayout;
    private final FrameLayout themeFrame;
    private final LinearLayout themeLayout;
    private final View themeDivider;
    private final LinearLayout updateLayout;
    private final LinearLayout privacyLayout;
    private final LinearLayout agreementLayout;
    public final LinearLayout randomUdidLayout;
    public final SwitchCompat wifyOnlySwitch;
    public final SwitchCompat nightModeSwitch;
    /**
     * Each callback wraps this object with an id that _internalCallbackOnClick switches on. The
     * field suffix is not the id: mCallback2 carries 10 and mCallback10 carries 7.
     */
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback8;
    private final View.OnClickListener mCallback9;
    private final View.OnClickListener mCallback10;

    static {
        sViewsWithIds.put(R.id.lock_screen_layout, 26);
        sViewsWithIds.put(R.id.random_udid, 27);
        sViewsWithIds.put(R.id.cache_video, 28);
    }

    public FragmentSettingsBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the count of observable local fields; slot 0 holds the SettingsState registered
        // in setSettings.
        super(bindingComponent, root, 1);
        // mapBindings walks the inflated tree and fills 29 slots: tagged views by their binding
        // index, and the views in sViewsWithIds by their listed slot.
        Object[] bindings = mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds);
        this.autoUpdateSwitch = (SwitchCompat) bindings[20];
        // Each view reached through a binding tag has that tag cleared once it is mapped; the
        // views in slots 26 to 28 were found by id and are left as they are.
        this.autoUpdateSwitch.setTag(null);
        this.cacheVideoLayout = (LinearLayout) bindings[28];
        this.clearCacheLayout = (LinearLayout) bindings[16];
        this.clearCacheLayout.setTag(null);
        this.feedbackLayout = (LinearLayout) bindings[19];
        this.feedbackLayout.setTag(null);
        this.pushSwitch = (SwitchCompat) bindings[6];
        this.pushSwitch.setTag(null);
        this.lockScreenLayout = (LinearLayout) bindings[26];
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.containerLayout = (LinearLayout) bindings[1];
        this.containerLayout.setTag(null);
        this.aboutLayout = (LinearLayout) bindings[10];
        this.aboutLayout.setTag(null);
        this.versionText = (TextView) bindings[11];
        this.versionText.setTag(null);
        this.shareLayout = (LinearLayout) bindings[12];
        this.shareLayout.setTag(null);
        this.rateLayout = (LinearLayout) bindings[13];
        this.rateLayout.setTag(null);
        this.logoutLayout = (LinearLayout) bindings[14];
        this.logoutLayout.setTag(null);
        this.accountLayout = (LinearLayout) bindings[15];
        this.accountLayout.setTag(null);
        this.cacheSizeText = (TextView) bindings[17];
        this.cacheSizeText.setTag(null);
        this.notifyLayout = (LinearLayout) bindings[2];
        this.notifyLayout.setTag(null);
        this.notifyDivider = (View) bindings[21];
        this.notifyDivider.setTag(null);
        this.fontLayout = (LinearLayout) bindings[22];
        this.fontLayout.setTag(null);
        this.fontFrame = (FrameLayout) bindings[23];
        this.fontFrame.setTag(null);
        this.fontSizeLayout = (LinearLayout) bindings[24];
        this.fontSizeLayout.setTag(null);
        this.themeFrame = (FrameLayout) bindings[25];
        this.themeFrame.setTag(null);
        this.themeLayout = (LinearLayout) bindings[3];
        this.themeLayout.setTag(null);
        this.themeDivider = (View) bindings[4];
        this.themeDivider.setTag(null);
        this.updateLayout = (LinearLayout) bindings[5];
        this.updateLayout.setTag(null);
        this.privacyLayout = (LinearLayout) bindings[8];
        this.privacyLayout.setTag(null);
        this.agreementLayout = (LinearLayout) bindings[9];
        this.agreementLayout.setTag(null);
        this.randomUdidLayout = (LinearLayout) bindings[27];
        this.wifyOnlySwitch = (SwitchCompat) bindings[18];
        this.wifyOnlySwitch.setTag(null);
        this.nightModeSwitch = (SwitchCompat) bindings[7];
        this.nightModeSwitch.setTag(null);
        // Tags the root with this binding so the binding can be found again from the view.
        setRootTag(root);
        // The callbacks are created after every view is mapped and before invalidateAll, so the
        // first executeBindings pass can attach them.
        this.mCallback1 = new OnClickListener(this, 1);
        this.mCallback2 = new OnClickListener(this, 10);
        this.mCallback3 = new OnClickListener(this, 4);
        this.mCallback4 = new OnClickListener(this, 8);
        this.mCallback5 = new OnClickListener(this, 5);
        this.mCallback6 = new OnClickListener(this, 9);
        this.mCallback7 = new OnClickListener(this, 2);
        this.mCallback8 = new OnClickListener(this, 6);
        this.mCallback9 = new OnClickListener(this, 3);
        this.mCallback10 = new OnClickListener(this, 7);
        // Sets flag 8, so the first pass applies settings, presenter switches, click listeners and
        // cache size together.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 8 alone passes every mask tested in
            // executeBindings: 13 & 8, 9 & 8 and 10 & 8 are all nonzero.
            mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit set by a setter, an observed change or invalidateAll is still
            // waiting for executeBindings to clear it.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Routes a generic variable assignment by BR id to the typed setters. Any other id returns
        // false, telling the caller this layout does not declare it. A value of the wrong type
        // fails the cast with ClassCastException.
        switch(variableId) {
            case BR.presenter :
                setPresenter((CommentView) variable);
                return true;
            case BR.settings :
                setSettings((SettingsState) variable);
                return true;
        }
        return false;
    }

    public void setPresenter(CommentView presenter) {
        // The field is stored before the flag is raised, so the rebind sees the new presenter.
        // Only bit 2 is set, so the next pass reruns bindSwitches but does not reattach the click
        // listeners, which read mPresenter on each click anyway.
        this.mPresenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setSettings(SettingsState Settings) {
        // Registers the new state as observable local field 0, replacing any listener on the
        // previous state, so that its property changes reach onFieldChange.
        updateRegistration(0, Settings);
        this.mSettings = Settings;
        synchronized (this) {
            // Bit 1 passes both the 9 and 13 masks, so the next pass rereads every SettingsState
            // value.
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeSettings((SettingsState) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeSettings(SettingsState Settings, int fieldId) {
        // Property id 0 means the whole object changed and raises bit 1 for a full reread.
        // Property 3 raises bit 4, which only refreshes the cache-size text. Other property ids
        // return false and cause no rebind.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            case 3:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        // Dirty flags: 1 settings, 2 presenter, 4 settings property 3, 8 full rebind
        long dirtyFlags;
        // Flags are copied and cleared together under the lock, so a change that arrives during
        // this pass sets new bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // These defaults stand when Settings is null: every switch stays unchecked and both
        // strings stay null.
        boolean settingsCheckFalseAutoUpdate = false;
        boolean settingsCheckTrueAutoUpdate = false;
        int fontSizeLayoutFrameLayoutAndroidViewViewGONEFrameLayoutAndroidViewViewVISIBLE = 0;
        int notifyDividerAndroidViewViewGONENotifyLayoutAccountLayoutAndroidViewViewVISIBLEAndroidViewViewGONE = 0;
        boolean pushSwitchCheck = false;
        String settingsGetEdition = null;
        int settingsCheckFalseAccountLayoutAndroidViewViewGONE = 0;
        CommentView presenter2 = this.mPresenter;
        boolean settingsUseMobile = false;
        boolean settingsCheckTrueFontSize = false;
        boolean settingsLoggedIn = false;
        String settingsCacheSize = null;
        SettingsState Settings = this.mSettings;
        // Mask 13 covers bits 1, 4 and 8; inside it, mask 9 (bits 1 and 8) gates the full reread.
        // Example: a property-3 change leaves the flags at 4; 4 & 13 is 4, so f() is read, but 4 &
        // 9 is 0, so only cacheSizeText is updated.
        if ((13 & dirtyFlags) != 0) {
            if ((9 & dirtyFlags) != 0) {
                if (Settings != null) {
                    settingsCheckFalseAutoUpdate = Settings.j();
                    settingsCheckTrueAutoUpdate = Settings.k();
                    pushSwitchCheck = Settings.c();
                    settingsGetEdition = Settings.d();
                    settingsLoggedIn = Settings.b();
                    settingsUseMobile = Settings.e();
                    settingsCheckTrueFontSize = Settings.a();
                }
                if ((9 & dirtyFlags) != 0) {
                    if (settingsUseMobile) {
                        dirtyFlags |= 512;
                    } else {
                        dirtyFlags |= 256;
                    }
                }
                if ((9 & dirtyFlags) != 0) {
                    if (settingsCheckTrueFontSize) {
                        dirtyFlags = (dirtyFlags | 32) | 128;
                    } else {
                        dirtyFlags = (dirtyFlags | 16) | 64;
                    }
                }
                // Visibility uses Android's 0 for VISIBLE and 8 for GONE. When e() is true,
                // accountLayout and notifyDivider are shown; when it is false or Settings is null,
                // both are hidden.
                settingsCheckFalseAccountLayoutAndroidViewViewGONE = settingsUseMobile ? 0 : 8;
                // When a() is true, fontSizeLayout is hidden and notifyLayout, fontLayout and
                // themeDivider are shown. When it is false, all four are reversed, so
                // fontSizeLayout is never visible at the same time as the other three.
                fontSizeLayoutFrameLayoutAndroidViewViewGONEFrameLayoutAndroidViewViewVISIBLE = settingsCheckTrueFontSize ? 8 : 0;
                notifyDividerAndroidViewViewGONENotifyLayoutAccountLayoutAndroidViewViewVISIBLEAndroidViewViewGONE = settingsCheckTrueFontSize ? 0 : 8;
            }
            // Read whenever bit 1, 4 or 8 is set, unlike the values above, which need bit 1 or 8.
            if (Settings != null) {
                settingsCacheSize = Settings.f();
            }
        }
        if ((9 & dirtyFlags) != 0) {
            // Each switch takes a different getter: autoUpdateSwitch uses k(), pushSwitch uses
            // c(), wifyOnlySwitch uses j() and nightModeSwitch uses b(), while versionText shows
            // d().
            CompoundButtonBindingAdapter.setChecked(this.autoUpdateSwitch, settingsCheckTrueAutoUpdate);
            CompoundButtonBindingAdapter.setChecked(this.pushSwitch, pushSwitchCheck);
            TextViewBindingAdapter.setText(this.versionText, settingsGetEdition);
            this.accountLayout.setVisibility(settingsCheckFalseAccountLayoutAndroidViewViewGONE);
            this.notifyLayout.setVisibility(notifyDividerAndroidViewViewGONENotifyLayoutAccountLayoutAndroidViewViewVISIBLEAndroidViewViewGONE);
            this.notifyDivider.setVisibility(settingsCheckFalseAccountLayoutAndroidViewViewGONE);
            this.fontLayout.setVisibility(notifyDividerAndroidViewViewGONENotifyLayoutAccountLayoutAndroidViewViewVISIBLEAndroidViewViewGONE);
            this.fontSizeLayout.setVisibility(fontSizeLayoutFrameLayoutAndroidViewViewGONEFrameLayoutAndroidViewViewVISIBLE);
            this.themeDivider.setVisibility(notifyDividerAndroidViewViewGONENotifyLayoutAccountLayoutAndroidViewViewVISIBLEAndroidViewViewGONE);
            CompoundButtonBindingAdapter.setChecked(this.wifyOnlySwitch, settingsCheckFalseAutoUpdate);
            CompoundButtonBindingAdapter.setChecked(this.nightModeSwitch, settingsLoggedIn);
        }
        if ((10 & dirtyFlags) != 0) {
            // Runs on bit 2 or 8. Both switches receive the current presenter, which is null until
            // setPresenter is given one.
            SettingsPresenter.bindSwitches(this.autoUpdateSwitch, presenter2);
            SettingsPresenter.bindSwitches(this.wifyOnlySwitch, presenter2);
        }
        if ((8 & dirtyFlags) != 0) {
            // Listeners are attached only on a full rebind (bit 8), since each callback resolves
            // mPresenter when clicked. Callback ids by view: clearCacheLayout 7, feedbackLayout 8,
            // aboutLayout 4, rateLayout 5, logoutLayout 6, fontFrame 9, themeFrame 10, themeLayout
            // 1, privacyLayout 2, agreementLayout 3.
            this.clearCacheLayout.setOnClickListener(this.mCallback10);
            this.feedbackLayout.setOnClickListener(this.mCallback4);
            this.aboutLayout.setOnClickListener(this.mCallback3);
            this.rateLayout.setOnClickListener(this.mCallback5);
            this.logoutLayout.setOnClickListener(this.mCallback8);
            this.fontFrame.setOnClickListener(this.mCallback6);
            this.themeFrame.setOnClickListener(this.mCallback2);
            this.themeLayout.setOnClickListener(this.mCallback1);
            this.privacyLayout.setOnClickListener(this.mCallback7);
            this.agreementLayout.setOnClickListener(this.mCallback9);
        }
        if ((13 & dirtyFlags) != 0) {
            // Applied for bit 1, 4 or 8, so a property-3 change updates this text without touching
            // the switches or the visibility.
            TextViewBindingAdapter.setText(this.cacheSizeText, settingsCacheSize);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int localFieldId, View callbackArg_0) {
        boolean presenterNotNull2 = true;
        CommentView presenter6;
        boolean presenterNotNull3;
        CommentView presenter3;
        CommentView presenter4;
        CommentView presenter5;
        CommentView presenter1;
        CommentView presenter7;
        CommentView presenter8;
        CommentView presenter2;
        switch (localFieldId) {
            case 1:
                presenter6 = this.mPresenter;
                presenterNotNull3 = presenter6 != null ? presenterNotNull2 : false;
                if (presenterNotNull3) {
                    presenter6.onRefresh();
                    return;
                }
                return;
            case 2:
                presenter3 = this.mPresenter;
                presenterNotNull2 = presenter3 != null;
                if (presenterNotNull2) {
                    presenter3.onLikeClick();
                    return;
                }
                return;
            case 3:
                presenter4 = this.mPresenter;
                presenterNotNull2 = presenter4 != null;
                if (presenterNotNull2) {
                    presenter4.onReplyClick();
                    return;
                }
                return;
            case 4:
                presenter5 = this.mPresenter;
                presenterNotNull2 = presenter5 != null;
                if (presenterNotNull2) {
                    presenter5.onCollapseClick();
                    return;
                }
                return;
            case 5:
                presenter1 = this.mPresenter;
                presenterNotNull2 = presenter1 != null;
                if (presenterNotNull2) {
                    presenter1.onShareClick();
                    return;
                }
                return;
            case 6:
                presenter6 = this.mPresenter;
                presenterNotNull2 = presenter6 != null;
                if (presenterNotNull2) {
                    presenter6.onReportClick();
                    return;
                }
                return;
            case 7:
                // Id 7, which comes from clearCacheLayout, is the only case that passes both the
                // clicked view and the current mSettings, which may be null; id 8 passes only the
                // view.
                CommentView presenter = this.mPresenter;
                SettingsState settings = this.mSettings;
                if (presenter != null) {
                    presenterNotNull3 = true;
                } else {
                    presenterNotNull3 = false;
                }
                if (presenterNotNull3) {
                    presenter.onCardClick(callbackArg_0, settings);
                }
                return;
            case 8:
                presenter7 = this.mPresenter;
                presenterNotNull2 = presenter7 != null;
                if (presenterNotNull2) {
                    presenter7.onItemClick(callbackArg_0);
                    return;
                }
                return;
            case 9:
                presenter8 = this.mPresenter;
                presenterNotNull2 = presenter8 != null;
                if (presenterNotNull2) {
                    presenter8.onDeleteClick();
                    return;
                }
                return;
            case 10:
                presenter2 = this.mPresenter;
                presenterNotNull2 = presenter2 != null;
                if (presenterNotNull2) {
                    presenter2.onMoreClick();
                    return;
                }
                return;
            // Ids outside 1 to 10 are ignored.
            default:
                return;
        }
    }

    public static FragmentSettingsBinding bind(View view, DataBindingComponent component) {
        // Accepts only a root tagged for this layout; any other tag, including none, throws
        // RuntimeException with the tag in its message.
        if ("layout/fragment_settings_0".equals(view.getTag())) {
            return new FragmentSettingsBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
