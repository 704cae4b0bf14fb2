/*
 * Binds the web page screen's source line from a TextInputViewModel and passes a CardActionHelper
 * and a FeedItemViewModel down to the included bottom action bar. Each setter sets one dirty bit.
 * The text model is also observed as local field 0, and any of its changes sets 0x1.
 * executeBindings clears the flags, updates the source line, pushes the handler and the model into
 * the include, and then runs the include's own pending bindings in the same pass. invalidateAll
 * and hasPendingBindings reach into the include as well, since it keeps its own flags.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.card2.CardActionHelper;
import com.sydetec.dailycast.zeus.card2.FeedItemViewModel;
import com.sydetec.dailycast.zeus.card2.TextInputViewModel;
import com.sydetec.dailycast.zeus.widget.ObservableWebView;

/**
 * Web page screen: back button, the source text of textModel (shown only when it has text), the
 * progress bar, the web view with its refresh indicator, the ad slot and the included bottom
 * action bar, which gets this binding's handler and model. Dirty bits: 0x1 textModel replaced or
 * changed, 0x2 handler, 0x4 model, 0x8 full rebind.
 */
public class WebFragmentLayoutBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The root, slot 0, holds one include: the bottom action layout, placed in slot 2 of the
        // nine slots.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[]{"view_bottom_action"}, new int[]{2}, new int[]{R.layout.view_bottom_action});
        sViewsWithIds = new SparseIntArray();
        // Views without an expression are found by id into slots 3 to 8.
        sViewsWithIds.put(R.id.back_button, 3);
        sViewsWithIds.put(R.id.progress_bar, 4);
        sViewsWithIds.put(R.id.web_view_container, 5);
        sViewsWithIds.put(R.id.web_view, 6);
        sViewsWithIds.put(R.id.refresh_indicator, 7);
        sViewsWithIds.put(R.id.ad_layout, 8);
    }

    private final LinearLayout rootLayout;
    public final TextView sourceView;
    public final ViewBottomActionBinding bottomActionBinding;
    public final ImageView backButton;
    public final ProgressBar progressBar;
    public final FrameLayout webViewContainer;
    public final ObservableWebView webView;
    public final ProgressBar refreshIndicator;
    public final FrameLayout adLayout;

    private TextInputViewModel textModel;
    private CardActionHelper handler;
    private FeedItemViewModel model;

    /**
     * -1 keeps a pass pending until the constructor's invalidateAll leaves only the full-rebind
     * bit 0x8.
     */
    private long dirtyFlags = -1;

    public WebFragmentLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, for the text model.
        super(bindingComponent, root, 1);

        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.sourceView = (TextView) bindings[1];
        this.sourceView.setTag(null);
        this.bottomActionBinding = (ViewBottomActionBinding) bindings[2];
        // Makes this binding the container of the include, whose bindings executeBindingsOn later
        // runs from this binding's pass.
        setContainedBinding(this.bottomActionBinding);
        this.backButton = (ImageView) bindings[3];
        this.progressBar = (ProgressBar) bindings[4];
        this.webViewContainer = (FrameLayout) bindings[5];
        this.webView = (ObservableWebView) bindings[6];
        this.refreshIndicator = (ProgressBar) bindings[7];
        this.adLayout = (FrameLayout) bindings[8];

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8L;
        }
        // The include keeps its own dirty flags, so it is marked as well.
        bottomActionBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A pass counts as pending if either this binding or the include still has dirty flags.
        return bottomActionBinding.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // textModel has no variable id here and can be set only through setTextModel.
        switch(variableId) {
            case BR.handler :
                setHandler((CardActionHelper) variable);
                return true;
            case BR.model :
                setModel((FeedItemViewModel) variable);
                return true;
        }
        return false;
    }

    public void setTextModel(TextInputViewModel textModel) {
        // Moves the slot 0 observer to the new text model before storing it; a null model just
        // drops the observer.
        updateRegistration(0, textModel);
        this.textModel = textModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public TextInputViewModel getTextModel() {
        return textModel;
    }

    public void setHandler(CardActionHelper handler) {
        this.handler = handler;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    public CardActionHelper getHandler() {
        return handler;
    }

    public void setModel(FeedItemViewModel model) {
        this.model = model;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    public FeedItemViewModel getModel() {
        return model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTextModel((TextInputViewModel) object, fieldId);
        }
        return false;
    }

    // setText notifies two property ids; any change of the text model re-reads it.
    private boolean onChangeTextModel(TextInputViewModel textModel, int fieldId) {
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TextInputViewModel textModel = this.textModel;
        CardActionHelper handler = this.handler;
        FeedItemViewModel model = this.model;
        String textModelText = null;
        // GONE is the default, so with no text model the source line is hidden and its text is set
        // to null. With a model, the view is GONE whenever hasText returns false.
        int textModelHasTextVisibility = View.GONE;

        if ((dirtyFlags & 0x9L) != 0) {
            if (textModel != null) {
                // read textModel.text
                textModelText = textModel.getText();
                // read textModel.hasText ? View.VISIBLE : View.GONE
                textModelHasTextVisibility = textModel.hasText() ? View.VISIBLE : View.GONE;
            }
            android.databinding.adapters.TextViewBindingAdapter.setText(this.sourceView, textModelText);
            this.sourceView.setVisibility(textModelHasTextVisibility);
        }
        // 0xa means handler or full rebind, and 0xc means model or full rebind. With flags 0x2
        // only the handler is pushed down, while a full rebind pushes both, even when they are
        // null.
        if ((dirtyFlags & 0xaL) != 0) {
            this.bottomActionBinding.setHandler(handler);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.bottomActionBinding.setModel(model);
        }
        // Runs the include's pending bindings now, after the handler and model were handed to it,
        // so the bar shows them in this same pass.
        executeBindingsOn(bottomActionBinding);
    }

    public static WebFragmentLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static WebFragmentLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (WebFragmentLayoutBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.web_fragment_layout, root, attachToRoot, bindingComponent);
    }

    public static WebFragmentLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view inflated from the web fragment layout carries this tag; any other view
        // throws before a binding is built.
        if (!"layout/web_fragment_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WebFragmentLayoutBinding(bindingComponent, view);
    }
}
