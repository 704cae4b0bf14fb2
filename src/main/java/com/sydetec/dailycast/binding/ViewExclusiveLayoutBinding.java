/*
 * Captures the views of the exclusive card layout and exposes most of them as fields, with no
 * variables to bind. setVariable accepts no id and onFieldChange observes nothing. executeBindings
 * only clears the dirty flags, so whoever holds the binding sets any content in these views. The
 * root is an ExclusiveCardLayout, and the title and its container are found by view id rather than
 * by binding tag.
 */
package com.sydetec.dailycast.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lifelyus.android.BR;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.card.ExclusiveCardLayout;

public class ViewExclusiveLayoutBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The static block maps title_layout to slot 3 and title to slot 4; these views are found by
     * id, so the constructor clears no tag on them.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // 0x1: initial binding
    private long m_dirtyFlags = -1L;
    public final View topDivider;
    public final View middleDivider;
    public final View bottomDivider;
    public final View firstSpacer;
    public final View secondSpacer;
    public final View thirdSpacer;
    public final ExclusiveCardLayout exclusiveCard;
    private final LinearLayout leftPanel;
    private final LinearLayout rightPanel;
    public final TextView titleView;
    public final LinearLayout titleLayout;

    static {
        sViewsWithIds.put(R.id.title_layout, 3);
        sViewsWithIds.put(R.id.title, 4);
    }

    public ViewExclusiveLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed-field slots, since nothing in this layout is bound to an observable.
        super(bindingComponent, root, 0);
        // Five slots: 0 to 2 come from binding tags, and 3 and 4 come from the id table.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.topDivider = (android.view.View) bindings[1];
        this.topDivider.setTag(null);
        this.middleDivider = (android.view.View) bindings[1];
        this.middleDivider.setTag(null);
        this.bottomDivider = (android.view.View) bindings[1];
        this.bottomDivider.setTag(null);
        this.firstSpacer = (android.view.View) bindings[2];
        this.firstSpacer.setTag(null);
        this.secondSpacer = (android.view.View) bindings[2];
        this.secondSpacer.setTag(null);
        this.thirdSpacer = (android.view.View) bindings[2];
        this.thirdSpacer.setTag(null);
        this.exclusiveCard = (com.sydetec.dailycast.zeus.card.ExclusiveCardLayout) bindings[0];
        this.exclusiveCard.setTag(null);
        this.leftPanel = (android.widget.LinearLayout) bindings[1];
        this.leftPanel.setTag(null);
        this.rightPanel = (android.widget.LinearLayout) bindings[2];
        this.rightPanel.setTag(null);
        this.titleView = (android.widget.TextView) bindings[4];
        this.titleLayout = (android.widget.LinearLayout) bindings[3];
        setRootTag(root);
        // initialize all dirty flags
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                m_dirtyFlags = 0x1L;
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
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed slots, no notification can arrive here to be handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = m_dirtyFlags;
            m_dirtyFlags = 0;
        }
    }
    public static ViewExclusiveLayoutBinding bind(View view, android.databinding.DataBindingComponent component) {
        // Throws if the root does not carry this layout's tag, before any view is cast.
        if (!"layout/view_exclusive_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewExclusiveLayoutBinding(component, view);
    }
}
