/*
 * Wires the login screen's views to a ProgressView presenter and turns three clicks into presenter
 * calls. The constructor finds the views, creates one click wrapper per clickable view, and marks
 * everything dirty so that the first executeBindings pass attaches the listeners. Each click is
 * handled in _internalCallbackOnClick, which reads the current presenter at that moment and calls
 * it if it is set. The dirtyFlags bits are read and written under the object's lock, because
 * setters and the rebind pass can run on different threads.
 */
package com.sydetec.dailycast.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.image.view.ReSizeDailyCastImageView;
import com.sydetec.dailycast.zeus.contract.ProgressContract.ProgressView;

/**
 * Data binding for the fragment_login layout.
 */
public class FragmentLoginBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives views that carry no binding tag a fixed slot in the bindings array: slots 4 to 8.
     * Slots 0 to 3 come from the tagged views, so these numbers and the casts below must agree
     * with the layout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.video_view, 4);
        sViewsWithIds.put(R.id.video_view_placeholder, 5);
        sViewsWithIds.put(R.id.title, 6);
        sViewsWithIds.put(R.id.login_hint, 7);
        sViewsWithIds.put(R.id.privacy_policy_view, 8);
    }

    // views
    public final ReSizeDailyCastImageView posterImage;
    public final TextView loginButton;
    public final TextView loginHintText;
    private final RelativeLayout rootLayout;
    private final ReSizeDailyCastImageView closeButton;
    public final TextView privacyPolicyText;
    public final ImageView titleImage;
    public final VideoView videoView;
    public final FrameLayout videoPlaceholder;

    // variables
    private ProgressView presenter;

    // values
    private long dirtyFlags = -1L;

    public FragmentLoginBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the tree under root and fills a 9-slot array, putting each view in its
        // slot by binding tag or by the ID map above.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.posterImage = (com.sydetec.dailycast.zeus.image.view.ReSizeDailyCastImageView) bindings[2];
        // Clears the binding tag once the view has been captured, which leaves the view's tag free
        // for other use.
        this.posterImage.setTag(null);
        this.loginButton = (android.widget.TextView) bindings[1];
        this.loginButton.setTag(null);
        this.loginHintText = (android.widget.TextView) bindings[7];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.closeButton = (com.sydetec.dailycast.zeus.image.view.ReSizeDailyCastImageView) bindings[3];
        this.closeButton.setTag(null);
        this.privacyPolicyText = (android.widget.TextView) bindings[8];
        this.titleImage = (android.widget.ImageView) bindings[6];
        this.videoView = (android.widget.VideoView) bindings[4];
        this.videoPlaceholder = (android.widget.FrameLayout) bindings[5];
        setRootTag(root);
        // listeners
        this.closeClickListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        this.loginClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        this.backClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Sets bit 0x2, and that bit alone makes the first executeBindings pass attach the three
        // listeners.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Replaces the pending flags rather than OR-ing into them, because 0x2 already stands
            // for a full rebind.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case BR.presenter :
                setPresenter((ProgressView) variable);
                return true;
        }
        return false;
    }

    /**
     * Only stores the presenter and flags bit 0x1; no view shows presenter data. Click handlers
     * read the field at click time, so a new presenter takes effect on the next click.
     */
    public void setPresenter(ProgressView Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then clearing under the lock means a setter that runs during this pass
            // sets fresh bits for the next pass instead of losing them.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.sydetec.dailycast.zeus.contract.ProgressContract.ProgressView Presenter = this.presenter;
        if ((dirtyFlags & 0x2L) != 0) {

                this.posterImage.setOnClickListener(this.backClickListener);
                this.loginButton.setOnClickListener(this.loginClickListener);
                this.closeButton.setOnClickListener(this.closeClickListener);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int callbackId, android.view.View callbackArg_0) {
        // Each case reads the presenter when the click happens and skips the call when it is null.
        // A click that comes before setPresenter therefore does nothing.
        switch(callbackId) {
            // ID 1 comes from the login button and calls onEnd.
            case 1: {
                // presenter
                com.sydetec.dailycast.zeus.contract.ProgressContract.ProgressView Presenter = this.presenter;
                // presenter != null
                boolean PresenterJavaLangObjectNull = false;
                // presenter
                PresenterJavaLangObjectNull = (Presenter) != (null);
                if (PresenterJavaLangObjectNull) {
                    Presenter.onEnd();
                }
                break;
            }
            // ID 2 comes from the poster image and calls onStop2.
            case 2: {
                // presenter
                com.sydetec.dailycast.zeus.contract.ProgressContract.ProgressView Presenter = this.presenter;
                // presenter != null
                boolean PresenterJavaLangObjectNull = false;
                // presenter
                PresenterJavaLangObjectNull = (Presenter) != (null);
                if (PresenterJavaLangObjectNull) {
                    Presenter.onStop2();
                }
                break;
            }
            // ID 3 comes from the close button and calls onStart.
            case 3: {
                // presenter
                com.sydetec.dailycast.zeus.contract.ProgressContract.ProgressView Presenter = this.presenter;
                // presenter != null
                boolean PresenterJavaLangObjectNull = false;
                // presenter
                PresenterJavaLangObjectNull = (Presenter) != (null);
                if (PresenterJavaLangObjectNull) {
                    Presenter.onStart();
                }
                break;
            }
        }
    }
    // click listeners
    private final View.OnClickListener closeClickListener;
    private final View.OnClickListener loginClickListener;
    private final View.OnClickListener backClickListener;
    public static FragmentLoginBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only a root whose tag matches this layout's marker; any other tag throws.
        // Because equals is called on the literal, a null tag also throws rather than raising a
        // NullPointerException.
        if (!"layout/fragment_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentLoginBinding(bindingComponent, view);
    }
}
