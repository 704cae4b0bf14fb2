/*
 * Binds the floating-ad layout: it maps thirteen views, holds a VideoPresenter and wires the close
 * and ad buttons to it. Views with no binding expression, such as the background, hat and light
 * images, are only exposed as fields. The presenter is read again on each click, so setPresenter
 * changes no view. The click listeners are attached only during a full rebind in executeBindings.
 */
package com.sydetec.dailycast.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.image.view.ReSizeDailyCastImageView;
import com.sydetec.dailycast.zeus.presenter.VideoPresenter;

public class FragmentFloatingAdBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Ids of views with no binding expression, mapped to slots 3 to 12; slots 0 to 2 are the root,
     * closeButton and adButton, found through their layout tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.background, 3);
        sViewsWithIds.put(R.id.hat, 4);
        sViewsWithIds.put(R.id.container_light, 5);
        sViewsWithIds.put(R.id.light, 6);
        sViewsWithIds.put(R.id.light_blue, 7);
        sViewsWithIds.put(R.id.light_red, 8);
        sViewsWithIds.put(R.id.light_yellow, 9);
        sViewsWithIds.put(R.id.light_grey, 10);
        sViewsWithIds.put(R.id.container, 11);
        sViewsWithIds.put(R.id.content_container, 12);
    }

    public final View background;
    public final RelativeLayout rootLayout;
    public final ImageView closeButton;
    public final RelativeLayout container;
    public final FrameLayout containerLight;
    public final FrameLayout contentContainer;
    public final ImageView hat;
    public final ImageView adButton;
    public final ReSizeDailyCastImageView light;
    public final ReSizeDailyCastImageView lightBlue;
    public final ReSizeDailyCastImageView lightGrey;
    public final ReSizeDailyCastImageView lightRed;
    public final ReSizeDailyCastImageView lightYellow;
    private final View.OnClickListener adClickListener;
    private final View.OnClickListener closeClickListener;
    // values
    private VideoPresenter presenter;
    // runtime
    // bit 0: presenter, bit 1: rebind everything
    private long mDirtyFlags = -1L;

    public FragmentFloatingAdBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, since the presenter is a plain variable; that is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.background = (View) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.closeButton = (ImageView) bindings[1];
        this.closeButton.setTag(null);
        this.container = (RelativeLayout) bindings[11];
        this.containerLight = (FrameLayout) bindings[5];
        this.contentContainer = (FrameLayout) bindings[12];
        this.hat = (ImageView) bindings[4];
        this.adButton = (ImageView) bindings[2];
        this.adButton.setTag(null);
        this.light = (ReSizeDailyCastImageView) bindings[6];
        this.lightBlue = (ReSizeDailyCastImageView) bindings[7];
        this.lightGrey = (ReSizeDailyCastImageView) bindings[10];
        this.lightRed = (ReSizeDailyCastImageView) bindings[8];
        this.lightYellow = (ReSizeDailyCastImageView) bindings[9];
        setRootTag(root);
        // listeners
        adClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Listener id 1 goes on closeButton and id 2 on adButton in executeBindings;
        // _internalCallbackOnClick switches on these ids.
        closeClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Assigning just 0x2 replaces any pending presenter bit; executeBindings tests only 0x2, so
     * nothing depends on bit 0.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case BR.presenter :
                setPresenter((VideoPresenter) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Bit 0 keeps hasPendingBindings true until the next pass, but no view is updated from the
     * presenter; clicks read the field directly.
     */
    public void setPresenter(VideoPresenter Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VideoPresenter presenter = this.presenter;
        // Only a full rebind attaches the listeners, and nothing in this binding removes them
        // afterwards.
        if ((dirtyFlags & 0x2) != 0) {

            this.adButton.setOnClickListener(adClickListener);
            this.closeButton.setOnClickListener(closeClickListener);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads the presenter into a local and skips the call when it is null, so clicks
        // before setPresenter do nothing: id 1 (closeButton) calls onDismissClick, id 2 (adButton)
        // calls onRetryClick.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                VideoPresenter presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.onDismissClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                VideoPresenter presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.onRetryClick();
                }
                break;
            }
        }
    }
    public static FragmentFloatingAdBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws RuntimeException unless the view's tag names the fragment_floating_ad layout,
        // then builds the binding over that view.
        if (!"layout/fragment_floating_ad_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentFloatingAdBinding(bindingComponent, view);
    }
}
