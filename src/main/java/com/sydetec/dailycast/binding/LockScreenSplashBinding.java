/*
 * Wires the skip text and the card of a lock-screen splash layout to a SearchMoreHandler. It binds
 * no data values, only the two click listeners. setHandler stores the handler and sets bit 1,
 * while bit 2 marks the full refresh in which executeBindings attaches both listeners. Because the
 * handler is read on each tap, one set after the listeners are attached is still used, and taps
 * before any handler is set do nothing.
 */
package com.sydetec.dailycast.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.lockscreen.LockScreenLifelyCard;
import com.sydetec.dailycast.zeus.lockscreen.presenter.handler.SearchMoreHandler;

public class LockScreenSplashBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the lifely_layout id to binding index 2 so mapBindings finds that view by its id; it
     * carries no binding tag, so its tag is never cleared.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();


    static {
        sViewsWithIds.put(R.id.lifely_layout, 2);
    }

    public final TextView skipText;
    public final LockScreenLifelyCard lifelyCard;
    public final FrameLayout lifelyLayout;


    private long dirtyFlags = -1L;
    private SearchMoreHandler handler;
    private final View.OnClickListener skipListener;
    private final View.OnClickListener cardListener;

    public LockScreenSplashBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots: the handler is stored plainly and nothing registers for change
        // notices, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        // Three entries: the card at 0 and the skip text at 1 come from binding tags, and the
        // layout at 2 comes from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.skipText = (TextView) bindings[1];
        this.skipText.setTag(null);
        this.lifelyCard = (LockScreenLifelyCard) bindings[0];
        this.lifelyCard.setTag(null);
        this.lifelyLayout = (FrameLayout) bindings[2];

        setRootTag(root);
        // Two listener instances with ids 2 and 1; the id is the flag that
        // _internalCallbackOnClick switches on to tell which view was tapped.
        skipListener = new OnClickListener(this, 2);
        cardListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the full-refresh bit and the only one executeBindings tests.
            dirtyFlags = 2;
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
            case BR.handler :
                setHandler((SearchMoreHandler) variable);
                return true;
        }
        return false;
    }

    public void setHandler(SearchMoreHandler handler) {
        this.handler = handler;
        synchronized (this) {
            // Bit 1 is never tested in executeBindings, because the handler matters only at click
            // time.
            dirtyFlags |= 1;
        }
        // property id from the generated BR class
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public SearchMoreHandler getHandler() {
        return handler;
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SearchMoreHandler handler = this.handler;
        // A fresh binding has flags 2, and 2 & 2 = 2, so both listeners are attached; a later
        // setHandler gives flags 1, and 1 & 2 = 0, so the attached listeners are left alone.
        if ((dirtyFlags & 2) != 0) {
            this.skipText.setOnClickListener(skipListener);
            this.lifelyCard.setOnClickListener(cardListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int flag, View view) {
        // Flag 1 comes from the card and flag 2 from the skip text; both call onSearchMoreClicked,
        // and only when a handler is set.
        switch(flag) {
            case 1: {
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                SearchMoreHandler handler = this.handler;


                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.onSearchMoreClicked();
                }
                break;
            }
            case 2: {
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                SearchMoreHandler handler = this.handler;


                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.onSearchMoreClicked();
                }
            }
        }
    }
    public static LockScreenSplashBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws when the view tag is not this layout's tag, so the constructor's casts run only
        // on a matching layout.
        if (!"layout/item_lock_screen_splash_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LockScreenSplashBinding(bindingComponent, view);
    }
}
