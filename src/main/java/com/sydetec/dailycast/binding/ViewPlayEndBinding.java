/*
 * Connects the three clickable views of an end-of-playback overlay to a PlayEndCloseAction handler
 * and a PlayEndReplayAction item. Nothing from the item is displayed: executeBindings only
 * attaches the three listeners on the initial pass. Each click then reads the current handler and
 * item and passes the item's video to the handler. setItem still registers the item as observed,
 * so its notifications set the item bit and trigger a rebind that changes no view.
 */
package com.sydetec.dailycast.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.card2.PlayEndCloseAction;
import com.sydetec.dailycast.zeus.card2.PlayEndReplayAction;
import com.sydetec.dailycast.zeus.widget.VideoPlayEndView;

public class ViewPlayEndBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No includes and no id-only views, so all three views are found by binding tag.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // 0x1: item, 0x2: handler, 0x4: initial binding of the click listeners
    private long m_dirtyFlags = -1L;
    private final VideoPlayEndView videoPlayEnd;
    private final ImageView closeButton;
    private final TextView replayText;
    private final android.view.View.OnClickListener replayClick;
    private final android.view.View.OnClickListener closeClick;
    private final android.view.View.OnClickListener shareClick;

    public ViewPlayEndBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observed-field slot, used by setItem for the item.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.videoPlayEnd = (VideoPlayEndView) bindings[0];
        this.videoPlayEnd.setTag(null);
        this.replayText = (TextView) bindings[1];
        this.replayText.setTag(null);
        this.closeButton = (ImageView) bindings[2];
        this.closeButton.setTag(null);
        setRootTag(root);
        // listeners
        replayClick = new android.databinding.generated.callback.OnClickListener(this, 1);
        closeClick = new android.databinding.generated.callback.OnClickListener(this, 2);
        shareClick = new android.databinding.generated.callback.OnClickListener(this, 3);
        // initialize all dirty flags
        invalidateAll();
    }

    /**
     * Only 0x4 is set, and it is the only bit executeBindings acts on, so this is what gets the
     * listeners attached.
     */
    public void invalidateAll() {
        synchronized(this) {
                m_dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (m_dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case BR.handler :
                setHandler((PlayEndCloseAction) variable);
                return true;
            case BR.item :
                setItem((PlayEndReplayAction) variable);
                return true;
        }
        return false;
    }

    private PlayEndCloseAction handler;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onItemChanged((PlayEndReplayAction) object, fieldId);
        }
        return false;
    }

    /**
     * Sets 0x2, which executeBindings never tests; the click cases read the new handler directly.
     */
    public void setHandler(PlayEndCloseAction Handler) {
        this.handler = Handler;
        synchronized(this) {
            m_dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    private PlayEndReplayAction item;

    public void setItem(PlayEndReplayAction Item) {
        // Moves the slot-0 observer to the new item; a null item simply empties the slot.
        updateRegistration(0, Item);
        this.item = Item;
        synchronized(this) {
            m_dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    /**
     * Only field id 0 marks the item dirty, and the resulting rebind changes nothing on screen
     * because no view reads the item.
     */
    private boolean onItemChanged(PlayEndReplayAction item, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        m_dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so bits set meanwhile by a setter trigger a
        // later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = m_dirtyFlags;
            m_dirtyFlags = 0;
        }
        PlayEndCloseAction handler = this.handler;
        PlayEndReplayAction item = this.item;

        // Runs only on the first pass after invalidateAll; setting the item or handler does not
        // reattach listeners.
        if (((dirtyFlags & 0x4L) != 0)) {
                    videoPlayEnd.setOnClickListener(replayClick);
                    replayText.setOnClickListener(closeClick);
                    closeButton.setOnClickListener(shareClick);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                PlayEndReplayAction item = this.item;
                PlayEndCloseAction handler = this.handler;
                boolean handlerNullitem = false;
                boolean itemNull = false;

                handlerNullitem = (handler) != (null);
                itemNull = (item) == (null);
                if (handlerNullitem) {
                    if (!itemNull) {
                        handler.onClose(callbackArg_0, item.getVideo());
                    }
                }
                break;
            }
            case 2: {
                PlayEndReplayAction item = this.item;
                PlayEndCloseAction handler = this.handler;
                boolean handlerNullitem = false;
                boolean itemNull = false;

                handlerNullitem = (handler) != (null);
                itemNull = (item) == (null);
                if (handlerNullitem) {
                    if (!itemNull) {
                        handler.onReplay(callbackArg_0, item.getVideo());
                    }
                }
                break;
            }
            case 3: {
                PlayEndReplayAction item = this.item;
                PlayEndCloseAction handler = this.handler;
                boolean handlerNullitem = false;
                boolean itemNull = false;

                handlerNullitem = (handler) != (null);
                itemNull = (item) == (null);
                if (handlerNullitem) {
                    if (!itemNull) {
                        handler.onClose(callbackArg_0, item.getVideo());
                    }
                }
                break;
            }
        }
    }
    public static ViewPlayEndBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewPlayEndBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates view_play_end through DataBindingUtil with the given component and returns the
        // binding it creates.
        return android.databinding.DataBindingUtil.<ViewPlayEndBinding>inflate(inflater, R.layout.view_play_end, root, attachToRoot, bindingComponent);
    }
    public static ViewPlayEndBinding bind(View view, android.databinding.DataBindingComponent component) {
        // A root without this layout's tag makes bind throw instead of constructing a binding.
        if (!"layout/view_play_end_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewPlayEndBinding(component, view);
    }
}
