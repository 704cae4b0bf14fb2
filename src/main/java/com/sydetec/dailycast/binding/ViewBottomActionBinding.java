/*
 * Drives a feed card's bottom action row from a FeedItemViewModel and forwards taps on its four
 * icons to a CardActionHelper. Setters and observable callbacks only OR bits into mDirtyFlags and
 * request a rebind. executeBindings() later takes and clears those bits under the lock, reads only
 * the model properties whose masks are hit, and writes the matching views. The model is observed
 * under local id 1 and its radarActive field under id 0, and the second registration is renewed on
 * each pass where the model or a full refresh is pending. Click callbacks read the handler and
 * model fields at tap time, so they see whatever was set last.
 */
package com.sydetec.dailycast.binding;

import android.databinding.ObservableBoolean;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.card2.CardActionHelper;
import com.sydetec.dailycast.zeus.card2.FeedItemViewModel;
import com.sydetec.dailycast.zeus.widget.BottomActionView;

/**
 * Binds the bottom action row of a feed card to a FeedItemViewModel and routes four icon clicks to
 * a CardActionHelper. Dirty bits: 0x1 radarActive changed, 0x2 model set or wholly changed, 0x4
 * handler set, 0x8 model field 38 changed, 0x10 full refresh.
 */
public class ViewBottomActionBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null, so mapBindings() finds all seven views by their binding tags rather than by resource
     * id.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Read by _internalCallbackOnClick when a tap arrives; while it is null every tap does
     * nothing, because each click case checks it first.
     */
    private CardActionHelper handler;
    /**
     * May be null. executeBindings() then applies its defaults: no count text, the unliked
     * drawable and secondary color, and every model-driven visibility set to GONE.
     */
    private FeedItemViewModel model;
    /**
     * Starts with every bit set. The constructor's call to invalidateAll() then replaces this with 0x10 alone.
     */
    private long mDirtyFlags = -1L;
    /**
     * Slot 0. The other six views stay private and are reached only through the bindings below.
     */
    public final BottomActionView bottomActionView;
    private final View rootView;
    private final ImageView commentIcon;
    private final TextView countText;
    private final ImageView likeIcon;
    private final ImageView shareIcon;
    private final ImageView moreIcon;

    private final android.view.View.OnClickListener commentClickListener;

    private final android.view.View.OnClickListener likeClickListener;

    private final android.view.View.OnClickListener shareClickListener;

    private final android.view.View.OnClickListener moreClickListener;

    public ViewBottomActionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 2 reserves local observable ids 0 (radarActive) and 1 (model), the ids used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 2);
        // Returns the seven tagged views indexed by slot, so each cast below depends on that slot
        // order.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.bottomActionView = (BottomActionView) bindings[0];
        // Clears the binding tag once the view has been captured, so it is not matched again.
        this.bottomActionView.setTag(null);
        this.rootView = (View) bindings[1];
        this.rootView.setTag(null);
        this.commentIcon = (ImageView) bindings[2];
        this.commentIcon.setTag(null);
        this.countText = (TextView) bindings[3];
        this.countText.setTag(null);
        this.likeIcon = (ImageView) bindings[4];
        this.likeIcon.setTag(null);
        this.shareIcon = (ImageView) bindings[5];
        this.shareIcon.setTag(null);
        this.moreIcon = (ImageView) bindings[6];
        this.moreIcon.setTag(null);
        // Tags the root with this binding so DataBindingUtil can return the same binding for that
        // view later.
        setRootTag(root);
        // listeners
        this.commentClickListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        // Each listener carries the source id that _internalCallbackOnClick switches on: comment
        // 3, like 1, share 4, more 2. Which icon gets which listener is decided in
        // executeBindings(), not by these field names.
        this.likeClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        this.shareClickListener = new android.databinding.generated.callback.OnClickListener(this, 4);
        this.moreClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Runs last so the first pass sees every view and listener already assigned. It queues a
        // full refresh instead of binding at once.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs, so any pending bits are replaced by 0x10. Every mask in executeBindings()
     * includes 0x10, so all views are refreshed.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        // Schedules a pass instead of running executeBindings() inline, so several setters called
        // together share one pass.
        requestRebind();
    }

    /**
     * True while any bit is pending. executeBindings() clears them all.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id other than handler and model returns false, which tells the caller this layout
        // does not declare that variable.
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

    public void setHandler(CardActionHelper handler) {
        this.handler = handler;
        synchronized (this) {
            // Bit 0x4 is in no mask in executeBindings(), so a new handler changes no view. The click listeners
            // read this.handler at click time.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setModel(FeedItemViewModel model) {
        // Id 1 is the id that onFieldChange(int, Object, int) routes to onChangeModel.
        updateRegistration(1, model);
        // The field is written after registration and before the bit is set, so a pass started by
        // the request below reads the new model.
        this.model = model;
        synchronized (this) {
            // 0x2 is in the 0x12, 0x1a and 0x13 masks, so a new model refreshes every
            // model-derived view property and renews the radarActive registration.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    public FeedItemViewModel getModel() {
        return model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns true only when a bit was set, which is what makes the base class request a
        // rebind. Unknown local ids return false.
        switch (localFieldId) {
            case 0:
                return onChangeBooleanField((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeModel((FeedItemViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeBooleanField(ObservableBoolean booleanField, int fieldId) {
        // Only field id 0 sets a bit. Any other id returns false and schedules nothing.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeModel(FeedItemViewModel model, int fieldId) {
        // Id 0 is treated like a new model. Id 38 sets 0x8, which passes the 0x1b and 0x1a masks
        // but not 0x12 or 0x13, so only the locked visibility is recomputed. Other ids are
        // ignored.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 38: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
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
            // Snapshot and clear happen under one lock, so a change that arrives during the pass
            // sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int shareIconVisibility = 0;
        int rootViewVisibility = 0;
        // field com.sydetec.dailycast.zeus.card2.CardActionHelper handler
        CardActionHelper handler = this.handler;
        // field com.sydetec.dailycast.zeus.card2.FeedItemViewModel model
        FeedItemViewModel model = this.model;

        // Defaults for a null model or a skipped block. A value is written to a view only when the
        // same mask that computed it is set, so an uncomputed default never reaches a view.
        boolean modelRadarActiveGet = false;
        int countTextColor = 0;
        Drawable likeIconDrawable = null;
        int countVisibleGone = 0;
        String modelFavoriteCountText = null;

        // 0x1b joins the bits that need a model read: 0x1, 0x2, 0x8 and 0x10. A pass caused only
        // by the handler bit 0x4 skips all of this.
        if ((dirtyFlags & 0x1bL) != 0) {
            // Runs for a new model or a full refresh. For example, a pass with only 0x1 skips this
            // block and also the write block for the same mask, so countText keeps its current
            // text instead of getting null.
            if ((dirtyFlags & 0x12L) != 0) {
                boolean modelIsSharable = false;
                boolean modelIsFavorited = false;
                boolean modelIsRepostable = false;
                if (model != null) {
                    // read model.isSharable
                    modelIsSharable = model.isSharable();
                    // read model.favoriteCountText
                    modelFavoriteCountText = model.getFavoriteCountText();
                    // read model.isRepostable
                    modelIsRepostable = model.isRepostable();
                    // read model.isFavorited
                    modelIsFavorited = model.isFavorited();
                }
                if ((dirtyFlags & 0x12L) != 0) {
                    if (modelIsSharable) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
                if ((dirtyFlags & 0x12L) != 0) {
                    if (modelIsRepostable) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }
                if ((dirtyFlags & 0x12L) != 0) {
                    if (modelIsFavorited) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x2000L;
                    }
                }
                // read model.isSharable ? View.VISIBLE : View.GONE
                shareIconVisibility = (modelIsSharable) ? View.VISIBLE : View.GONE;
                // read model.isRepostable ? View.VISIBLE : View.GONE
                countVisibleGone = (modelIsRepostable) ? View.VISIBLE : View.GONE;
                // read model.isFavorited ? @drawable/ic_card_liked : @drawable/ic_card_like
                if (modelIsFavorited) {
                    // The drawable is resolved through likeIcon, so it comes from that view's
                    // context.
                    likeIconDrawable = getDrawableFromResource(this.likeIcon, R.drawable.ic_card_liked);
                } else {
                    likeIconDrawable = getDrawableFromResource(this.likeIcon, R.drawable.ic_card_like);
                }
                // read model.isFavorited ? @color/common_selected : @color/textColorSecondary
                countTextColor = modelIsFavorited ? getColorFromResource(this.countText, R.color.common_selected) : getColorFromResource(this.countText, R.color.textColorSecondary);
            }
            // Runs on 0x8 as well, the only block that a field-38 change reaches.
            if ((dirtyFlags & 0x1aL) != 0) {
                boolean modelLocked = false;
                if (model != null) {
                    // read model.locked
                    modelLocked = model.isLocked();
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (modelLocked) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                // read model.locked ? View.VISIBLE : View.GONE
                rootViewVisibility = (modelLocked) ? View.VISIBLE : View.GONE;
            }
            // Adds 0x1, so a radarActive toggle comes here without any other model property being
            // read.
            if ((dirtyFlags & 0x13L) != 0) {
                // read model != null ? model.radarActive : null
                ObservableBoolean modelRadarActive = null;
                if (model != null) {
                    // Read straight from the field. A null field leaves the registration empty and
                    // the selected state false.
                    modelRadarActive = model.radarActive;
                }
                // Uses id 0, the id that onFieldChange(int, Object, int) routes to onChangeBooleanField, so a
                // later radarActive toggle sets 0x1 and refreshes only the share icon's selection.
                updateRegistration(0, modelRadarActive);
                // read model.radarActive != null ? model.radarActive.get() : false
                if (modelRadarActive != null) {
                    modelRadarActiveGet = modelRadarActive.get();
                }
            }
        }

        // The locked state drives the visibility of the view in slot 1: VISIBLE when locked, GONE
        // otherwise or with no model.
        if ((dirtyFlags & 0x1aL) != 0) {
            this.rootView.setVisibility(rootViewVisibility);
        }
        // Listeners are attached only on a full refresh, which the constructor queues once. The
        // ids land as follows: commentIcon gets 1 (dispose), likeIcon 2 (handleClick), shareIcon 3
        // (handleLongClick), moreIcon 4 (showOptions).
        if ((dirtyFlags & 0x10L) != 0) {
            this.commentIcon.setOnClickListener(likeClickListener);
            this.likeIcon.setOnClickListener(moreClickListener);
            this.shareIcon.setOnClickListener(commentClickListener);
            this.moreIcon.setOnClickListener(shareClickListener);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // countText shows favoriteCountText. countText and likeIcon both take their visibility
            // from isRepostable, and shareIcon takes its visibility from isSharable.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.countText, modelFavoriteCountText);
            this.countText.setTextColor(countTextColor);
            this.countText.setVisibility(countVisibleGone);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.likeIcon, likeIconDrawable);
            this.likeIcon.setVisibility(countVisibleGone);
            this.shareIcon.setVisibility(shareIconVisibility);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // Selected state follows radarActive. It is false when the model or the field is null.
            this.shareIcon.setSelected(modelRadarActiveGet);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads handler and model from the fields at tap time rather than from values
        // captured at bind time.
        switch(sourceId) {
            case 1: {
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                CardActionHelper handler = ViewBottomActionBinding.this.handler;

                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    // dispose() takes neither the view nor the model, so a null model does not
                    // stop it.
                    handler.dispose();
                }
                break;
            }
            case 2: {
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                CardActionHelper handler = ViewBottomActionBinding.this.handler;
                // model
                FeedItemViewModel model = ViewBottomActionBinding.this.model;

                handlerJavaLangObjectNull = (handler) != (null);

                if (handlerJavaLangObjectNull) {
                    // Only the handler is checked. The model is passed as it is and may be null.
                    handler.handleClick(callbackArg_0, model);
                }
                break;
            }
            case 3: {
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // model != null
                boolean modelJavaLangObjectNull = false;
                // handler
                CardActionHelper handler = ViewBottomActionBinding.this.handler;
                // model
                FeedItemViewModel model = ViewBottomActionBinding.this.model;

                handlerJavaLangObjectNull = (handler) != (null);
                modelJavaLangObjectNull = (model) != (null);

                if (handlerJavaLangObjectNull) {
                    if (modelJavaLangObjectNull) {
                        // Both must be non-null, because the model is unwrapped with getModel()
                        // before it is passed along with the tapped view.
                        handler.handleLongClick(callbackArg_0, model.getModel());
                    }
                }
                break;
            }
            case 4: {
                // model != null
                boolean modelJavaLangObjectNull = false;
                // model
                FeedItemViewModel model = ViewBottomActionBinding.this.model;
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                CardActionHelper handler = ViewBottomActionBinding.this.handler;

                modelJavaLangObjectNull = (model) != (null);
                handlerJavaLangObjectNull = (handler) != (null);

                if (handlerJavaLangObjectNull) {
                    if (modelJavaLangObjectNull) {
                        // Uses the same two checks as the long-click case, then hands the
                        // unwrapped model to showOptions.
                        handler.showOptions(callbackArg_0, model.getModel());
                    }
                }
                break;
            }
        }
    }

    public static ViewBottomActionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent that DataBindingUtil holds.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ViewBottomActionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates R.layout.view_bottom_action through DataBindingUtil and casts the binding it
        // returns to this class.
        return (ViewBottomActionBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.view_bottom_action, root, attachToRoot, bindingComponent);
    }

    public static ViewBottomActionBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only a root that still carries this layout's tag. A view with any other tag,
        // including null, gets a RuntimeException.
        if (!"layout/view_bottom_action_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewBottomActionBinding(bindingComponent, view);
    }
}
